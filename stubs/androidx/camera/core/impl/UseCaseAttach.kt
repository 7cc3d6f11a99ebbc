// Stand-ins for CameraX's use-case attach state internals (obfuscated names): v0_2 session config,
// F0 stream spec, g_2 use-case config, D0_2 attach info (a session config, b use-case config,
// e attached, f active) and u0_2 the validating session-config builder (a adds a config).
package androidx.camera.core.impl

open class v0_2

open class F0

open class g_2

class D0_2(
    @JvmField val a: v0_2,
    @JvmField val streamSpec: F0?,
    @JvmField val b: g_2,
    @JvmField val frameRateRanges: List<*>?,
) {
    @JvmField var e = false
    @JvmField var f = false
}

class u0_2 {
    @JvmField val configs = ArrayList<v0_2>()

    fun a(config: v0_2) {
        configs.add(config)
    }
}
