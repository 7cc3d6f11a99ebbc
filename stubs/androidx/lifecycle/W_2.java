// Stand-in for lifecycle's R8-merged SavedStateHandleSupport helper: e = the owner's SavedStateHandlesVM, which
// is Kotlin-internal in lifecycle-viewmodel-savedstate and so is reached from Java here.
package androidx.lifecycle;

public final class W_2 {
    private W_2() {
    }

    public static Object e(ViewModelStoreOwner owner) {
        return SavedStateHandleSupport.getSavedStateHandlesVM(owner);
    }
}
