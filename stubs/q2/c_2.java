// Stand-in for an obfuscated text-type check of an unidentified library (not served here).
package q2;

public interface c_2 {
    boolean charSequence(CharSequence text);
}
