/*
 * Thin wrappers over android.util.Log that write only in debug builds. Each level has one form
 * that uses the shared LOG_TAG and one that takes its own tag.
 */
package app.util

import android.util.Log
import com.lanreto.mall.BuildConfig

object Logger {

    const val LOG_TAG = "my_log"

    fun verbose(msg: String) {
        verbose(LOG_TAG, msg)
    }

    fun verbose(tag: String, msg: String) {
        // In release builds BuildConfig.DEBUG is false, so every call does nothing.
        if (BuildConfig.DEBUG) Log.v(tag, msg.toString() + "")
    }

    fun debug(msg: String) {
        debug(LOG_TAG, msg)
    }

    fun debug(tag: String, msg: String) {
        if (BuildConfig.DEBUG) Log.d(tag, msg.toString() + "")
    }

    fun info(msg: String) {
        info(LOG_TAG, msg)
    }

    fun info(tag: String, msg: String) {
        if (BuildConfig.DEBUG) Log.i(tag, msg.toString() + "")
    }


    fun error(msg: String) {
        error(LOG_TAG, msg)
    }

    fun error(tag: String, msg: String) {
        if (BuildConfig.DEBUG) Log.e(tag, msg.toString() + "")
    }
}
