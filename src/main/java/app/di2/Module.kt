package app.di2

import di.core.InstanceKeys
import di.instance.FactoryDefinition
import di.instance.InstanceFactory
import di.util.UniqueKeys

class Module(val overridable: Boolean) {
    val key: String = UniqueKeys.Default.generateKey()
    var factories: HashSet<FactoryDefinition> = HashSet()
    val definitions: HashMap<String, InstanceFactory> = HashMap()
    val secondaries: HashSet<Module> = HashSet()
    val includes: MutableList<Module> = ArrayList()

    /**
     * The key joins class, qualifier and scope; declaring again with the same three replaces the
     * earlier factory without error.
     */
    fun declare(instanceFactory: InstanceFactory) {
        addDefinition(
            mapping = InstanceKeys.buildKey(
                instanceFactory.definition.clazz,
                instanceFactory.definition.qualifier,
                instanceFactory.definition.scope
            ), factory = instanceFactory
        )
    }

    fun addFactory(instanceFactory: FactoryDefinition) {
        factories.add(instanceFactory)
    }

    fun addDefinition(mapping: String, factory: InstanceFactory) {
        definitions[mapping] = factory
    }


    /**
     * Equality and hashing use only the generated key, so two modules with identical contents stay
     * separate entries in sets such as secondaries or the flatten result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Module

        return key == other.key
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }
}
