// Stand-in for an obfuscated text type of an unidentified library (not served here).
package w0;

public abstract class d_2 implements CharSequence {
}
