// Stand-in for media3's util Consumer (androidx.media3 is not served here): accepts one value.
package mediautil

fun interface Consumer {
    fun accept(o: Any?)
}
