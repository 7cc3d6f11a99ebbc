package app.backpress;

import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment;

import async.AppScopes;
import async.CoroutineDispatchers;
import async.CoroutineLauncher;

/**
 * Launches one of two preview coroutines on the background dispatcher: mode 0 loads the QR image,
 * any other mode shows the preview.
 */
public final class LaunchPreviewRunnable implements Runnable {

    public final PreviewQRFragment qrFragment;
    public final int mode;

    public LaunchPreviewRunnable(PreviewQRFragment previewQRFragment, int mode) {
        this.mode = mode;
        this.qrFragment = previewQRFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                PreviewQRFragment previewQRFragment = this.qrFragment;
                // This body runs on the background dispatcher, so any view work has to be moved
                // back to the UI thread.
                CoroutineLauncher.launch(AppScopes.scopeOf(CoroutineDispatchers.background), null, null, new LoadQRImageCoroutine(previewQRFragment, null), 3);
                return;
            }
            default: {
                PreviewQRFragment previewQRFragment = this.qrFragment;
                CoroutineLauncher.launch(AppScopes.scopeOf(CoroutineDispatchers.background), null, null, new ShowQRPreviewCoroutine(previewQRFragment, null), 3);
                return;
            }
        }
    }
}
