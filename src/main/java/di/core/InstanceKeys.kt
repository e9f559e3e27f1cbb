package di.core

import kotlin.reflect.KClass
import qualifier.Qualifier
import reflect.ClassNames

/**
 * Key format is "class:qualifier:scope"; a missing qualifier leaves the middle segment empty.
 */
object InstanceKeys {
    fun buildKey(clazz: KClass<*>, qualifier: Qualifier?, scopeQualifier: Qualifier): String {
        val q = qualifier?.value ?: ""
        return "${ClassNames.fullName(clazz)}:${q}:$scopeQualifier"
    }

}
