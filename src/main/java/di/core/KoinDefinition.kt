package di.core

import app.di2.Module
import factory.BeanFactory

/**
 * Pairs a bean factory with the module that declared it.
 */
data class KoinDefinition(
    val module: Module,
    val factory: BeanFactory,
)
