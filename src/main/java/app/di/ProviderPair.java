/*
 * Holds two factory providers in public, mutable fields that stay null until assigned.
 */
package app.di;

import entrypoints.ViewModelEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public final class ProviderPair implements ViewModelEntryPoint, GeneratedComponent {

    public FactoryProvider first;

    public FactoryProvider second;
}
