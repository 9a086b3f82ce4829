/*
 * Bridges android.util.Pair and Kotlin Pair: accessors read the Java fields, and the conversions
 * build a new pair from both elements.
 */
package app.ktx

val <F, S> android.util.Pair<F, S>.first: F
    inline get() = first

val <F, S> android.util.Pair<F, S>.second: S
    inline get() = second

fun <F, S> android.util.Pair<F, S>.toKotlinPair() = Pair(first, second)

fun <F, S> Pair<F, S>.toAndroidPair() = android.util.Pair(first, second)
