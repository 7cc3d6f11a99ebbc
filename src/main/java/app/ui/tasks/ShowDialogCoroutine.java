/*
 * Shows MainActivity's message dialog with its card layout. It sets the content view, makes the
 * window full width, styles a button whose click clears the history selection and closes the
 * dialog, and then shows the dialog. invoke builds a fresh instance and runs the body once without
 * suspending.
 */
package app.ui.tasks;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Window;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import app.ui.binding.CardButtonBinding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;


import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ShowDialogCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowDialogCoroutine task = (ShowDialogCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MainActivity mainActivity = this.activity;
        kotlin.Lazy lazy = mainActivity.messageDialogBinding;
        ((Dialog) mainActivity.messageDialog.getValue()).setContentView(((CardButtonBinding) lazy.getValue()).root);
        Window window = ((Dialog) mainActivity.messageDialog.getValue()).getWindow();
        if (window != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. A null window simply skips
            // the resize.
            window.setLayout(-1, -2);
        }
        final CardButtonBinding cardButtonBinding = (CardButtonBinding) lazy.getValue();
        // DialogClickListener kind 0 clears any history selection before dismissing this dialog.
        cardButtonBinding.button.setOnClickListener(new DialogClickListener(this.activity, 0));
        cardButtonBinding.button.setBackgroundColor(Color.parseColor("#009684"));
        cardButtonBinding.button.setTextColor(Color.parseColor("#FFFFFF"));
        ((Dialog) mainActivity.messageDialog.getValue()).show();
        return Unit.INSTANCE;
    }
}
