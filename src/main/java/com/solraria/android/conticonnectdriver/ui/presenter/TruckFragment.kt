package com.solraria.android.conticonnectdriver.ui.presenter

import android.content.res.Configuration
import android.view.View
import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertStore
import com.solraria.android.conticonnectdriver.alert.MeasurementType
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.solraria.android.conticonnectdriver.alerts.TireTableTransformer
import com.solraria.android.conticonnectdriver.connection.ValueFilter
import com.solraria.android.conticonnectdriver.databinding.TruckViewBinding
import com.solraria.android.conticonnectdriver.ui.alerts3.TireTableHelper
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.solraria.android.conticonnectdriver.ui.vehicle.view.TireSelectionListener
import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.Direction
import com.google.android.material.snackbar.Snackbar
import com.google.common.collect.HashBasedTable
import com.google.common.collect.g0
import e.b.a.a.e_2
import e.f.a.c_2
import g.a.a0.g_2
import g.a.a0.h_2

/**
 * Shows the truck's tires in a bird's-eye view. Streams are subscribed in b and all disposed
 * together in c.
 */
class TruckFragment : c_2 {

  private lateinit var binding: TruckViewBinding

  override fun b(view: View) {

    // The binding must be set before the calls below, since each of them reads it.
    binding = TruckViewBinding.bind(view)

    updateOrientation()
    observeSelection()

    binding.truckBirdsEyeView
        .tireSelectionListener = object : TireSelectionListener {
      override fun onTireSelected(
          identifier: TireIdentifier,
          tire: TireReading) {
        // The selection is published even for an empty reading, so the view's selection still
        // moves; only the snackbar is skipped.
        selectedTire.accept(DeviceIdentity.of(identifier))
        if (tire == TireReading.EMPTY) {
          return // nothing to show for an empty reading
        }
        val bar = Snackbar.make(view, TireTableHelper.formatTtmId(tire.ttmId), Snackbar.LENGTH_SHORT)
        bar.p(0)
        bar.r()
      }
    }
    observeAlerts()
    observeTireTable()
    observeUnits()
  }

  override fun c(view: View) {
    // Ends every subscription added in b in one call, so none keeps writing to the view after c.
    disposables.dispose()
  }

  private fun updateOrientation() {
    val resources = binding.truck.resources
    // Landscape draws the truck pointing left; portrait and any other orientation use UP.
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      binding.truckBirdsEyeView.direction = Direction.LEFT
    } else {
      binding.truckBirdsEyeView.direction = Direction.UP
    }
  }

  private fun observeAlerts() {
    disposables.c(
        alerts
            .q(ValueFilter.create())
            .Y(g.a.x.c.a.a())
            .s0({ tireAlerts ->
              binding.truckBirdsEyeView.setAlerts(tireAlerts)
            }, ErrorLogger))
  }

  private fun observeUnits() {
    disposables.c(
        pressureUnitPreference
            .a()
            .y { pressureUnit ->
              binding.truckBirdsEyeView.pressureUnit = pressureUnit
            })

    disposables.c(
        temperatureUnitPreference
            .a()
            .y { temperatureUnit ->
              binding.truckBirdsEyeView.temperatureUnit = temperatureUnit
            })

    disposables.c(
        tireDisplayModePreference
            .a()
            .y { displayMode ->
              binding.truckBirdsEyeView.tireDisplayMode = displayMode
            })
  }

  private fun observeSelection() {
    disposables.c(
        selectedTire
            .q(SelectedTireMapper)
            .y { selection ->
              binding.truckBirdsEyeView.selectedTire = selection
            })
  }

  private fun observeTireTable() {
    disposables.c(
        messageState
            .q(ValueFilter.create())
            .q(TireTableTransformer)
            .Y(g.a.x.c.a.a())
            .r0 { tireTable ->
              val table = HashBasedTable.create<Int, Int, TireReading>()
              // A new table is built on each emission, so cells that leave the source do not
              // linger in the view.
              for (tire in tireTable.cellSet()) {
                // A cell missing its row, column or value is skipped rather than failing the whole
                // table.
                val column = tire.columnKey ?: continue
                val row = tire.rowKey ?: continue
                val value = tire.value ?: continue
                // cells beyond column 7 are left out
                if (column > 7) {
                  continue
                }
                // The output table is keyed row first, then column, matching the source's keys.
                table.put(row, column, value)
              }
              binding.truckBirdsEyeView.tires = table
            })
  }

  /**
   * One container holds every subscription so c can release them together.
   */
  private val disposables: g.a.y.a = g.a.y.a()
  private val messageState: g.a.d_2<Result<AlertStore>>
  private val alerts: g.a.d_2<Result<g0<TireIdentifier, Alert>>>
  private val tireDisplayModePreference: e_2<MeasurementType>
  private val selectedTire: com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>
  private val pressureUnitPreference: e_2<PressureUnit>
  private val temperatureUnitPreference: e_2<TemperatureUnit>

  constructor(messageState: g.a.d_2<Result<AlertStore>>,
              alerts: g.a.d_2<Result<g0<TireIdentifier, Alert>>>,
              tireDisplayModePreference: e_2<MeasurementType>,
              selectedTire: com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>,
              pressureUnitPreference: e_2<PressureUnit>,
              temperatureUnitPreference: e_2<TemperatureUnit>) : super() {
    this.messageState = messageState
    this.alerts = alerts
    this.tireDisplayModePreference = tireDisplayModePreference
    this.selectedTire = selectedTire
    this.pressureUnitPreference = pressureUnitPreference
    this.temperatureUnitPreference = temperatureUnitPreference
  }

  /**
   * Errors from the alerts stream are logged instead of being rethrown.
   */
  private object ErrorLogger : g_2<Throwable> {
    override fun accept(t: Throwable) {
      l.a.a.e(t)
    }
  }

  private object SelectedTireMapper : h_2<DeviceIdentity, TireIdentifier> {
    override fun apply(selection: DeviceIdentity): TireIdentifier {
      // Only truck identifiers pass through; any other selection becomes EMPTY before it reaches
      // the truck view.
      if (selection.identifier.isTruck) {
        return selection.identifier
      } else {
        return TireIdentifier.EMPTY
      }
    }
  }
}
