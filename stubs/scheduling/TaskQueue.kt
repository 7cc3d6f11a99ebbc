// Stand-in for a bundled renderer's task queue (runs a task on its GL thread).
package scheduling

interface TaskQueue {
    fun post(runnable: Runnable): Boolean
}
