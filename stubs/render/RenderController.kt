// Stand-in for CameraX's surface-processor internals: the GL renderer a processor drives (its
// output surface, input format and the config it renders with).
package render

import android.view.Surface
import androidx.camera.core.processing.util.GLUtils.InputFormat

class RenderController(@JvmField val renderer: Renderer)

class Renderer(@JvmField val name: String) {
    @JvmField var outputSurface: Surface? = null
    @JvmField var inputFormat: InputFormat = InputFormat.DEFAULT
    @JvmField var pendingConfig: Any? = null

    /** The config last applied; a new input format takes effect with it. */
    var appliedConfig: Any? = null
        private set

    fun applyConfig(config: Any?) {
        appliedConfig = config
    }
}
