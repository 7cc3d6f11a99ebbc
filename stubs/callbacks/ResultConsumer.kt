// Stand-in for CameraX's surface result consumer.
package callbacks

fun interface ResultConsumer {
    fun accept(result: Any?)
}
