/*
 * Builds the request headers describing the device, the app build and the current session, and
 * returns them as an OkHttp Headers object.
 */
package app.util

import com.blankj.utilcode.util.AppUtils
import okhttp3.Headers

object HttpHeaders {


    fun getHeaders(): Headers {

        val builder = Headers.Builder()

        val headers = buildHeaders()
        val set = headers.entries
        for ((key, value) in set) {
            builder.add(key, value)
        }
        return builder.build()
    }





    private fun buildHeaders(): Map<String, String> {
        val map = HashMap<String, String>()


        map["X-UA"] = android.os.Build.MODEL
        map["X-SYSTEM"] = android.os.Build.VERSION.RELEASE
        map["X-VERSION"] = "1"
        map["X-CLIENT-TYPE"] = "Android"
        map["X-VERSION-CODE"] = AppUtils.getAppVersionCode().toString() + ""

        // The token and user id are read from UserSession at call time, so the headers must be
        // rebuilt after login or logout to carry the current values.
        map["X-TOKEN"] = UserSession.token
        map["X-USERID"] = UserSession.userId
        map["X-PHONE"] = ""
        map["X-SYSTEMTIME"] = System.currentTimeMillis().toString() + ""
        map["X-SIGN"] = ""

        return map
    }
}
