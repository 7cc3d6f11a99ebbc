package app.di;

import appinit.ApplicationEntryPoint;
import components.SingletonScopeComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class ServiceRegistry implements ApplicationInjector, ApplicationEntryPoint, SingletonScopeComponent,
        GeneratedComponent {
    /**
     * The self reference points at this same instance.
     */
    public final ServiceRegistry self = this;
}
