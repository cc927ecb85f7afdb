/*
 * Persists a finishing flag and a current screen index in the app's default SharedPreferences.
 * Setters and clears use apply, which updates the in-memory values at once and writes to disk in
 * the background. Reads fall back to defaults when the key is absent, so after a clear isFinishing
 * returns true and getCurrentScreen returns -1.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class AppPreferences(context: Context) {

    private val preferences: SharedPreferences

    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun isFinishing(): Boolean {
        return preferences.getBoolean(FINISHING, true)
    }

    fun setFinishing(finishing: Boolean) {
        preferences.edit().putBoolean(FINISHING, finishing).apply()
    }

    fun clearFinishing() {
        preferences.edit().remove(FINISHING).apply()
    }

    fun getCurrentScreen(): Int {
        return preferences.getInt(CURRENT_SCREEN, -1)
    }

    fun setCurrentScreen(currentScreen: Int) {
        preferences.edit().putInt(CURRENT_SCREEN, currentScreen).apply()
    }

    fun clearCurrentScreen() {
        preferences.edit().remove(CURRENT_SCREEN).apply()
    }

    companion object {
        private val CURRENT_SCREEN = "CURRENT_SCREEN"
        private val FINISHING = "FINISHING"
    }
}
