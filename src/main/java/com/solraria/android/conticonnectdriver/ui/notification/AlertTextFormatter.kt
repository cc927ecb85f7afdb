/*
 * Builds a one-line summary of an alert list by counting system and non-system alerts and picking
 * singular or plural string resources. A single-alert list shows that alert's own title instead.
 * With both kinds present the tire-alert text comes first, then " | ", then the system-alert text:
 * for 2 tire alerts and 1 system alert the result is the active_alerts text for 2, then the
 * separator, then the active_sys_alert text.
 */
package com.solraria.android.conticonnectdriver.ui.notification

import android.content.Context
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alertCount
import com.solraria.android.conticonnectdriver.sysAlertCount

/**
 * Formats a summary text of all currently active alerts.
 * Differentiation between (non-)system alerts is added.
 */
object AlertTextFormatter {

    /**
     * A count of exactly 1 uses the resource without a count argument. Every other count,
     * including 0, uses the formatted plural resource.
     */
    private fun activeAlertText(context: Context, alertCount: Int): String {
        return if (alertCount == 1) context.getString(R.string.active_alert) else context.getString(R.string.active_alerts, alertCount)
    }

    private fun activeSysAlertText(context: Context, sysAlertCount: Int): String {
        return if (sysAlertCount == 1) context.getString(R.string.active_sys_alert) else context.getString(R.string.active_sys_alerts, sysAlertCount)
    }

    fun alertSummary(context: Context, alertList: List<Alert>): String {
        val sysAlertCount = alertList.sysAlertCount()
        val alertCount = alertList.alertCount()
        var notificationSummary = activeSysAlertText(context, sysAlertCount)
        val separator = " | "
        val activeAlertText = activeAlertText(context, alertCount)
        // These three flags are mutually exclusive. A list with both kinds of alert matches none
        // of them and falls through to the combined text.
        val onlySysAlerts = sysAlertCount > 0 && alertCount == 0
        val onlyTireAlerts = alertCount > 0 && sysAlertCount == 0
        val noAlerts = alertCount == 0 && sysAlertCount == 0
        // Checked before the counts, so a one-element list always shows that alert's title,
        // whatever kind it is.
        if (alertList.size == 1) {
            notificationSummary = context.getString(alertList[0].getTitleResId())
        } else if (onlySysAlerts) {
            // do nothing
        } else if (onlyTireAlerts) {
            // prepare only tire alerts summary
            notificationSummary = activeAlertText
        } else if (noAlerts) {
            notificationSummary = ""
        } else {
            // Mixed case: the tire-alert text comes first and the system-alert text last.
            notificationSummary = activeAlertText + separator + notificationSummary
        }
        return notificationSummary
    }

}
