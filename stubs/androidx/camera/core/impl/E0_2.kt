// Stand-in for CameraX's R8-merged use-case builder interface (the part of UseCaseConfig.Builder that
// survived shrinking): g = getMutableConfig, m = getUseCaseConfig.
package androidx.camera.core.impl

interface E0_2 {
    fun g(): MutableConfig

    fun m(): UseCaseConfig<*>
}
