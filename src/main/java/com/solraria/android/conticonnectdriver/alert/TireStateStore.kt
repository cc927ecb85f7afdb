/*
 * Keeps per-tire alert state built from tire-sensor bus messages and decides which incoming
 * readings are new. Each message is routed by its declared type to an inserter. hasReading runs
 * the inserter's test to ask whether the reading changes anything, withReading runs its accept to
 * store it, and isActive only says whether the type is handled. Tires are created from
 * GraphicalPositionConfiguration messages and shared between three concurrent maps, and later
 * readings find their tire by location or by id or are dropped with a warning. SystemStatus can
 * wipe all tires, and located TireConfigurationStatus messages refresh thresholds kept in the
 * companion object.
 */
package com.solraria.android.conticonnectdriver.alert

import tpms.sdk.bluetooth.link.bus.BusMessage
import com.solraria.android.conticonnectdriver.alert.serialize.BatteryStatusSerializer
import com.solraria.android.conticonnectdriver.alert.serialize.LowBatterySerializer
import com.solraria.android.conticonnectdriver.alert.serialize.PressureSerializer
import com.solraria.android.conticonnectdriver.alert.serialize.SensorDataSerializer
import com.solraria.android.conticonnectdriver.alert.serialize.SensorDefectSerializer
import com.solraria.android.conticonnectdriver.alert.serialize.SensorEnableStatusSerializer
import com.solraria.android.conticonnectdriver.alert.serialize.SensorMountSerializer
import com.solraria.android.conticonnectdriver.alert.serialize.TireLeakStatusSerializer
import com.solraria.android.conticonnectdriver.alert.serialize.WarningTypeSerializer
import com.solraria.android.conticonnectdriver.callbacks.MessageConverter
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning
import com.solraria.android.cpcsdk.model.CtiTireSensorElectricalFault
import com.solraria.android.cpcsdk.model.GraphicalPositionConfiguration
import com.solraria.android.cpcsdk.model.Location2
import com.solraria.android.cpcsdk.model.RssiReading
import com.solraria.android.cpcsdk.model.SystemStatus
import com.solraria.android.cpcsdk.model.SystemType
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning
import com.solraria.android.cpcsdk.model.TireCondition
import com.solraria.android.cpcsdk.model.TireConfigurationStatus
import com.solraria.android.cpcsdk.model.TireLeakStatus
import com.solraria.android.cpcsdk.model.TirePressureRequirement
import com.solraria.android.cpcsdk.model.TirePressureThresholdDetection
import com.solraria.android.cpcsdk.model.TtmData
import com.solraria.android.cpcsdk.model.TtmDataStatus
import com.solraria.android.cpcsdk.model.TtmPositionStatus
import com.solraria.android.cpcsdk.model.TtmState
import com.google.common.collect.ImmutableMap
import timber.log.Timber
import com.solraria.android.conticonnectdriver.alert.AlertStore.Inserter
import java.util.concurrent.ConcurrentHashMap

class TireStateStore : AlertStore {

    /**
     * Keyed by a model class or by a string identifier. The store never looks these up itself; the
     * whole map is handed to every TireAlertGenerator built in initTire.
     */
    private val messageCodecs: Map<Any, MessageConverter<Alert, *>> =
        ImmutableMap.builder<Any, MessageConverter<Alert, *>>()
            .put(TireAlarmAndWarning::class.java, WarningTypeSerializer())
            .put(TtmDataStatus::class.java, SensorEnableStatusSerializer())
            .put(TireLeakStatus::class.java, TireLeakStatusSerializer())
            .put(TirePressureThresholdDetection::class.java, PressureSerializer())
            .put(TtmPositionStatus::class.java, SensorMountSerializer())
            .put(CtiTireSensorElectricalFault::class.java, BatteryStatusSerializer())
            .put(TtmState::class.java, SensorDataSerializer())
            .put("TTM_DEFECTIVE_IDENTIFIER", SensorDefectSerializer())
            .put("BATTERY_FLAG_IDENTIFIER", LowBatterySerializer())
            .build()

    /**
     * Lookups need message.type to equal one of these classes exactly. A type not listed here
     * makes hasReading return false, makes withReading a logged no-op, and makes isActive return
     * false.
     */
    private val inserters = ImmutableMap.builder<Class<*>, Inserter<*>>().apply {
        put(GraphicalPositionConfiguration::class.java, TireInitInserter())
        put(TireCondition::class.java, TireConditionInserter())
        put(TirePressureRequirement::class.java, TireCondition2Inserter())
        put(TtmData::class.java, TtmDataInserter())
        put(TireConfigurationStatus::class.java, TireStatusInserter())
        put(SystemStatus::class.java, SystemStatusInserter())
        put(RssiReading::class.java, RssiInserter())
    }.build()

    /**
     * The last accepted SystemStatus. SystemStatusInserter.test compares against it, so a repeated
     * status counts as unchanged, and the first status after construction or reset counts as new.
     */
    private var currentSystemStatus: SystemStatus? = null
    /**
     * Holds the last TireConfigurationStatus with an INVALID location. initTire gives it to tires
     * created afterwards, so a status that arrives before its tire is not lost.
     */
    private var lastTireStatus: TireConfigurationStatus? = null

    /**
     * One TireAlertGenerator instance can sit in all three maps. tiresById holds every initialized
     * tire, and the two Location2-keyed maps hold only tires whose location is valid.
     */
    private val tiresByGraphicalPos: MutableMap<Location2, TireAlertGenerator> = ConcurrentHashMap()
    private val tiresById: MutableMap<Int, TireAlertGenerator> = ConcurrentHashMap()
    private val tiresByLocation: MutableMap<Location2, TireAlertGenerator> = ConcurrentHashMap()

    /**
     * Only tires with a valid location appear here, keyed by graphical position.
     */
    override val states: Map<Location2, TireAlertGenerator>
        get() = tiresByGraphicalPos

    /**
     * The inserter's test can change state: condition and TTM tests stamp lastReceivedMillis even
     * when they return false.
     */
    override fun hasReading(message: BusMessage): Boolean {
        val dataClass = message.type
        // Dispatch is on message.type, not the runtime class of the value, so the value must
        // match the handler's parameter type.
        val handler = inserters[message.type]
        return if (handler != null) {
            @Suppress("UNCHECKED_CAST") // handlers are parametrized with proper type, and messages with key are subtypes
            (handler as Inserter<Any>).test(message.value)
        } else {
            Timber.e("No inserter found for ${dataClass.name}")
            false
        }
    }

    /**
     * Checks only that the type is registered, not what the value contains.
     */
    override fun isActive(message: BusMessage): Boolean =
        inserters.containsKey(message.type)

    /**
     * Keyed by tire id, so unlike states it also includes tires whose location is INVALID.
     */
    override val statesByPosition: Map<Int, TireAlertGenerator>
        get() = tiresById

    /**
     * Runs accept without running test first, so a changed-or-not check is up to the caller. Only
     * TireInitInserter repeats its own test inside accept. The method returns this so calls can be
     * chained.
     */
    override fun withReading(message: BusMessage): AlertStore {
        val dataClass = message.type
        val handler = inserters[message.type]
        if (handler != null) {
            @Suppress("UNCHECKED_CAST")
            (handler as Inserter<Any>).accept(message.value)
        } else {
            Timber.e("No inserter found for ${dataClass.name}")
        }
        return this
    }

    /**
     * Based on tiresById, so a store whose only tires have an INVALID location is not empty even
     * though states is empty.
     */
    override val isEmpty: Boolean
        get() = tiresById.isEmpty()

    /**
     * Clearing both remembered statuses makes the next SystemStatus and the next INVALID-location
     * configuration status count as changed.
     */
    override fun reset() {
        tiresByGraphicalPos.clear()
        tiresByLocation.clear()
        tiresById.clear()
        currentSystemStatus = null
        lastTireStatus = null
    }

    private fun initTire(gpc: GraphicalPositionConfiguration) {
        val tire = TireAlertGenerator(messageCodecs, gpc)

        Timber.d("Initializing Tire with id=${gpc.tireId}, location=${gpc.tireLocation}, graphicalPos=${gpc.graphicalPosition}")
        // A tire with no valid location can only receive configuration status through
        // lastTireStatus or updateTireStatus, because the location-keyed inserters can never find
        // it.
        if (gpc.tireLocation == Location2.INVALID) {
            lastTireStatus?.let { tire.coldInflationData = it }
        }

        // Only tires with a valid location become reachable by location and visible in states.
        if (gpc.tireLocation != Location2.INVALID) {
            tiresByGraphicalPos[gpc.graphicalPosition] = tire
            tiresByLocation[gpc.tireLocation] = tire
        }
        // Every tire is registered by id. A new configuration for an existing id replaces the
        // generator, and the readings held by the old one are discarded.
        tiresById[gpc.tireId] = tire
    }

    // Remembers the status and applies it to every tire that is not displayable
    private fun updateTireStatus(status: TireConfigurationStatus) {
        lastTireStatus = status
        // Each tire is fetched again and null-checked because an entry can be removed from the
        // concurrent map while the loop runs.
        for (num in tiresById.keys) {
            val tire = tiresById[num]
            if (tire != null && !tire.graphicalPositionConfiguration.isDisplayable) {
                tire.coldInflationData = status
            }
        }
    }

    private inner class TireInitInserter : Inserter<GraphicalPositionConfiguration> {
        override fun accept(message: GraphicalPositionConfiguration) {
            if (test(message)) {
                initTire(message)
            }
        }

        override fun test(message: GraphicalPositionConfiguration): Boolean {
            // When no tire has this id, the left side compares null with the message and is true.
            // Resending an identical configuration gives false, so the tire is not rebuilt and
            // keeps its readings. Unsupported system types are never accepted.
            return (tiresById[message.tireId]?.graphicalPositionConfiguration != message) &&
                (message.system != SystemType.NOT_SUPPORTED_1) && (message.system != SystemType.NOT_SUPPORTED_2)
        }
    }

    private inner class TireConditionInserter : Inserter<TireCondition> {
        override fun accept(message: TireCondition) {
            // Found only for tires initialized with a valid location.
            val tire = tiresByLocation[message.location]
            if (tire != null) {
                tire.tireCondition = message
            } else {
                Timber.w("dropping TireCondition because location ${message.location} was not initialized (yet?)")
            }
        }

        override fun test(message: TireCondition): Boolean {
            val tire = tiresByLocation[message.location]
            if (tire != null) {
                // Merely checking a reading stamps the tire's lastReceivedMillis with the current time, even
                // when this returns false because the condition is unchanged.
                tire.lastReceivedMillis = System.currentTimeMillis()
            }
            // A reading for an unknown location gives false. The first condition for a known tire
            // gives true, assuming no condition was set when the tire was created.
            return tire != null && tire.tireCondition != message
        }
    }

    /**
     * Follows the same location lookup as TireConditionInserter but does not touch
     * lastReceivedMillis.
     */
    private inner class TireCondition2Inserter : Inserter<TirePressureRequirement> {
        override fun accept(message: TirePressureRequirement) {
            val tire = tiresByLocation[message.location]
            if (tire != null) {
                tire.tireCondition2 = message
            } else {
                Timber.w("dropping TireCondition2 because location ${message.location} was not initialized (yet?)")
            }
        }

        override fun test(message: TirePressureRequirement): Boolean {
            val tire = tiresByLocation[message.location]
            return tire != null && tire.tireCondition2 != message
        }
    }

    private inner class TireStatusInserter : Inserter<TireConfigurationStatus> {
        override fun accept(message: TireConfigurationStatus) {
            // There are three outcomes. A known location stores the data and updates the shared
            // thresholds. INVALID stores the status for non-displayable tires without touching the
            // thresholds. Any other location is dropped.
            val tire = tiresByLocation[message.location]
            if (tire != null) {
                tire.coldInflationData = message
                updateThresholds(message)
            } else if (message.location == Location2.INVALID) {
                updateTireStatus(message)
            } else {
                Timber.w("dropping TireCondition because location ${message.location} was not initialized (yet?)")
            }
        }

        override fun test(message: TireConfigurationStatus): Boolean {
            val tire = tiresByLocation[message.location]
            // An INVALID-location status is new only when it differs from the one last remembered,
            // even if no tire exists yet.
            return (tire != null && tire.coldInflationData != message) ||
                (message.location == Location2.INVALID && message != lastTireStatus)
        }
    }

    private inner class TtmDataInserter : Inserter<TtmData> {
        override fun accept(message: TtmData) {
            // Looked up by id, so tires with an INVALID location also receive TTM data.
            tiresById[message.tireId]?.let {
                it.ttmData = message
            } ?: run {
                Timber.w("dropping TTMData because tireID ${message.tireId} was not initialized (yet?)")
            }
        }

        override fun test(message: TtmData): Boolean {
            val tire = tiresById[message.tireId]
            if (tire != null) {
                // Same side effect as for TireCondition: hasReading refreshes lastReceivedMillis for any known
                // tire, whether or not the data changed.
                tire.lastReceivedMillis = System.currentTimeMillis()
            }
            return tire != null && tire.ttmData != message
        }
    }

    private inner class RssiInserter : Inserter<RssiReading> {
        override fun accept(message: RssiReading) {
            tiresById[message.tireId]?.let {
                it.sensorInfo = message
            } ?: run {
                Timber.w("dropping RSSI because tireID ${message.tireId} was not initialized (yet?)")
            }
        }

        /**
         * An unknown tire id gives false, and a known tire gives true whenever the stored sensor
         * info differs from the message.
         */
        override fun test(message: RssiReading) =
            tiresById[message.tireId]?.let {
                (it.sensorInfo == null) || (it.sensorInfo != message)
            } ?: false
    }

    private inner class SystemStatusInserter : Inserter<SystemStatus> {
        override fun accept(message: SystemStatus) {
            currentSystemStatus = message
            currentSystemStatus?.run {
                // For example, NOT_ACTIVE or ONGOING leave the maps alone, and any other learning
                // state wipes them. The statuses remembered in currentSystemStatus and
                // lastTireStatus survive the wipe.
                if (automaticTrailerLearning != AutomaticTrailerLearning.NOT_ACTIVE
                    && automaticTrailerLearning != AutomaticTrailerLearning.ONGOING
                ) {
                    // All tires are cleared unless trailer learning is NOT_ACTIVE or ONGOING
                    tiresByGraphicalPos.clear()
                    // Once the maps are wiped, tires come back only through new
                    // GraphicalPositionConfiguration messages. Because TireInitInserter.test then
                    // finds no tire for the id, even a configuration identical to the earlier one
                    // is accepted again.
                    tiresByLocation.clear()
                    tiresById.clear()
                }
            }
        }

        /**
         * Compares against the last accepted status, so before any status has arrived every
         * message is new.
         */
        override fun test(message: SystemStatus) = currentSystemStatus != message
    }

    /**
     * These values can be read anywhere but only changed through updateThresholds, which is called
     * only for configuration statuses with a known location.
     */
    companion object {
        var underPressureThreshold: Int? = null
            private set
        var overTemperature: Int? = null
            private set
        var extremeUnderPressureThreshold: Int? = null
            private set

        /**
         * Each value always ends up equal to the latest field value: the null check only matters for
         * the first assignment. The values are shared by every store instance and are not cleared by
         * reset.
         */
        fun updateThresholds(tcsi: TireConfigurationStatus) {
            if (overTemperature == null || (overTemperature != tcsi.overTemperature)) {
                overTemperature = tcsi.overTemperature
            }
            if (underPressureThreshold == null || (underPressureThreshold != tcsi.underPressureThreshold)) {
                underPressureThreshold = tcsi.underPressureThreshold
            }
            if (extremeUnderPressureThreshold == null || (extremeUnderPressureThreshold != tcsi.extremeUnderPressureThreshold)) {
                extremeUnderPressureThreshold = tcsi.extremeUnderPressureThreshold
            }
        }
    }
}
