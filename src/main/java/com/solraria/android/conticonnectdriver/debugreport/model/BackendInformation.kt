/*
 * Holds backend status for the debug report, rendered by toReportText as the "BACKEND INFORMATION"
 * section.
 */
package com.solraria.android.conticonnectdriver.debugreport.model

data class BackendInformation(
    private val otp: String = "N/A",
    private val vehicleId: String = "N/A",
    private val liveEnabled: Boolean? = null,
    private val liveLocationEnabled: Boolean? = null,
    private val errors: Map<String, String> = LinkedHashMap(),
) {
    /**
     * Errors appear as double-tab "key - value" lines in the map's iteration order, which is
     * insertion order for the default LinkedHashMap. With no errors, the "errors:" header is
     * followed directly by the trailing blank lines.
     */
    internal fun toReportText(): String {
        val sErrors = errors.entries.joinToString(separator = "\n") { entry ->
            "\t\t${entry.key} - ${entry.value}"
        }

        val sOtp = "\totp: $otp"
        val sVehicleId = "\tvehicleId: $vehicleId"
        val sLiveEnabled = "\tliveEnabled: $liveEnabled"
        val sLiveLocationEnabled = "\tliveLocationEnabled: $liveLocationEnabled"
        val sErrorsJoined = "\terrors:\n$sErrors"
        return "BACKEND INFORMATION\n\n$sOtp\n$sVehicleId\n" +
                "$sLiveEnabled\n$sLiveLocationEnabled\n$sErrorsJoined\n\n\n"
    }

    override fun toString(): String =
        "BackendInformation(otp='$otp', vehicleId='$vehicleId', liveEnabled=$liveEnabled, " +
                "liveLocationEnabled=$liveLocationEnabled, errors=$errors)"
}
