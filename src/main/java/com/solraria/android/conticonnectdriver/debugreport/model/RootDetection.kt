/*
 * Holds the results of separate root checks and renders them as one section of the debug report
 * text. Every flag is a nullable Boolean that defaults to null, so an unset flag prints as the
 * word null instead of true or false. format() writes a header, then one tab-indented "name:
 * value" line per flag.
 */
package com.solraria.android.conticonnectdriver.debugreport.model

internal data class RootDetection(
    val rootManagementApps: Boolean? = null,
    val potentiallyDangerousApps: Boolean? = null,
    val suBinary: Boolean? = null,
    val busyBoxBinary: Boolean? = null,
    val dangerousProps: Boolean? = null,
    val rwPaths: Boolean? = null,
    val testKeys: Boolean? = null,
    val suExists: Boolean? = null,
    val rootNative: Boolean? = null,
    val magiskBinary: Boolean? = null
) {
    fun format(): String {
        return buildString {
            append("ROOT DETECTION\n\n")
            append("\trootManagementApps: $rootManagementApps\n")
            append("\tpotentiallyDangerousApps: $potentiallyDangerousApps\n")
            append("\tsuBinary: $suBinary\n")
            append("\tbusyBoxBinary: $busyBoxBinary\n")
            append("\tdangerousProps: $dangerousProps\n")
            append("\trwPaths: $rwPaths\n")
            append("\ttestKeys: $testKeys\n")
            append("\tsuExists: $suExists\n")
            append("\trootNative: $rootNative\n")
            // The closing blank lines separate this section from the app information that
            // DeviceReport.describe() appends right after it.
            append("\tmagiskBinary: $magiskBinary\n\n\n")
        }
    }

    override fun toString(): String {
        return "RootDetection(rootManagementApps='$rootManagementApps', potentiallyDangerousApps=$potentiallyDangerousApps, " +
            "suBinary=$suBinary, busyBoxBinary=$busyBoxBinary, dangerousProps=$dangerousProps, rwPaths=$rwPaths, " +
            "testKeys=$testKeys, suExists=$suExists, rootNative=$rootNative, magiskBinary=$magiskBinary)"
    }
}
