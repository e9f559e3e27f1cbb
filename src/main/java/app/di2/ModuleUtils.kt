package app.di2

import di.error.DefinitionAlreadyExistsException
import di.instance.InstanceFactory

/**
 * Walks depth-first and keeps first-seen order; a module reached twice is kept once, because
 * equality is by key.
 */
internal fun flatten(modules: List<Module>): Set<Module> {
    val collected = linkedSetOf<Module>()
    fun collectModules(modulesToScan: List<Module>) {
        modulesToScan.forEach { module ->
            collected.add(module)
            collectModules(module.includes)
        }
    }
    collectModules(modules)
    return collected
}

internal fun throwAlreadyDefined(factory: InstanceFactory, mapping: String) {
    throw DefinitionAlreadyExistsException("Already existing definition for ${factory.definition} at $mapping")
}
