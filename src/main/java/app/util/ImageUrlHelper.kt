/*
 * Turns image paths into URLs: "a.jpg" and "/a.jpg" both become baseUrl + "/a.jpg", and null or
 * empty gives "".
 */
package app.util

import app.config2.ApiUrls

/**
 * Server image paths are relative to the API host; full http(s) URLs pass through unchanged.
 */
object ImageUrlHelper {

    @JvmStatic
    fun toImageUrl(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        if (path.startsWith("http")) return path
        return ApiUrls.baseUrl + if (path.startsWith("/")) path else "/$path"
    }
}
