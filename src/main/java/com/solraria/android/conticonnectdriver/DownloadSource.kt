/*
 * Lists the download sources, each paired with a fixed string value.
 */
package com.solraria.android.conticonnectdriver

enum class DownloadSource(val value: String) {
    PLAYSTORE("playStore"), NORSALIN("norsalin"), TRIMBLE("trimble"), CONTIWEBSITE("contiWebsite")
}
