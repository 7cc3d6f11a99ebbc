package app.backpress;

import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import navigation.NavigationUtils;

/**
 * The result argument has no effect: mode 0 navigates to a fixed destination, and any other mode
 * pops the back stack to that same destination (the create screen).
 */
public final class BooleanCallback implements Function1 {

    public final PreviewQRFragment previewQRFragment;
    public final int mode;

    public BooleanCallback(PreviewQRFragment previewQRFragment, int mode) {
        this.mode = mode;
        this.previewQRFragment = previewQRFragment;
    }

    @Override
    public final Object invoke(Object result) {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                PreviewQRFragment fragment = this.previewQRFragment;
                NavigationUtils.findNavController(fragment).navigate(2131362438, null, null);
                return Unit.INSTANCE;
            }
            default: {
                PreviewQRFragment fragment = this.previewQRFragment;
                NavigationUtils.findNavController(fragment).popBackStack(2131362438, false);
                return Unit.INSTANCE;
            }
        }
    }
}
