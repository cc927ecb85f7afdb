/*
 * Pairs a library name with the full text of its license.
 */
package com.solraria.android.conticonnectdriver.alert

data class OpenSourceLicense(
    val libraryName: String,
    val licenseText: String
)
