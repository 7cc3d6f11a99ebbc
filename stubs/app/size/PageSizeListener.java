// Stand-in for the listener a library's pager-size observer reports to (unidentified internal).
package app.size;

public interface PageSizeListener {
    void invoke(Integer size);
}
