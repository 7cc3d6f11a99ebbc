// Stand-in for the holder of a font callback whose loaded typeface TaskRunnable kind 19 delivers (a library internal).
package app.archive;

public class ByteBufferFetcher {
    /** The ResourcesCompat.FontCallback told about the typeface; null drops it. */
    public Object fontCallback;
}
