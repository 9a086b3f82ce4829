/*
 * Lets callers resolve by type argument, passing T's Java Class to resolve.
 */
package app.util2

inline fun <reified T> TypeResolver.resolve() = resolve(T::class.java)
