/*
 * Outcome of producing a report: Success carries a code, and Failure carries nothing.
 */
package com.solraria.android.conticonnectdriver.debugreport.model

sealed class ReportResult {
    data class Success(internal val code: String) : ReportResult()
    object Failure : ReportResult()
}
