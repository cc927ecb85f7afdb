/*
 * Counts the alerts in a list in two disjoint groups, driver alerts and system alerts, judged by
 * each alert's type and its level.
 */
package com.solraria.android.conticonnectdriver

import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.AlertLevel
import com.solraria.android.conticonnectdriver.alert.AlertType

/**
 * Skips both system levels and the types NOT_AVAILABLE and MISSING_SENSOR_SIGNAL, so those two
 * types on other levels fall in neither count.
 */
fun List<Alert>.alertCount() = this.filter {
    it.alertType.level != AlertLevel.SYSTEM_WARNING &&
            it.alertType.level != AlertLevel.SYSTEM_ERROR &&
            it.alertType != AlertType.NOT_AVAILABLE &&
            it.alertType != AlertType.MISSING_SENSOR_SIGNAL
}.size

fun List<Alert>.sysAlertCount() = this.filter {
    it.alertType.level == AlertLevel.SYSTEM_WARNING ||
            it.alertType.level == AlertLevel.SYSTEM_ERROR
}.size
