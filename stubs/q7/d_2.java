// Stand-in for Firebase platforminfo's DefaultUserAgentPublisher (not served here): the user agent made from the library versions.
package q7;

import java.util.Set;

public final class d_2 {
    private final Set<c_2> versions;

    public d_2(Set versions) {
        this.versions = versions;
    }

    /**
     * Uses only the given set. Firebase's publisher also appends any versions registered in its
     * global registrar.
     */
    public String getUserAgent() {
        StringBuilder agent = new StringBuilder();
        for (c_2 version : versions) {
            if (agent.length() > 0) agent.append(' ');
            agent.append(version.libraryName).append('/').append(version.version);
        }
        return agent.toString();
    }
}
