/*
 * Lists bar and PSI pressure units; each holds two Android string resource ids, and each unit uses
 * one resource for both.
 */
package com.solraria.android.conticonnectdriver.alert

import com.solraria.android.conticonnectdriver.R

enum class PressureUnit(val titleRes: Int, val unitRes: Int) {
    BAR(R.string.bar_unit, R.string.bar_unit), PSI(R.string.psi_unit, R.string.psi_unit)
}
