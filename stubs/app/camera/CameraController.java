// Stand-in for a camera manager of an old barcode-scanner library (not served here): its surface reset and its decode handler.
package app.camera;

import android.os.Handler;

public class CameraController {
    /** The handler that receives the preview surface (message 110); null while none is set. */
    public Handler handler;
    /** The surface the preview draws into. */
    public Object surface;

    public static void resetSurface(CameraController controller) {
        controller.surface = null;
    }

    public static Handler getHandler(CameraController controller) {
        return controller.handler;
    }
}
