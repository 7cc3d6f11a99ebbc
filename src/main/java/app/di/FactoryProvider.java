package app.di;

import app.style.StyleEditorViewModel;
import app.style.StyleViewModel;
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
                return new StyleViewModel();
            case 1:
                return new StyleEditorViewModel();
        }
        throw new AssertionError(kind);
    }
}
