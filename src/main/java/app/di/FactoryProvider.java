/*
 * Builds a new StateViewModel for kind 0 or a new EditQrState for kind 1 on every get call.
 */
package app.di;

import app.style.EditQrState;
import app.style.StateViewModel;
import inject.InstanceProvider;

public final class FactoryProvider implements InstanceProvider {
    public final int kind;

    public FactoryProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                return new StateViewModel();
            case 1:
                return new EditQrState();
        }
        // Any other kind, for example 2, throws an AssertionError that carries that kind.
        throw new AssertionError(kind);
    }
}
