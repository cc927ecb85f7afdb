/*
 * Holds phone facts for the debug report, rendered as the "DEVICE INFORMATION" section. Values
 * that were not collected show as "N/A", -1 or null.
 */
package com.solraria.android.conticonnectdriver.debugreport.model

data class DeviceInformation(
    private val manufacturer: String = "N/A",
    private val model: String = "N/A",
    private val androidVersion: Int = -1,
    private val gpsEnabled: Boolean? = null,
) {
    /**
     * Four tab-indented lines follow the header and a blank line, then three newlines separate
     * this section from the next.
     */
    internal fun toReportText(): String {
        val sManufacturer = "\tmanufacturer: $manufacturer"
        val sModel = "\tmodel: $model"
        val sAndroidVersion = "\tandroidVersion: $androidVersion"
        val sGpsEnabled = "\tgpsEnabled: $gpsEnabled"
        return "DEVICE INFORMATION\n\n$sManufacturer\n$sModel\n" +
                "$sAndroidVersion\n$sGpsEnabled\n\n\n"
    }

    override fun toString(): String =
        "DeviceInformation(manufacturer='$manufacturer', model='$model', androidVersion=$androidVersion, " +
                "gpsEnabled=$gpsEnabled)"
}
