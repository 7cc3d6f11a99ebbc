// Stand-in for an obfuscated callback interface of an unidentified SDK (not served here): host lifecycle events, as AdEventHandler implements them.
package A3;

public interface a_2 {
    void onInitialized();

    void onReset();

    void onBackground();

    void onForeground();
}
