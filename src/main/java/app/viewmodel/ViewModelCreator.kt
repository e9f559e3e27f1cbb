/*
 * Creates or fetches a view model in the given store through a scoped factory that receives the
 * Koin scope, qualifier and parameters, and picks the store key from the qualifier and key.
 */
@file:JvmName("ViewModelCreator")

package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodel2.ScopedViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

fun <T : ViewModel> createViewModel(
    vmClass: KClass<T>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: Qualifier? = null,
    scope: Scope,
    parameters: (() -> ParametersHolder)? = null
): T {
    val viewModelClass = vmClass.java

    val factory = ScopedViewModelFactory(vmClass, scope, qualifier, parameters)

    val provider = ViewModelProvider(viewModelStore, factory, extras)

    // With a qualifier the stored key is the qualifier value, followed by "_<key>" when a key is given
    return qualifier?.let {
        // Example: qualifier "main" and key "a" store under "main_a"; with no qualifier the key
        // alone is used, and with neither, the provider's default key for the class.
        provider[it.value + (key?.let { "_$it" } ?: ""), viewModelClass]
    } ?: key?.let { provider[it, viewModelClass] }
    ?: provider[viewModelClass]
}
