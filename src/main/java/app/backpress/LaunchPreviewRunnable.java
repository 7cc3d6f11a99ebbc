/*
 * Runnable that starts preview work for a PreviewQRFragment on a new coroutine scope backed by the
 * IO dispatcher. Mode 0 launches a coroutine running LoadQRImageCoroutine.load, and any other mode
 * launches one running ShowQRPreviewCoroutine.show. run returns as soon as the coroutine is
 * launched, without waiting for it.
 */
package app.backpress;

import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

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
                // Each run creates a fresh scope and drops it, so nothing in this class keeps or
                // cancels the launched job.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LoadQRImageCoroutine(previewQRFragment).load(continuation));
                return;
            }
            default: {
                PreviewQRFragment previewQRFragment = this.qrFragment;
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ShowQRPreviewCoroutine(previewQRFragment).show(continuation));
                return;
            }
        }
    }
}
