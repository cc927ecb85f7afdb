/*
 * Drives the trailer tire screen: attach binds the layout, wires tap listeners on the grid and
 * birds-eye views, then subscribes to the unit and display preferences, the automatic trailer
 * learning state, alerts, two tire streams and the shared selection relay. Each subscription
 * replaces the immutable trailerState with a copy and calls syncViewsWithState, which pushes only
 * changed fields to the views, then picks the cold-inflation label text and which panel is
 * visible. While learning is ONGOING the grid shows only tires from the learning list that carry a
 * very-low-pressure alert. Otherwise it shows that full list, and a non-empty tire table switches
 * the screen to the birds-eye panel. detach disposes every subscription.
 */
package com.solraria.android.conticonnectdriver.ui.presenter

import android.content.res.Configuration
import android.view.View
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.TrailerContentBinding
import com.solraria.android.conticonnectdriver.connection.Result
import com.solraria.android.conticonnectdriver.connection.ValueFilter
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertType
import com.solraria.android.conticonnectdriver.alert.MeasurementType
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity
import com.solraria.android.conticonnectdriver.ui.vehicle.TireTableHelper
import com.solraria.android.conticonnectdriver.ui.trailer.TrailerState
import com.solraria.android.conticonnectdriver.ui.vehicle.view.TireSelectionListener
import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.Direction
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning
import com.google.android.material.snackbar.Snackbar
import com.google.common.collect.Multimap
import com.f2prateek.rx.preferences2.Preference
import com.squareup.coordinators.Coordinator
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * atlTires feeds the grid list and the cold-inflation reading, trailerTires feeds the birds-eye
 * tire table, and selectedTire is both read and written here so a tap and an outside selection end
 * up in the same place.
 */
class TrailerPresenter(
    private val atlTires: Flowable<List<TireReading>>,
    private val trailerTires: Flowable<List<TireReading>>,
    private val tireDisplayModePreference: Preference<MeasurementType>,
    private val alerts: Flowable<Result<Multimap<TireIdentifier, Alert>>>,
    private val selectedTire: com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>,
    private val pressureUnitPreference: Preference<PressureUnit>,
    private val temperatureUnitPreference: Preference<TemperatureUnit>,
    private val automaticTrailerLearning: Flowable<AutomaticTrailerLearning>
) : Coordinator() {

    /**
     * Assigned first in attach; every other method reads it, so none may run before attach.
     */
    private lateinit var binding: TrailerContentBinding
    private val disposables = CompositeDisposable()
    /**
     * Replaced through copy on every update and never changed in place, so syncViewsWithState can
     * compare each field against what the views already hold.
     */
    private var trailerState = TrailerState()

    /**
     * The order matters: binding must exist before anything touches a view, and the first sync
     * paints the default state before any stream delivers data.
     */
    override fun attach(view: View) {
        binding = TrailerContentBinding.bind(view)

        updateBirdsEyeDirection()
        setupTireSelectionListeners()

        syncViewsWithState()

        observePreferences()
        observeAtl()
        observeAlerts()
        observeTires()
        observeSelectedTire()
    }

    /**
     * Landscape lays the trailer out pointing left; any other orientation points it up.
     */
    private fun updateBirdsEyeDirection() {
        binding.trailerBirdsEyeView.direction =
            if (binding.root.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Direction.LEFT
            } else {
                Direction.UP
            }
    }

    /**
     * One listener serves both views, so a tap in the grid or the birds-eye view takes the same
     * path through handleTireSelection.
     */
    private fun setupTireSelectionListeners() {
        val listener = object : TireSelectionListener {
            override fun onTireSelected(identifier: TireIdentifier, tire: TireReading) {
                handleTireSelection(binding.root, identifier, tire)
            }
        }

        binding.tireGridView.tireSelectionListener = listener
        binding.trailerBirdsEyeView.tireSelectionListener = listener
    }

    /**
     * Each preference change updates one field and re-syncs, so the grid and birds-eye view switch
     * units together.
     */
    private fun observePreferences() {
        disposables.add(pressureUnitPreference.asObservable().subscribe {
            trailerState = trailerState.copy(pressureUnit = it)
            syncViewsWithState()
        })

        disposables.add(temperatureUnitPreference.asObservable().subscribe {
            trailerState = trailerState.copy(temperatureUnit = it)
            syncViewsWithState()
        })

        disposables.add(tireDisplayModePreference.asObservable().subscribe {
            trailerState = trailerState.copy(displayMode = it)
            syncViewsWithState()
        })
    }

    /**
     * distinctUntilChanged drops repeated identical learning states, so the same state arriving
     * twice does not trigger a redundant sync.
     */
    private fun observeAtl() {
        disposables.add(
            automaticTrailerLearning
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe {
                    trailerState = trailerState.copy(atl = it)
                    syncViewsWithState()
                })
    }

    /**
     * Alerts change which tires count as very low, so while learning is ONGOING the filtered list
     * is rebuilt from the new alerts before syncing.
     */
    private fun observeAlerts() {
        disposables.add(alerts
            .compose(ValueFilter.create())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The alerts are stored in every learning state, because both views show them
                    // whether or not learning is running.
                    trailerState = trailerState.copy(alerts = it)
                    if (trailerState.atl === AutomaticTrailerLearning.ONGOING) {
                        val soTires = findLowPressureTires()
                        trailerState = trailerState.copy(soTires = soTires)
                    }

                    syncViewsWithState()
                },
                ErrorPrinter
            ))
    }

    private fun observeTires() {
        disposables.add(
            trailerTires
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A new trailer table clears the learning list and the filtered list, so the
                    // birds-eye panel becomes the one shown once learning is not ONGOING.
                    val tireTable = TireTableHelper.buildTireTable(it)
                    trailerState = trailerState.copy(
                        tireList = listOf(),
                        tireTable = tireTable,
                        soTires = listOf()
                    )

                    syncViewsWithState()
                })

        disposables.add(
            atlTires
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The first reading of the learning list supplies the cold-inflation value;
                    // for example [A, B] gives rcpTire A, and an empty list gives
                    // TireReading.EMPTY, which updateRcpText shows as a blank value.
                    val rcpTire = if (it.isEmpty()) {
                        TireReading.EMPTY
                    } else {
                        it[0]
                    }

                    trailerState = trailerState.copy(
                        tireList = it,
                        soTires = listOf(),
                        rcpTire = rcpTire
                    )

                    // soTires is cleared above and rebuilt here only while learning, so outside
                    // learning it stays empty.
                    if (trailerState.atl === AutomaticTrailerLearning.ONGOING) {
                        val soTires = findLowPressureTires()
                        trailerState = trailerState.copy(soTires = soTires)
                    }

                    syncViewsWithState()
                })
    }

    private fun observeSelectedTire() {
        disposables.add(
            selectedTire
                .map(TireSelectionMapper)
                .subscribe {
                    trailerState = trailerState.copy(
                        selection = DeviceIdentity.of(it)
                    )

                    syncViewsWithState()
                })
    }

    /**
     * Each view property is written only when it differs from the state. Units and display mode
     * are compared by reference, while alerts, tires and selection use equals.
     */
    private fun syncViewsWithState() {
        if (binding.tireGridView.tireDisplayMode !== trailerState.displayMode) {
            binding.tireGridView.tireDisplayMode = trailerState.displayMode
        }

        if (binding.trailerBirdsEyeView.tireDisplayMode !== trailerState.displayMode) {
            binding.trailerBirdsEyeView.tireDisplayMode = trailerState.displayMode
        }

        if (binding.tireGridView.pressureUnit !== trailerState.pressureUnit) {
            binding.tireGridView.pressureUnit = trailerState.pressureUnit
        }

        if (binding.trailerBirdsEyeView.pressureUnit !== trailerState.pressureUnit) {
            binding.trailerBirdsEyeView.pressureUnit = trailerState.pressureUnit
        }

        if (binding.tireGridView.temperatureUnit !== trailerState.temperatureUnit) {
            binding.tireGridView.temperatureUnit = trailerState.temperatureUnit
        }

        if (binding.trailerBirdsEyeView.temperatureUnit !== trailerState.temperatureUnit) {
            binding.trailerBirdsEyeView.temperatureUnit = trailerState.temperatureUnit
        }

        if (binding.tireGridView.alerts != trailerState.alerts) {
            binding.tireGridView.alerts = trailerState.alerts
        }

        if (binding.trailerBirdsEyeView.alerts != trailerState.alerts) {
            binding.trailerBirdsEyeView.alerts = trailerState.alerts
        }

        if (binding.trailerBirdsEyeView.tires != trailerState.tireTable) {
            binding.trailerBirdsEyeView.tires = trailerState.tireTable
        }

        if (binding.tireGridView.selectedTire != trailerState.selection.identifier) {
            binding.tireGridView.selectedTire = trailerState.selection.identifier
        }

        if (binding.trailerBirdsEyeView.selectedTire != trailerState.selection.identifier) {
            binding.trailerBirdsEyeView.selectedTire = trailerState.selection.identifier
        }

        // While learning, the grid shows the filtered list. After setting it, the label and panel
        // are refreshed and the method returns. The following block is skipped in that state
        // anyway.
        if (trailerState.atl === AutomaticTrailerLearning.ONGOING) {
            if (binding.tireGridView.tires != trailerState.soTires) {
                binding.tireGridView.tires = trailerState.soTires
                updateRcpText()
                updateTrailerVisibility()
                return
            }
        }

        // Outside learning the grid shows the whole learning list, and the birds-eye view keeps
        // the table set above.
        if (trailerState.atl !== AutomaticTrailerLearning.ONGOING) {
            if (binding.tireGridView.tires != trailerState.tireList) {
                binding.tireGridView.tires = trailerState.tireList
            }
        }

        updateRcpText()
        updateTrailerVisibility()
    }

    /**
     * Three cases, checked in order: ONGOING shows the searching text, an EMPTY reading fills the
     * rcp format with an empty string, and any other reading fills it with its cold-inflation text
     * in the current pressure unit.
     */
    private fun updateRcpText() {
        var rcpText: String
        if (trailerState.atl === AutomaticTrailerLearning.ONGOING) {
            rcpText = binding.root.context.getString(R.string.searching_for_trailer)
        } else if (trailerState.rcpTire.equals(TireReading.Companion.EMPTY)) {
            rcpText = binding.root.context.getString(R.string.rcp, "")
        } else {
            rcpText = binding.root.context.getString(
                R.string.rcp,
                trailerState.rcpTire.getColdInflationText(trailerState.pressureUnit)
            )
        }
        // Setting the text only when it differs avoids resetting the label on every sync.
        if (binding.trailerRcp.text != rcpText) {
            binding.trailerRcp.setText(rcpText)
        }
    }

    // Tires of the current list that have at least one very-low-pressure alert
    private fun findLowPressureTires(): List<TireReading> {
        // The first pass collects each identifier that has a VERY_LOW_PRESSURE alert. The break
        // stops after the first match, so each identifier is added at most once.
        val lowPressureTires: MutableList<TireIdentifier> = ArrayList<TireIdentifier>()

        for ((key, value) in trailerState.alerts.asMap()) {
            for (alert in value) {
                if (alert.alertType === AlertType.VERY_LOW_PRESSURE) {
                    lowPressureTires.add(key)
                    break
                }
            }
        }
        val tires: MutableList<TireReading> = ArrayList<TireReading>()
        // The second pass keeps the order of tireList. For example, alerts {T1:
        // [VERY_LOW_PRESSURE], T2: [other]} and tireList [T1, T2, T3] give [T1].
        for (tire in trailerState.tireList) {
            if (lowPressureTires.contains(tire.identifier)) {
                tires.add(tire)
            }
        }
        return tires
    }


    /**
     * The checks run in priority order: ONGOING learning, then a non-empty table (birds-eye), then
     * a non-empty list (grid), then the no-tires message. While learning, the choice reads the
     * grid's own tire list, which syncViewsWithState has just set.
     */
    private fun updateTrailerVisibility() {
        if (trailerState.atl === AutomaticTrailerLearning.ONGOING) {
            if (binding.tireGridView.tires.isEmpty()) {
                showSearchingForTrailer()
            } else {
                showTrailerTires()
            }
        } else if (!trailerState.tireTable.isEmpty) {
            showBirdsEye()
        } else if (!trailerState.tireList.isEmpty()) {
            showTrailerTires()
        } else {
            showNoTires()
        }
    }

    /**
     * Shows the grid with its separator and cold-inflation label, and hides the birds-eye view and
     * the status message.
     */
    private fun showTrailerTires() {
        binding.trailerBirdsEyeView.visibility = View.GONE
        binding.trailerNoTiresIcon.visibility = View.GONE
        binding.trailerStatusText.visibility = View.GONE
        binding.trailerSeparator.visibility = View.VISIBLE
        binding.trailerRcp.visibility = View.VISIBLE
        binding.tireGridView.visibility = View.VISIBLE
    }

    /**
     * Shows the birds-eye view alone; the grid, its label and the status message are all hidden.
     */
    private fun showBirdsEye() {
        binding.trailerSeparator.visibility = View.GONE
        binding.trailerRcp.visibility = View.GONE
        binding.tireGridView.visibility = View.GONE
        binding.trailerNoTiresIcon.visibility = View.GONE
        binding.trailerStatusText.visibility = View.GONE
        binding.trailerBirdsEyeView.visibility = View.VISIBLE
    }

    /**
     * Hides only the tire panels; callers set the status text and icon themselves.
     */
    private fun hideTrailerContent() {
        binding.trailerSeparator.visibility = View.GONE
        binding.trailerRcp.visibility = View.GONE
        binding.tireGridView.visibility = View.GONE
        binding.trailerBirdsEyeView.visibility = View.GONE
    }

    private fun showNoTires() {
        // While learning, the searching message owns the status area, so this method leaves the
        // views unchanged.
        if (trailerState.atl === AutomaticTrailerLearning.ONGOING) {
            return
        }

        hideTrailerContent()
        binding.trailerStatusText.setText(
            if (trailerState.atl !== AutomaticTrailerLearning.NOT_ACTIVE) R.string.no_tires_atl else R.string.no_tires_general
        )
        binding.trailerStatusText.visibility = View.VISIBLE
        binding.trailerNoTiresIcon.visibility = View.VISIBLE
    }

    private fun showSearchingForTrailer() {
        hideTrailerContent()

        // Unlike the no-tires case, the icon stays hidden while searching.
        binding.trailerNoTiresIcon.visibility = View.GONE
        binding.trailerStatusText.setText(R.string.searching_for_trailer)
        binding.trailerStatusText.visibility = View.VISIBLE
    }

    private fun handleTireSelection(
        view: View,
        tireIdentifier: TireIdentifier,
        tire: TireReading
    ) {
        // The local state is updated before the relay is told, so the views reflect the tap at
        // once. The relay emission then comes back through observeSelectedTire with the same
        // identifier.
        val selection = DeviceIdentity.of(tireIdentifier)
        trailerState = trailerState.copy(
            selection = selection
        )
        selectedTire.accept(selection)

        // An empty slot can be selected, but it has no sensor id to show, so no snackbar appears.
        if (tire == TireReading.EMPTY) {
            return
        }

        val text: String = TireTableHelper.formatTtmId(tire.ttmId)
        val snackbar: Snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    override fun detach(view: View) {
        // Ends every subscription added in attach(), so none of them writes to the views after this.
        disposables.clear()
    }

    // Truck tires are not shown in the trailer view, so they map to an empty selection
    private object TireSelectionMapper : Function<DeviceIdentity, TireIdentifier> {
        override fun apply(selection: DeviceIdentity): TireIdentifier {
            return if (!selection.identifier.isTruck) {
                selection.identifier
            } else {
                TireIdentifier.EMPTY
            }
        }
    }

    /**
     * Prints the stack trace of errors from the alerts stream.
     */
    private object ErrorPrinter : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            throwable!!.printStackTrace()
        }
    }
}
