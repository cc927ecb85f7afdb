/*
 * Holds app-level facts for the debug report and renders them as the "APP INFORMATION" section.
 * The defaults mark values that were not collected: "N/A", -1, or null, and null prints as the
 * word "null".
 */
package com.solraria.android.conticonnectdriver.debugreport.model

data class AppInformation(
    private val versionName: String = "N/A",
    private val versionCode: Int = -1,
    private val ignoringBatteryOptimization: Boolean? = null,
    private val locationAccessGrantedForeground: Boolean? = null,
    private val locationAccessGrantedBackground: Boolean? = null
) {
    /**
     * Each field becomes one tab-indented line under the header and a blank line. The section ends
     * with three newlines, so the next concatenated section follows after two blank lines.
     */
    internal fun toReportText(): String {
        val sVersionName = "\tversionName: $versionName"
        val sVersionCode = "\tversionCode: $versionCode"
        val sIgnoringBatteryOptimization = "\tignoringBatteryOptimization: $ignoringBatteryOptimization"
        val sLocationAccessGrantedForeground = "\tlocationAccessGrantedForeground: $locationAccessGrantedForeground"
        val sLocationAccessGrantedBackground = "\tlocationAccessGrantedBackground: $locationAccessGrantedBackground"
        return "APP INFORMATION\n\n$sVersionName\n$sVersionCode\n" +
                "$sIgnoringBatteryOptimization\n$sLocationAccessGrantedForeground\n" +
                "$sLocationAccessGrantedBackground\n\n\n"
    }

    /**
     * Mirrors the data-class form and quotes the String field, so an empty versionName shows as
     * ''.
     */
    override fun toString(): String =
        "AppInformation(versionName='$versionName', versionCode=$versionCode, " +
                "ignoringBatteryOptimization=$ignoringBatteryOptimization, " +
                "locationAccessGrantedForeground=$locationAccessGrantedForeground, " +
                "locationAccessGrantedBackground=$locationAccessGrantedBackground)"
}
