/*
 * List preference for the pressure unit. Its choices come from the PressureUnit enum when it
 * attaches, and its summary shows the selected label.
 */
package com.solraria.android.conticonnectdriver.ui.settings

import android.content.Context
import android.util.AttributeSet

import androidx.preference.ListPreference

import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.PressureUnit

import com.f2prateek.rx.preferences2.Preference

import javax.inject.Inject

class PressurePreference : ListPreference {
    @Inject
    lateinit var pressureUnit: Preference<PressureUnit>

    constructor(context: Context) : super(context) { initKey(context) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initKey(context) }

    private fun initKey(context: Context) {
        // Overrides any key supplied by XML attributes with the one from resources.
        key = context.getString(R.string.pressure_setting_key)
    }

    /**
     * The summary is the visible label of the current value, not a separate summary string.
     */
    override fun getSummary(): CharSequence {
        return super.getEntry()
    }

    override fun onAttached() {
        super.onAttached()

        // Must run before pressureUnit is read at the end of this method.
        CpcConnectApp.from(context).component.injectPressurePreference(this)
        val entries = arrayOfNulls<CharSequence>(PressureUnit.values().size)
        val entryValues = arrayOfNulls<CharSequence>(PressureUnit.values().size)

        PressureUnit.values().forEachIndexed { index, unit ->
            entries[index] = context.getString(unit.titleRes)
            entryValues[index] = unit.name
        }

        isPersistent = true
        setEntries(entries)
        setEntryValues(entryValues)
        // Matches the stored unit to an entry value by its enum name.
        value = pressureUnit.get().name
    }
}
