/*
 * Gathers errors and warnings and pushes them to listeners. Each add marks merged stale, and when
 * listeners exist, merged is rebuilt as base followed by errors and sent along with warnings. With
 * no listeners, the rebuild waits for an explicit rebuildMerged call.
 */
package errorpanel

class ErrorCollector {
    @JvmField
    val errors = ArrayList<Throwable>()
    @JvmField
    var base: List<Throwable> = emptyList()
    @JvmField
    val warnings = ArrayList<Throwable>()
    @JvmField
    val merged = ArrayList<Throwable>()
    @JvmField
    var upToDate = true

    /**
     * LinkedHashSet keeps listeners in insertion order and ignores a second add of the same lambda
     * instance.
     */
    @JvmField
    val listeners = LinkedHashSet<(List<Throwable>, List<Throwable>) -> Unit>()


    fun notifyListeners() {
        upToDate = false

        if (listeners.isEmpty()) return

        rebuildMerged()
        for (listener in listeners) {
            listener(merged, warnings)
        }
    }

    fun addError(e: Throwable) {
        errors.add(e)
        notifyListeners()
    }

    fun addWarning(warning: Throwable) {
        warnings.add(warning)
        notifyListeners()
    }

    fun rebuildMerged() {
        if (upToDate) return
        merged.clear()
        merged.addAll(base)
        merged.addAll(errors)
        upToDate = true
    }

}
