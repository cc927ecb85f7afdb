package com.solraria.android.conticonnectdriver.ui.settings

import android.content.Context
import android.util.AttributeSet

import androidx.preference.ListPreference

import com.solraria.android.conticonnectdriver.CpcConnectApp
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.DisplayMode

import e.b.a.a.e_2

import javax.inject.Inject

class DayNightPreference : ListPreference {
    @Inject
    lateinit var dayNightMode: e_2<DisplayMode>

    constructor(context: Context) : super(context) { initKey(context) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initKey(context) }

    /**
     * Called from both constructors, so both paths read the same string resource.
     */
    private fun initKey(context: Context) {
        B0(context.getString(R.string.day_night_mode_setting_key))
    }

    override fun J(): CharSequence = super.getEntry()

    override fun W() {
        super.W()

        // Injection happens here, so reading dayNightMode before this point throws.
        CpcConnectApp.from(context).component.inject(this)
        // Parallel arrays: index i of each refers to the same DisplayMode, in enum order.
        val entries = arrayOfNulls<CharSequence>(DisplayMode.values().size)
        val entryValues = arrayOfNulls<CharSequence>(DisplayMode.values().size)

        DisplayMode.values().forEachIndexed { index, mode ->
            entries[index] = context.getString(mode.titleRes)
            // The value is the constant name, so renaming a DisplayMode constant changes it.
            entryValues[index] = mode.name
        }

        G0(true)
        c1(entries)
        d1(entryValues)
        w0(dayNightMode.c().name)
    }
}
