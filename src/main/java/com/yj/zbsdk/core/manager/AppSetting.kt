/*
 * Keeps each setting as a string under its own key in one private preferences file, plus a single
 * boolean flag, and reads them back on demand. Every accessor looks the file up through
 * AppContext, so AppContext must already hold a context before any call.
 */
package com.yj.zbsdk.core.manager

import android.content.Context
import android.content.SharedPreferences
import com.yj.zbsdk.core.utils.AppContext

/**
 * The SDK's persisted settings (SharedPreferences "zb_app_setting"): the values SdkConfig keeps in
 * memory and falls back to after a restart.
 */
object AppSetting {

    private const val USER_TOKEN = "user_token"
    private const val USER_ID = "user_id"
    private const val SERVER_HOST = "server_host"
    private const val CHANNEL = "channel"
    private const val DEVICE_ID = "device_id"
    private const val OPEN_ID = "open_id"
    private const val TIPS_CONFIRMED = "tips_confirmed"

    private val prefs: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences("zb_app_setting", Context.MODE_PRIVATE)

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a read
     * right after it sees the value; saving null removes the key.
     */
    private fun save(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * A key that was never saved reads as null.
     */
    private fun read(key: String): String? = prefs.getString(key, null)

    fun saveUserToken(token: String?) = save(USER_TOKEN, token)
    fun getUserToken(): String? = read(USER_TOKEN)

    fun saveUserId(userId: String?) = save(USER_ID, userId)
    fun getUserId(): String? = read(USER_ID)

    /** The payment host shares the server host's slot (see SdkConfig.setPaymentHost). */
    fun saveServerHost(host: String?) = save(SERVER_HOST, host)
    fun getServerHost(): String? = read(SERVER_HOST)
    /**
     * Reads the server host's key, so it returns whichever host was saved last.
     */
    fun getPaymentHost(): String? = read(SERVER_HOST)

    fun saveChannel(channel: String?) = save(CHANNEL, channel)
    fun getChannel(): String? = read(CHANNEL)

    fun saveDeviceId(deviceId: String?) = save(DEVICE_ID, deviceId)
    fun getDeviceId(): String? = read(DEVICE_ID)

    fun setOpenId(openId: String?) = save(OPEN_ID, openId)
    fun getOpenId(): String? = read(OPEN_ID)

    /**
     * Nothing here ever sets the flag back to false.
     */
    fun setTipsConfirmed() = prefs.edit().putBoolean(TIPS_CONFIRMED, true).apply()
    fun isTipsConfirmed(): Boolean = prefs.getBoolean(TIPS_CONFIRMED, false)
}
