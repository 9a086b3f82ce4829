/*
 * getStubId returns 0 for every id, and the argument is never read.
 */
package app.network

object PlaceholderApi {
    fun getStubId(id: String): Int {
        return 0
    }
}
