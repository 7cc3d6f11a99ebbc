/*
 * Wraps createViewModelLazy so that producers typed Any can supply the store, the extras and the
 * factory.
 */
package lazies

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Fragment view-model lazies built from untyped producers (the screens' kind-based lambdas return
 * Any): the store, the creation extras and the factory.
 */
object ViewModelLazies {
    /**
     * The producers and their casts run only on the lazy's first access. A producer that returns
     * the wrong type throws ClassCastException at that point.
     */
    @JvmStatic
    fun <VM : ViewModel> create(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: () -> Any,
        extrasProducer: () -> Any,
        factoryProducer: () -> Any,
    ): Lazy<VM> = fragment.createViewModelLazy(
        viewModelClass,
        { storeProducer() as ViewModelStore },
        { extrasProducer() as CreationExtras },
        { factoryProducer() as ViewModelProvider.Factory },
    )
}
