// Stand-ins for CameraX's R8-shrunk state observer (obfuscated names): U_2 is told a state value
// (b), V_2 is a state value (camera state, recorder state).
package androidx.camera.core.impl

fun interface U_2 {
    fun b(value: V_2)
}

open class V_2
