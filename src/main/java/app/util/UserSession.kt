/*
 * Stores the user's token, name, id, seller info and city in SPUtils preferences and reads them
 * back on each access. Saving login data or logging out pushes rebuilt headers to NetWorkLib, so
 * later requests carry the current token and id. A cached flag skips the token lookup once a login
 * has been seen.
 */
package app.util

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonParseException
import com.lanreto.mall.model.entity.LoginUserInfo
import com.lanreto.mall.model.entity.SalerInfo
import com.lanreto.mall.model.entity.UserInfo
import com.lanreto.networklib.NetWorkLib

object UserSession {
    val KEY_TOKEN = "userToken"
    val KEY_USER_NAME = "userName"
    val KEY_USER_ID = "userId"
    val KEY_AVATAR = "avatar"
    val KEY_SALER_INFO = "saler_info"

    private fun removeKey(key: String) {
        SPUtils.getInstance().remove(key)
    }

    fun logout() {
        removeKey(KEY_TOKEN)
        removeKey(KEY_USER_NAME)
        removeKey(KEY_USER_ID)
        removeKey(KEY_SALER_INFO)
        // This runs after the keys are removed, so the rebuilt headers no longer carry the old
        // token or user id.
        updateHeaders()
        loggedIn = false
    }

    val token: String
        get() = SPUtils.getInstance().getString(KEY_TOKEN) ?: ""

    private var loggedIn = false
    /**
     * 已登录
     */
    val isLoggedIn: Boolean
        get() {
            // Once true, the flag stays true until logout. Until then each check re-reads the
            // token, so a token saved later is picked up.
            if (loggedIn) return true

            loggedIn = token.isNotEmpty()
            return loggedIn
        }

    val userName: String
        get() =SPUtils.getInstance().getString(KEY_USER_NAME) ?: ""

    val userId: String
        get() = SPUtils.getInstance().getString(KEY_USER_ID) ?: ""

    val avatar: String
        get() = SPUtils.getInstance().getString(KEY_AVATAR) ?: ""

    private fun saveToken(sval: String) {
        SPUtils.getInstance().put(KEY_TOKEN, sval)
    }

    private fun saveUserId(sval: String) {
        SPUtils.getInstance().put(KEY_USER_ID, sval)
    }

    private fun saveUserName(sval: String) {
        SPUtils.getInstance().put(KEY_USER_NAME, sval)
    }

    private fun saveAvatar(sval: String) {
        SPUtils.getInstance().put(KEY_AVATAR, sval)
    }

    fun saveSalerInfo(salerInfo: SalerInfo?) {
        // A null input, or a failed or empty serialization, leaves any stored seller info
        // unchanged.
        if (salerInfo == null) return
        var sval: String? = null
        try {
            sval = GsonUtils.toJson(salerInfo)
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }

        if (TextUtils.isEmpty(sval)) {
            return
        }
        SPUtils.getInstance().put(KEY_SALER_INFO, sval)
    }

    val salerInfo: SalerInfo? get() {
        // Returns null when nothing is stored or when the stored JSON fails to parse.
        val jsonStr = SPUtils.getInstance().getString(KEY_SALER_INFO)
        if (TextUtils.isEmpty(jsonStr)) {
            return null
        }
        var salerInfo: SalerInfo? = null
        try {
            salerInfo = GsonUtils.fromJson(jsonStr, SalerInfo::class.java)
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }

        return salerInfo
    }

    fun saveLoginUserInfo(loginUserInfo: LoginUserInfo) {
        saveToken(loginUserInfo.token)
        saveUserName(loginUserInfo.nickName)
        saveUserId(loginUserInfo.userid.toString())
        saveSalerInfo(loginUserInfo.tbMallSaler)
        // This runs last, so the headers read the token and id that were just saved.
        updateHeaders()
    }

    private fun updateHeaders() {
        NetWorkLib.setHeaders(HttpHeaders.getHeaders())
    }

    fun saveUserInfo(userInfo: UserInfo) {
        // Only the seller info is taken from a UserInfo; the token, name and id keep their values
        // from login.
        saveSalerInfo(userInfo.tbMallSaler)
    }


    val city: String get() {
        // Falls back to 上海 when no city has been saved.
        val city = SPUtils.getInstance().getString("city", "上海")
        return city
    }

    fun saveCity(city: String) {
        // An empty name is ignored, so the previous city stays.
        if (TextUtils.isEmpty(city)) return
        SPUtils.getInstance().put("city", city)
    }




}
