// Stand-in for an obfuscated ad-impression callback of an unidentified SDK (not served here).
package h7;

public interface o_2 {
    void onAdImpression();
}
