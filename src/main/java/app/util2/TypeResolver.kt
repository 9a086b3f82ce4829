/*
 * Takes the Class explicitly because a generic T is erased at runtime.
 */
package app.util2

/**
 * Gives an instance for a class; Resolver.kt adds the reified form resolve<T>().
 */
interface TypeResolver {
    fun <T> resolve(type: Class<T>): T
}
