/*
 * List preference for the display mode. Its choices are built from the DisplayMode enum each time
 * it attaches, and its summary shows the chosen label.
 */
package com.solraria.android.conticonnectdriver.ui.settings

import android.content.Context
import android.util.AttributeSet

import androidx.preference.ListPreference

import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.DisplayMode

import com.f2prateek.rx.preferences2.Preference

import javax.inject.Inject

class DayNightPreference : ListPreference {
    @Inject
    lateinit var dayNightMode: Preference<DisplayMode>

    constructor(context: Context) : super(context) { initKey(context) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initKey(context) }

    private fun initKey(context: Context) {
        // The key is fixed in code, so a key given in XML attributes is overwritten.
        key = context.getString(R.string.day_night_mode_setting_key)
    }

    override fun getSummary(): CharSequence = super.getEntry()

    override fun onAttached() {
        super.onAttached()

        // Injection must come before dayNightMode is read below, because that field is lateinit.
        CpcConnectApp.from(context).component.injectDayNightPreference(this)
        val entries = arrayOfNulls<CharSequence>(DisplayMode.values().size)
        val entryValues = arrayOfNulls<CharSequence>(DisplayMode.values().size)

        // Entries and values share enum order: labels come from each mode's title resource and
        // values from its name.
        DisplayMode.values().forEachIndexed { index, mode ->
            entries[index] = context.getString(mode.titleRes)
            entryValues[index] = mode.name
        }

        isPersistent = true
        setEntries(entries)
        setEntryValues(entryValues)
        // Selects the entry whose value matches the name of the injected preference's current
        // mode.
        value = dayNightMode.get().name
    }
}
