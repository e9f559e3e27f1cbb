/*
 * Supplies view models by resolving them from a Koin scope instead of constructing them. create
 * ignores the requested modelClass and fetches kClass with the qualifier from the scope. It passes
 * a parameter holder that combines the optional parameters function with the creation extras.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.parameter.AndroidParametersHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ScopedViewModelFactory(
    val kClass: KClass<*>,
    val scope: Scope,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel > create(modelClass: Class<T>, extras: CreationExtras): T {
        val extrasHolder = AndroidParametersHolder(
            parameters, extras
        )
        return scope.get(
            kClass, qualifier
        ) { extrasHolder } as T
    }
}
