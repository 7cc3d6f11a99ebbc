// Stand-in for an obfuscated image-request type of an unidentified library (not served here).
package z3;

public class a_2 {
}
