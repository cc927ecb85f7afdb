/*
 * Wires a bird's-eye truck view to reactive sources: a stream of alert results, an alert store
 * that becomes a tire grid, three preferences for units and display mode, and a relay holding the
 * current selection. attach binds the layout, sets the drawing direction, then subscribes each
 * source so every subscriber writes one property of the view. A tap pushes the tapped tire into
 * the relay, and the relay feeds it back through SelectedTireMapper, so the highlight is set only
 * by that subscription. Every subscription lives in one container until detach.
 */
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
import com.solraria.android.conticonnectdriver.binding.TruckBirdsEyeBinding
import com.solraria.android.conticonnectdriver.ui.vehicle.TireTableHelper
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.solraria.android.conticonnectdriver.ui.vehicle.view.TireSelectionListener
import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.Direction
import com.google.android.material.snackbar.Snackbar
import com.google.common.collect.HashBasedTable
import com.google.common.collect.Multimap
import com.f2prateek.rx.preferences2.Preference
import com.squareup.coordinators.Coordinator
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * Shows the truck's tires in a bird's-eye view. Streams are subscribed in attach and all disposed
 * together in detach.
 */
class TruckFragment : Coordinator {

  private lateinit var binding: TruckBirdsEyeBinding

  override fun attach(view: View) {

    // Must run before any observe call: the subscribers write to binding, and the relay replays
    // its latest value as soon as it is subscribed.
    binding = TruckBirdsEyeBinding.bind(view)

    updateOrientation()
    observeSelection()

    binding.truckBirdsEyeView
        .tireSelectionListener = object : TireSelectionListener {
      override fun onTireSelected(
          identifier: TireIdentifier,
          tire: TireReading) {
        // Stored before the empty check, so tapping an empty slot still moves the selection.
        selectedTire.accept(DeviceIdentity.of(identifier))
        if (tire == TireReading.EMPTY) {
          return // nothing to show for an empty reading
        }
        // The short snackbar shows the tapped tire's ttmId, formatted by TireTableHelper.
        val bar = Snackbar.make(view, TireTableHelper.formatTtmId(tire.ttmId), Snackbar.LENGTH_SHORT)
        bar.show()
      }
    }
    observeAlerts()
    observeTireTable()
    observeUnits()
  }

  /**
   * clear() disposes the subscriptions but keeps the container usable, so a later attach can add
   * new ones.
   */
  override fun detach(view: View) {
    // Ends every subscription added in attach in one call, so none keeps writing to the view after detach.
    disposables.clear()
  }

  /**
   * Read only during attach, so a change of orientation takes effect at the next attach.
   */
  private fun updateOrientation() {
    val resources = binding.rootView.resources
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // Landscape draws the truck pointing left; portrait and any other orientation draw it
      // pointing up.
      binding.truckBirdsEyeView.direction = Direction.LEFT
    } else {
      binding.truckBirdsEyeView.direction = Direction.UP
    }
  }

  private fun observeAlerts() {
    // Moves to the main thread before touching the view; an error is logged by ErrorLogger and
    // ends this subscription until the next attach.
    disposables.add(
        alerts
            .compose(ValueFilter.create())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tireAlerts ->
              binding.truckBirdsEyeView.alerts = tireAlerts
            }, ErrorLogger))
  }

  private fun observeUnits() {
    // Each preference emits its stored or default value on subscribe, so the view gets its units
    // at once and again on every change.
    disposables.add(
        pressureUnitPreference
            .asObservable()
            .subscribe { pressureUnit ->
              binding.truckBirdsEyeView.pressureUnit = pressureUnit
            })

    disposables.add(
        temperatureUnitPreference
            .asObservable()
            .subscribe { temperatureUnit ->
              binding.truckBirdsEyeView.temperatureUnit = temperatureUnit
            })

    disposables.add(
        tireDisplayModePreference
            .asObservable()
            .subscribe { displayMode ->
              binding.truckBirdsEyeView.tireDisplayMode = displayMode
            })
  }

  private fun observeSelection() {
    // A trailer tire in the relay maps to TireIdentifier.EMPTY, which clears the highlight in this
    // truck view.
    disposables.add(
        selectedTire
            .map(SelectedTireMapper)
            .subscribe { selection ->
              binding.truckBirdsEyeView.selectedTire = selection
            })
  }

  private fun observeTireTable() {
    disposables.add(
        messageState
            .compose(ValueFilter.create())
            .compose(TireTableTransformer)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tireTable ->
              val table = HashBasedTable.create<Int, Int, TireReading>()
              for (tire in tireTable.cellSet()) {
                // Cells with a null column key, row key or value are skipped.
                val column = tire.columnKey ?: continue
                val row = tire.rowKey ?: continue
                val value = tire.value ?: continue
                // cells beyond column 7 are left out
                if (column > 7) {
                  continue
                }
                table.put(row, column, value)
              }
              binding.truckBirdsEyeView.tires = table
            })
  }

  /**
   * One container holds every subscription so detach can release them together.
   */
  private val disposables: CompositeDisposable = CompositeDisposable()
  private val messageState: Flowable<Result<AlertStore>>
  private val alerts: Flowable<Result<Multimap<TireIdentifier, Alert>>>
  private val tireDisplayModePreference: Preference<MeasurementType>
  /**
   * Written by the tap listener and read by observeSelection.
   */
  private val selectedTire: com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>
  private val pressureUnitPreference: Preference<PressureUnit>
  private val temperatureUnitPreference: Preference<TemperatureUnit>

  /**
   * Only stores the sources; nothing is subscribed until attach.
   */
  constructor(messageState: Flowable<Result<AlertStore>>,
              alerts: Flowable<Result<Multimap<TireIdentifier, Alert>>>,
              tireDisplayModePreference: Preference<MeasurementType>,
              selectedTire: com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>,
              pressureUnitPreference: Preference<PressureUnit>,
              temperatureUnitPreference: Preference<TemperatureUnit>) : super() {
    this.messageState = messageState
    this.alerts = alerts
    this.tireDisplayModePreference = tireDisplayModePreference
    this.selectedTire = selectedTire
    this.pressureUnitPreference = pressureUnitPreference
    this.temperatureUnitPreference = temperatureUnitPreference
  }

  /**
   * Used only by the alerts subscription.
   */
  private object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
      Timber.e(t)
    }
  }

  private object SelectedTireMapper : Function<DeviceIdentity, TireIdentifier> {
    override fun apply(selection: DeviceIdentity): TireIdentifier {
      // Returns the identifier unchanged for a truck tire and EMPTY for any other tire.
      if (selection.identifier.isTruck) {
        return selection.identifier
      } else {
        return TireIdentifier.EMPTY
      }
    }
  }
}
