/*
 * Coroutine body that builds a history entry for a newly created code and hands it to the UI
 * thread. It reads a formatted current time and a label from ScanUtilsKt and wraps content and
 * title in a QRCodeHistoryModel. It then picks a barcode format for the content through
 * DialogHost, logs it, and posts a HistoryRunnable with mode 2 on the fragment's activity. create
 * copies the three captured values into a new instance for each run.
 */
package app.backpress;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.gardevex.qrscannerlite.model.QRCodeHistoryModel;
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment;

import java.util.Calendar;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.main.ScanUtilsKt;
import app.main2.HistoryRunnable;
import com.google.zxing.BarcodeFormat;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CreateQrHistorySuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String content;
    public final String title;
    public final FormsCreateFragment fragment;

    public CreateQrHistorySuspend(String content, String title, FormsCreateFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.content = content;
        this.title = title;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String title = this.title;
        FormsCreateFragment fragment = this.fragment;
        return new CreateQrHistorySuspend(this.content, title, fragment, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CreateQrHistorySuspend) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspendState;
        suspendState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        Bitmap bitmap = ScanUtilsKt.getBitmap();
        String formattedTimestamp = ScanUtilsKt.formatTimestamp(Calendar.getInstance().getTimeInMillis());
        String str = ScanUtilsKt.getCreatedLabel();
        // Only content, title, the created label and the timestamp carry data; one argument is an
        // empty string, one flag is false and the rest are null.
        QRCodeHistoryModel qrHistory = new QRCodeHistoryModel(null, this.content, this.title, "", str, formattedTimestamp, false, null, null, null, null);
        FormsCreateFragment fragment = this.fragment;
        BarcodeFormat barcodeFormat = DialogHost.toBarcodeFormat(this.content);
        Log.i("BAR_CODE_TAG", "createNewQr: " + barcodeFormat);
        // requireActivity throws if the fragment is no longer attached, which fails this coroutine
        // instead of posting the entry.
        FragmentActivity requireActivity = fragment.requireActivity();
        // runOnUiThread runs the runnable at once when already on the UI thread, and otherwise
        // queues it there.
        requireActivity.runOnUiThread(new HistoryRunnable(2, barcodeFormat, fragment, qrHistory));
        return Unit.INSTANCE;
    }
}
