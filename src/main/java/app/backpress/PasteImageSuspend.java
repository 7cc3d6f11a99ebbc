/*
 * Coroutine body that loads a picked image into the photo editor of a PasteOnImageFragment. It
 * first gives the bitmap to the fragment's editor through applyTemplate when an editor exists. It
 * then uses Glide to load the Uri into the editor view's source image, and finally clears the
 * editor if one is present. create copies the four captured values into a new instance for each
 * run, and any failed result is rethrown first.
 */
package app.backpress;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.gardevex.qrscannerlite.photoeditor.PhotoEditorView;
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import editor.CalendarEvent;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PasteImageSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PasteOnImageFragment fragment;
    public final Bitmap bitmap;
    public final FragmentActivity activity;
    public final Uri uri;

    public PasteImageSuspend(PasteOnImageFragment fragment, Bitmap bitmap, FragmentActivity activity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FragmentActivity activity = this.activity;
        Uri uri = this.uri;
        return new PasteImageSuspend(this.fragment, this.bitmap, activity, uri, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PasteImageSuspend) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendState;
        suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PasteOnImageFragment fragment2 = this.fragment;
        CalendarEvent photoEditor2 = fragment2.photoEditor;
        // photoEditor may be null; the template step is then skipped, but the image still loads.
        if (photoEditor2 != null) {
            photoEditor2.applyTemplate(this.bitmap);
        }
        FragmentActivity activity = this.activity;
        // Glide.with(activity) ties this load request to the activity's lifecycle.
        Glide.with(activity).load(this.uri).into(((PhotoEditorView) fragment2.getBinding().photoEditorView).getSource());
        // The field is read again so the clear step uses the editor as it is after the Glide call.
        photoEditor2 = fragment2.photoEditor;
        if (photoEditor2 != null) {
            photoEditor2.clear();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
