/*
 * Routes clicks from the scan-result screen's buttons to ScanResultFragment by mode. Mode 0 starts
 * a FavoriteToggleCoroutine on an IO-dispatched scope, 1 opens the note dialog, 2 copies the
 * result value and 3 shares it. Mode 4 logs an event and navigates back, and any other mode
 * dismisses the fragment's dialog. All modes act on the fragment given at construction.
 */
package app.backpress;

import android.view.View;

import com.gardevex.qrscannerlite.model.QRCodeHistoryModel;
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ScanResultClickListener implements View.OnClickListener {
    public final ScanResultFragment scanResultFragment;
    public final int mode;

    public ScanResultClickListener(ScanResultFragment scanResultFragment, int mode) {
        this.mode = mode;
        this.scanResultFragment = scanResultFragment;
    }

    @Override
    public final void onClick(View v) {
        ScanResultFragment fragment;
        switch (mode) {
            case 0:
                fragment = this.scanResultFragment;
                // A new scope is made per click and not kept, so this listener neither waits for
                // nor cancels the toggle.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FavoriteToggleCoroutine(fragment, null));
                break;
            case 1:
                ScanResultFragment fragment2 = this.scanResultFragment;
                fragment2.showNoteDialog();
                break;
            case 2:
                fragment = this.scanResultFragment;
                QRCodeHistoryModel historyModel = fragment.historyModel;
                String codeResult = historyModel != null ? historyModel.getValue() : null;
                // Copy is skipped when there is no history model or the model has no value.
                if (codeResult != null) {
                    fragment.copyToClipboard(codeResult);
                }
                break;
            case 3:
                fragment = this.scanResultFragment;
                QRCodeHistoryModel historyModel2 = fragment.historyModel;
                String value = historyModel2 != null ? historyModel2.getValue() : null;
                // Unlike copy, share always runs; with no model or value, String.valueOf produces
                // the text "null".
                fragment.shareText(String.valueOf(value));
                break;
            case 4:
                fragment = this.scanResultFragment;
                fragment.logEvent("scan_result_back");
                fragment.navigateBack();
                break;
            default:
                fragment = this.scanResultFragment;
                fragment.getDialog().dismiss();
                break;
        }
    }
}
