/*
 * Builds a container for a parent registry whose own registry is a caching provider backed by a
 * fresh RetainedLifecycleFactory.
 */
package app.di;

import components.RetainedBuilderProvider;
import components.RetainedComponent;
import dagger.hilt.internal.GeneratedComponent;
import inject.CachingProvider;
import inject.InstanceProvider;
import lifecycle.RetainedLifecycleFactory;

public final class ServiceContainer implements RetainedComponent, RetainedBuilderProvider, GeneratedComponent {
    /**
     * Refers to this same object and is set before the constructor body runs.
     */
    public final ServiceContainer self = this;

    public final ServiceRegistry parent;

    public final InstanceProvider registry;

    public ServiceContainer(ServiceRegistry parent) {
        this.parent = parent;
        RetainedLifecycleFactory factory = new RetainedLifecycleFactory();
        CachingProvider builder = new CachingProvider();
        // provider starts in the uninitialized state
        builder.instance = CachingProvider.UNINITIALIZED;
        // Each container gets its own new factory as delegate, so two containers never share one.
        builder.delegate = factory;
        this.registry = builder;
    }
}
