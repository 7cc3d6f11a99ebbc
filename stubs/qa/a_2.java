// Stand-in for an obfuscated event-receiver interface of an unidentified SDK (not served here).
package qa;

import java.io.Serializable;

public interface a_2 {
    void onEventReceived(int event, Serializable data);
}
