// Stand-in for CameraX video's recorder state value as its R8-shrunk observer is told it.
package media

import androidx.camera.core.impl.V_2

class RecorderStateValue : V_2()
