// Stand-in for the myTarget SDK's pending URL-open request (obfuscated name): opener, banner, context, url.
package androidx.fragment.app

class e_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
)
