package com.solraria.android.conticonnectdriver.ui.vehicle.service

import com.solraria.android.conticonnectdriver.alert.TireAlertGenerator
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.solraria.android.cpcsdk.model.CtiTireSensorElectricalFault
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning
import com.solraria.android.cpcsdk.model.TireLeakStatus
import com.solraria.android.cpcsdk.model.TirePressureThresholdDetection
import com.solraria.android.cpcsdk.model.TtmDataStatus
import com.solraria.android.cpcsdk.model.TtmPositionStatus
import com.solraria.android.cpcsdk.model.TtmState

/**
 * Returns the current [TtmDataStatus].
 * In case that the merged messages contain a [TireCondition], the tire enable status included in that message will be returned.
 * Otherwise the enable status will be derived from the TTM data.
 */
fun getTireEnableStatus(mergedTireMessages: TireAlertGenerator): TtmDataStatus {
    // In every getter here a tireCondition takes precedence over ttmData. With neither present,
    // the neutral value is returned.
    return if (mergedTireMessages.tireCondition != null) {
        mergedTireMessages.tireCondition!!.ctiTireSensorEnableStatus
    } else if (mergedTireMessages.ttmData != null) {

        val alarmAndWarning = mergedTireMessages.ttmData!!.alarmAndWarning
        val ttmState = mergedTireMessages.ttmData!!.state

        // Mute is checked first, so a muted TTM reports TTM_MUTE even when no data arrived since
        // power on.
        if (alarmAndWarning == TireAlarmAndWarning.TTM_MUTE) {
            TtmDataStatus.TTM_MUTE
        } else if (ttmState == TtmState.NO_TTM_DATA_SINCE_POWER_ON) {
            TtmDataStatus.NO_TTM_DATA_SINCE_POWER_ON
        } else {
            TtmDataStatus.OK
        }
    } else {
        TtmDataStatus.OK
    }
}

/**
 * Generates a [TirePressureThresholdDetection] value from the merged messages.
 * In case of [TireCondition] the nested pressure detection will be returned.
 * Otherwise the alarm and warning information of the TTM data will be used
 * to generate a [TirePressureThresholdDetection] value.
 * @return Associated [TirePressureThresholdDetection] value.
 */
fun getPressureThresholdDetection(mergedTireMessages: TireAlertGenerator): TirePressureThresholdDetection {
    return if (mergedTireMessages.tireCondition != null) {
        mergedTireMessages.tireCondition!!.tirePressureThresholdDetection
    } else if (mergedTireMessages.ttmData != null) {

        val alarmAndWarning = mergedTireMessages.ttmData!!.alarmAndWarning
        when {
            // Branch order matters: an under-inflation warning or alarm is reported even when the
            // TTM is also defective.
            alarmAndWarning == TireAlarmAndWarning.UNDER_INFLATION_WARNING -> TirePressureThresholdDetection.UNDER_PRESSURE
            alarmAndWarning == TireAlarmAndWarning.UNDER_INFLATION_ALARM -> TirePressureThresholdDetection.EXTREME_UNDER_PRESSURE
            mergedTireMessages.ttmData!!.isTtmDefective -> TirePressureThresholdDetection.SENSOR_ERROR
            else -> TirePressureThresholdDetection.NO_WARNING_PRESSURE
        }
    } else {
        TirePressureThresholdDetection.NO_WARNING_PRESSURE
    }
}

/**
 * Retrieves the [TireLeakStatus] from the merged messages.
 * In case of a [TireCondition] message, its tire status will be returned.
 * Otherwise the alarm and warning information and the [TtmPositionStatus] of the TTM data
 * will be used in order to determine the [TireLeakStatus] to be returned.
 * @return Associated [TireLeakStatus] of the given messages.
 */
fun getTireStatus(mergedTireMessages: TireAlertGenerator): TireLeakStatus {
    return if (mergedTireMessages.tireCondition != null) {
        mergedTireMessages.tireCondition!!.ctiTireStatus
    } else if (mergedTireMessages.ttmData != null) {

        val alarmAndWarning = mergedTireMessages.ttmData!!.alarmAndWarning
        val sensorType = mergedTireMessages.ttmData!!.tireSensorType

        // A leak alarm outranks a loose or turned sensor position.
        if (alarmAndWarning == TireAlarmAndWarning.TIRE_LEAK_ALARM) {
            TireLeakStatus.TIRE_LEAK_DETECTED
        } else if (sensorType == TtmPositionStatus.TTM_LOOSE || sensorType == TtmPositionStatus.TTM_TURNED) {
            TireLeakStatus.TTM_LOOSE_OR_TURNED
        } else {
            TireLeakStatus.OK
        }
    } else {
        TireLeakStatus.OK
    }
}

/**
 * Determines the battery status from the given merged messages.
 * In case of a [TireCondition] its electrical fault value will be returned.
 * Otherwise the battery status will be LOW_BATTERY if the battery flag of the TTM data is set.
 * In all other cases the battery status is OK.
 * @return A [CtiTireSensorElectricalFault] reflecting the battery status within the given messages.
 */
fun getPowerStatus(mergedTireMessages: TireAlertGenerator): CtiTireSensorElectricalFault {
    // The default stays OK unless a tireCondition supplies a value or the TTM battery flag is set.
    var powerStatus = CtiTireSensorElectricalFault.OK
    if (mergedTireMessages.tireCondition != null) {

        powerStatus = mergedTireMessages.tireCondition!!.ctiTireSensorElectricalFault

    } else if (mergedTireMessages.ttmData != null) {
        if (mergedTireMessages.ttmData!!.isBatteryFlag) {
            powerStatus = CtiTireSensorElectricalFault.LOW_BATTERY
        }
    }
    return powerStatus
}

/**
 * Returns the air leakage value included in the [TireCondition] of the merged messages.
 * @return The air leakage value, or 65535 if there is no tire condition or the value is missing or erroneous.
 */
fun getAirLeakage(mergedTireMessages: TireAlertGenerator): Long {

    val tireCondition = mergedTireMessages.tireCondition
    // 65535 is returned when there is no condition, no leakage value, or the value is flagged as
    // an error.
    var airLeakageValue = 65535.toLong()
    if (tireCondition != null) {

        val airLeakage = tireCondition.tireAirLeakage
        if (airLeakage != null) {
            if (!airLeakage.isError) {
                // The value passes through Int first, so the result never exceeds the Int range.
                airLeakageValue = airLeakage.value.toInt().toLong()
            }
        }
    }
    return airLeakageValue
}

/**
 * Extracts the included temperature of the given [TireReading].
 * @return Temperature value, or 1701 if the temperature is erroneous.
 */
fun getTemperature(tire: TireReading): Float {

    // Passing through Int drops any fraction, e.g. 23.8 becomes 23.0. 1701 is returned only for an
    // erroneous reading.
    return if (tire.temperature.isError) 1701.0f else tire.temperature.value.toInt().toFloat()
}

/**
 * Extracts the included pressure of the given [TireReading], multiplied by 1000.
 *
 * @return Pressure value, or 6.5E7 if the pressure is erroneous.
 */
fun getPressure(tire: TireReading): Float {

    // For example, 8.5 becomes 8500.0. An erroneous reading yields 6.5E7 instead of being scaled.
    return if (tire.pressure.isError) 6.5E7f else tire.pressure.value * 1000f
}
