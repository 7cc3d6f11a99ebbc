// Stand-in for InMobi SDK internals (obfuscated in the SDK): the task run by MultiTaskRunnable kind 0 does nothing here.
package com.inmobi.media

class i2_2
class f5

object u2_2 {
    @JvmStatic
    fun a(owner: i2_2?, payload: f5?) {
    }
}
