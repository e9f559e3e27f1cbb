/*
 * Holds a Koin reference and a private map from arbitrary keys to instances.
 */
package app.di.registry

import org.koin.core.Koin

internal class InstanceRegistry(val _koin: Koin) {
    private val instances = HashMap<Any, Any>()
}
