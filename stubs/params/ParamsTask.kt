// Stand-in for a bundled SDK's parameter-collection task.
package params

class ParamsTask {
    @JvmField val params = HashMap<Any?, Any?>()

    companion object {
        @JvmStatic
        fun apply(task: ParamsTask, values: HashMap<*, *>) {
            task.params.putAll(values)
        }
    }
}
