package com.solraria.android.conticonnectdriver.ui.notification

import android.util.SparseArray
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alerts.AlertSortingTransformer
import io.reactivex.Observable

/**
 * Class which groups alerts by their TireIdentifier and notifies its internal listener
 * interface of state changes.
 */
class AlertNotifier(private val listener: AlertNotificationListener) {

    private val highestAlerts = SparseArray<Alert>()

    /**
     * Selects the first element (ordered by AlertSortingTransformer) of each list
     * present in the provided SparseArray.
     */
    private fun selectHighest(array: SparseArray<List<Alert>>): SparseArray<Alert> {
        val result = SparseArray<Alert>()
        for (i in 0 until array.size()) {
            val key = array.keyAt(i)
            val highestAlert = Observable.fromIterable(array[key])
                    .compose(AlertSortingTransformer.INSTANCE)
                    .blockingFirst()
            result.put(key, highestAlert)
        }
        return result
    }

    /**
     * Groups each alert of the provided list according to its tire.
     */
    private fun groupByKey(list: List<Alert>): SparseArray<List<Alert>> {
        val sparseArray = SparseArray<List<Alert>>()
        list.forEach { alert ->
            alert.tireIdentifier.tireId?.toInt()?.let { tireId ->
                val tireAlertsList = ArrayList<Alert>()
                // Alerts whose tireId is null are skipped entirely. Each put stores a fresh list
                // copy plus the new alert, so order within a tire follows input order.
                sparseArray[tireId]?.let { tireAlertsList.addAll(it) }
                tireAlertsList.add(alert)
                sparseArray.put(tireId, tireAlertsList)
            }
        }
        return sparseArray
    }

    /**
     * Updates the internal set of alerts grouped by their TireIdentifier.
     * Depending on the changes on each group listener functions are invoked.
     */
    fun updateAlerts(alertList: List<Alert>) {
        val grouped = groupByKey(alertList)
        val highestAlerts = selectHighest(grouped)

        // check which positions are no longer affected
        val clonedAlerts = this.highestAlerts.clone()
        // Iterate over a copy because entries are removed from this.highestAlerts inside the loop;
        // removing from the array being indexed would shift positions and skip keys.
        for (pos in 0 until clonedAlerts.size()) {
            val key = clonedAlerts.keyAt(pos)
            val highestAlert = clonedAlerts.valueAt(pos)
            // The tire no longer has any alert in the new list, so it is dropped and reported as
            // removed.
            if (highestAlerts.indexOfKey(key) < 0) {
                this.highestAlerts.remove(key)
                listener.onAlertRemoved(key)
            } else if (highestAlert == highestAlerts[key]) {
                // Alert equality decides this: an unchanged highest alert is taken out here so the
                // second loop fires no callback for it.
                highestAlerts.remove(key) // already handled
            }
        }
        // parse all remaining (new || updated) alerts
        for (pos in 0 until highestAlerts.size()) {
            val key = highestAlerts.keyAt(pos)
            val highestAlert = highestAlerts.valueAt(pos)
            // Must be read before the put below, or every key would look known and onAlertAdded
            // would never fire.
            val isKnown = this.highestAlerts.indexOfKey(key) >= 0
            this.highestAlerts.put(key, highestAlert)
            if (isKnown) {
                listener.onAlertChanged(key, highestAlert)
            } else {
                listener.onAlertAdded(key, highestAlert)
            }
        }
    }

    /**
     * Every callback's alertId receives the tire id key from groupByKey, not an id of the alert
     * itself.
     */
    interface AlertNotificationListener {
        fun onAlertAdded(alertId: Int, alert: Alert)
        fun onAlertChanged(alertId: Int, alert: Alert)
        fun onAlertRemoved(alertId: Int)
    }
}
