/*
 * Acts as the application-level component, implementing several entry-point interfaces and
 * answering Hilt's fragment context query with an empty set.
 */
package app.di;

import appinit.ApplicationEntryPoint;
import components.SingletonScopeComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Set;

public final class ServiceRegistry implements ApplicationInjector, ApplicationEntryPoint, SingletonScopeComponent,
        GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    public final ServiceRegistry self = this;

    /** No module disables Hilt's fragment getContext() fix, so the fix stays on. */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        // The returned empty set is immutable, so callers cannot add to it.
        return Collections.emptySet();
    }
}
