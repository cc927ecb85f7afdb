/*
 * Turns tire mileage readings into TireBatteryStatus records for one CCU. Each tire's TTM id comes
 * from the mapping, and mileage and battery level are derived with error substitutions. A reading
 * missing any of the three values is dropped, so the result can be shorter than the input, and it
 * is empty for empty input.
 */
package com.solraria.android.conticonnectdriver.util

import com.solraria.android.conticonnectdriver.alert.TireAlertGenerator
import com.solraria.android.cpcsdk.model.TireMileageData
import timber.log.Timber
import app.vehicle.telemetry.TireBatteryStatus

object TtmDataMapper {

    fun toTc2List(ccuId: String, ttmData2List: List<TireMileageData>, tireIdMapping: Map<Int, TireAlertGenerator>): List<TireBatteryStatus> {
        Timber.d("Creating TC2-List...")

        val tcBatteryList: MutableList<TireBatteryStatus> = mutableListOf()

        ttmData2List.forEach { ttmData2 ->
            val ttmId = tireIdMapping[ttmData2.tireId]?.createTireReading()?.ttmId
            Timber.d("Mapped TTM ID for tire ${ttmData2.tireId} is '$ttmId'")

            val mileage = getMileage(ttmData2)
            Timber.d("Mapped mileage for tire ${ttmData2.tireId} is '$mileage'")

            val batteryLevel = getBatteryLevel(ttmData2)
            Timber.d("Mapped battery level for tire ${ttmData2.tireId} is '$batteryLevel'")

            if (ttmId != null && mileage != null && batteryLevel != null) {
                tcBatteryList.add(TireBatteryStatus(ccuId, ttmId, mileage, batteryLevel))
            }
        }

        Timber.d("Created TC2-List containing ${tcBatteryList.size} items")
        return tcBatteryList
    }

    private fun getMileage(ttmData2: TireMileageData): Int? {
        // Error code 7 becomes 25500; any other error gives null, which drops the entry.
        return if (ttmData2.mileage.isError && ttmData2.mileage.error.code == 7) {
            25500
        } else if (!ttmData2.mileage.isError) {
            ttmData2.mileage.value
        } else {
            null
        }
    }

    private fun getBatteryLevel(ttmData2: TireMileageData): Int? {
        // Same rule as getMileage, with 105 used for error code 7.
        return if (ttmData2.batteryIndicator.isError && ttmData2.batteryIndicator.error.code == 7) {
            105
        } else if (!ttmData2.batteryIndicator.isError) {
            ttmData2.batteryIndicator.value
        } else {
            null
        }
    }

}
