/*
 * Saves and removes initialization vectors under caller-chosen keys in a private preferences file;
 * a missing key reads back as an empty string rather than null.
 */
package app.net.prefs

import android.annotation.SuppressLint
import android.content.Context

/** Stores initialization vectors by key in shared preferences. */
class IvStore(context: Context) {

    private val prefs = context
        .applicationContext
        .getSharedPreferences("InitializationVectorPrefs", Context.MODE_PRIVATE)

    fun getIv(key: String): String = prefs.getString(key, "")!!

    @SuppressLint("ApplySharedPref")
    fun saveIv(key: String, iv: String) {
        // commit() writes synchronously, so the IV is stored before saveIv returns; removeIv uses
        // the asynchronous apply().
        prefs.edit().putString(key, iv).commit()
    }

    fun removeIv(key: String) {
        prefs.edit().remove(key).apply()
    }
}
