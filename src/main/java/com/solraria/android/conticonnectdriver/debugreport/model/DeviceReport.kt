/*
 * Holds one debug report's device, root-check, app, backend, CPC and dongle data together with a
 * CAN trace. describe() builds the readable text by calling each section's own formatter in a
 * fixed order, while toString() gives a single-line field dump.
 */
package com.solraria.android.conticonnectdriver.debugreport.model

internal data class DeviceReport(
    val timestamp: String,
    val deviceInformation: DeviceInformation,
    val rootDetection: RootDetection,
    val appInformation: AppInformation,
    val backendInformation: BackendInformation,
    val dongleVersion: String,
    val cpcInformation: CPCInformation,
    val canTrace: LinkedHashMap<Long, String>
) {
    fun describe(): String {
        return buildString {
            append("timestamp: $timestamp")
            append("\n\n")
            append("dongleVersion: $dongleVersion")
            append("\n\n\n")
            append(deviceInformation.toReportText())
            append(rootDetection.format())
            append(appInformation.toReportText())
            append(backendInformation.toReportText())
            append(cpcInformation.toReportText())
            // Because canTrace is a LinkedHashMap, entries print in insertion order, one
            // tab-indented "key - value" line each; an empty map leaves only the "canTrace:"
            // header.
            append("canTrace:\n${canTrace.entries.joinToString("\n") { "\t${it.key} - ${it.value}" }}")
            append("\n\n\n")
        }
    }

    override fun toString(): String {
        return "Report(timestamp='$timestamp', deviceInformation=$deviceInformation, rootDetection=$rootDetection, " +
            "appInformation=$appInformation, backendInformation=$backendInformation, dongleVersion='$dongleVersion', " +
            "cpcInformation=$cpcInformation, canTrace=$canTrace)"
    }
}
