/*
 * Recovers T at runtime from a subclass's generic superclass, so it must be subclassed with a
 * concrete type argument.
 */
package app.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeReference<T> {
    val type: Type

    init {
        val superClass = javaClass.genericSuperclass
        type = (superClass as ParameterizedType).actualTypeArguments[0]
    }
}
