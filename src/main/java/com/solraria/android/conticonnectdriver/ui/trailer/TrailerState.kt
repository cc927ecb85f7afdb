/*
 * Immutable snapshot of what a trailer view shows: display mode, units, automatic trailer learning
 * state, the tires as a list, a grid and a separate soTires list, alerts per tire, the selection
 * and rcpTire.
 */
package com.solraria.android.conticonnectdriver.ui.trailer

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.MeasurementType
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning
import com.google.common.collect.HashBasedTable
import com.google.common.collect.HashMultimap
import com.google.common.collect.Table
import com.google.common.collect.Multimap

/**
 * The defaults form a usable empty state: pressure mode in bar and Celsius, learning NOT_ACTIVE,
 * empty collections and EMPTY selection and reading. The Guava table and multimap are mutable, and
 * copy() passes the same instances to the new state.
 */
data class TrailerState(val displayMode: MeasurementType = MeasurementType.PRESSURE,
                        val pressureUnit: PressureUnit = PressureUnit.BAR,
                        val temperatureUnit: TemperatureUnit = TemperatureUnit.CELSIUS,
                        val atl: AutomaticTrailerLearning = AutomaticTrailerLearning.NOT_ACTIVE,
                        val tireList: List<TireReading> = listOf(),
                        val tireTable: Table<Int, Int, TireReading> = HashBasedTable.create(),
                        val soTires: List<TireReading> = listOf(),
                        val alerts: Multimap<TireIdentifier, Alert> = HashMultimap.create(),
                        val selection: DeviceIdentity = DeviceIdentity.EMPTY,
                        val rcpTire: TireReading = TireReading.EMPTY)
