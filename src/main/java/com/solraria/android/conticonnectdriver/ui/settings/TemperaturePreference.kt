/*
 * Lists every TemperatureUnit as a choice and stores the picked unit's name under a key read from
 * resources. Both constructors set that key. On attach, the field is injected and entries and
 * values are rebuilt from the enum in declaration order. The current value is then taken from the
 * injected preference, so the list reflects it even if it changed elsewhere.
 */
package com.solraria.android.conticonnectdriver.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference
import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.f2prateek.rx.preferences2.Preference
import javax.inject.Inject

class TemperaturePreference : ListPreference {

    @Inject
    lateinit var temperatureUnit: Preference<TemperatureUnit>

    constructor(context: Context) : super(context) {
        setKeyFromResources(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setKeyFromResources(context)
    }

    private fun setKeyFromResources(context: Context) {
        key = context.getString(R.string.temperature_setting_key)
    }

    // The summary shows the title of the selected unit
    override fun getSummary(): CharSequence {
        return super.getEntry()
    }

    override fun onAttached() {
        super.onAttached()

        // Injected on attach rather than in the constructors, because the value below
        // reads the injected field.
        CpcConnectApp.from(context).component.injectTemperaturePreference(this)

        val entries: Array<CharSequence?> = arrayOfNulls(TemperatureUnit.values().size)
        val entryValues: Array<CharSequence?> = arrayOfNulls(TemperatureUnit.values().size)

        TemperatureUnit.values().forEachIndexed { index, temperatureUnit ->
            entries[index] = context.getString(temperatureUnit.titleRes)
            // Stored values are enum names and entries are localized titles at the same index, so
            // the stored string maps back to its unit by name.
            entryValues[index] = temperatureUnit.name
        }

        isPersistent = true
        setEntryValues(entryValues)
        setEntries(entries)
        value = temperatureUnit.get().name
    }
}
