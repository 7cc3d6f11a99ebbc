// Stand-in for Picasso's image loader (not among the served libraries) under the name the other version's crash screen calls: d() is the shared instance.
package c.g.a

class t private constructor() {
    companion object {
        private val shared = t()

        @JvmStatic
        fun d(): t = shared
    }
}
