/*
 * Holds CCU and vehicle configuration for the debug report. ccuId is internal because ReportZipper
 * builds the report file name from it. The other fields are private and appear only through
 * toReportText and toString. The defaults "N/A", -1 and null mark values that were not collected.
 */
package com.solraria.android.conticonnectdriver.debugreport.model

data class CPCInformation(
    internal val ccuId: String = "N/A",
    private val ccuVersion: String = "N/A",
    private val axleCount: Int = -1,
    private val ttmCount: Int = -1,
    private val truckTireCount: Int = -1,
    private val trailerTireCount: Int = -1,
    private val rcpMapping: Map<String, Double> = mapOf(),
    private val lowPressureThreshold: Int = -1,
    private val veryLowPressureThreshold: Int = -1,
    private val highTemperatureThreshold: Int = -1,
    private val atl: String = "N/A",
    private val isTireCountOk: Boolean? = null,
    private val mtiAvailable: Boolean? = null,
    private val tcsiAvailable: Boolean? = null,
    private val ecuIdInfoAvailable: Boolean? = null,
    private val ecuSupplierSwVersionAvailable: Boolean? = null,
) {
    internal fun toReportText(): String {
        // Each rcpMapping entry becomes a "\t\tkey - value" line, with the Double printed by
        // Kotlin's toString, so key "1" with 8.5 gives "\t\t1 - 8.5". An empty map leaves a blank
        // line between the "rcpMapping:" header and lowPressureThreshold.
        val sRcpMapping = rcpMapping.entries.joinToString(separator = "\n") { entry ->
            "\t\t${entry.key} - ${entry.value}"
        }

        val sCcuId = "\tccuId: $ccuId"
        val sCcuVersion = "\tccuVersion: $ccuVersion"
        val sAxleCount = "\taxleCount: $axleCount"
        val sTtmCount = "\tttmCount: $ttmCount"
        val sTruckTireCount = "\ttruckTireCount: $truckTireCount"
        val sTrailerTireCount = "\ttrailerTireCount: $trailerTireCount"
        val sRcpMappingJoined = "\trcpMapping:\n$sRcpMapping"
        val sLowPressureThreshold = "\tlowPressureThreshold: $lowPressureThreshold"
        val sVeryLowPressureThreshold = "\tveryLowPressureThreshold: $veryLowPressureThreshold"
        val sHighTemperatureThreshold = "\thighTemperatureThreshold: $highTemperatureThreshold"
        val sAtl = "\tatl: $atl"
        val sIsTireCountOk = "\tisTireCountOk: $isTireCountOk"
        val sMtiAvailable = "\tmtiAvailable: $mtiAvailable"
        val sTcsiAvailable = "\ttcsiAvailable: $tcsiAvailable"
        val sEcuIdInfoAvailable = "\tecuIdInfoAvailable: $ecuIdInfoAvailable"
        val sEcuSupplierSwVersionAvailable = "\tecuSupplierSwVersionAvailable: $ecuSupplierSwVersionAvailable"
        // The order of this concatenation fixes the order of lines in the report. A new field
        // needs both its own line and a place here. The section ends with three newlines, like the
        // other sections.
        return "CPC INFORMATION\n\n$sCcuId\n$sCcuVersion\n" +
                "$sAxleCount\n$sTtmCount\n$sTruckTireCount\n$sTrailerTireCount\n" +
                "$sRcpMappingJoined\n$sLowPressureThreshold\n$sVeryLowPressureThreshold\n" +
                "$sHighTemperatureThreshold\n$sAtl\n$sIsTireCountOk\n$sMtiAvailable\n" +
                "$sTcsiAvailable\n$sEcuIdInfoAvailable\n$sEcuSupplierSwVersionAvailable" +
                "\n\n\n"
    }

    override fun toString(): String =
        "CPCInformation(ccuId='$ccuId', ccuVersion='$ccuVersion', axleCount=$axleCount, ttmCount=$ttmCount, " +
                "truckTireCount=$truckTireCount, trailerTireCount=$trailerTireCount, rcpMapping=$rcpMapping, " +
                "lowPressureThreshold=$lowPressureThreshold, veryLowPressureThreshold=$veryLowPressureThreshold, " +
                "highTemperatureThreshold=$highTemperatureThreshold, atl='$atl', isTireCountOk=$isTireCountOk, " +
                "mtiAvailable=$mtiAvailable, tcsiAvailable=$tcsiAvailable, ecuIdInfoAvailable=$ecuIdInfoAvailable, " +
                "ecuSupplierSwVersionAvailable=$ecuSupplierSwVersionAvailable)"
}
