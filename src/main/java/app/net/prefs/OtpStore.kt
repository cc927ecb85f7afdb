/*
 * Keeps one one-time password under a fixed key, overwriting it on each save.
 */
package app.net.prefs

import android.content.Context

class OtpStore(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(
        "OneTimePasswordPrefs",
        Context.MODE_PRIVATE
    )

    fun getOtp(): String = prefs.getString("otp", "")!!

    fun saveOtp(value: String) {
        prefs.edit().putString("otp", value).apply()
    }
}
