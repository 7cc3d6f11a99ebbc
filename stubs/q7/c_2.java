// Stand-in for Firebase platforminfo's LibraryVersion (not served here): one library name and version.
package q7;

public final class c_2 {
    public final String libraryName;
    public final String version;

    public c_2(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }
}
