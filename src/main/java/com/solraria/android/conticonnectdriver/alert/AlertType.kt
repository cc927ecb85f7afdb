/*
 * Lists the alert conditions and the AlertLevel each one belongs to; that level picks the icon,
 * the color and the sort rank. Ties within one level, such as the three ERROR types, are broken by
 * the order declared here.
 */
package com.solraria.android.conticonnectdriver.alert

enum class AlertType
(
        val level: AlertLevel
) {
    NOT_AVAILABLE(AlertLevel.NOT_AVAILABLE),
    OK(AlertLevel.OK),

    FAST_PRESSURE_LOSS(AlertLevel.ERROR),
    VERY_LOW_PRESSURE(AlertLevel.ERROR),
    LOW_PRESSURE(AlertLevel.WARNING),
    HIGH_TEMPERATURE(AlertLevel.ERROR),

    SENSOR_DEFECT(AlertLevel.WARNING),
    SENSOR_MUTE(AlertLevel.WARNING),
    MISSING_SENSOR_SIGNAL(AlertLevel.MISSING),

    LOOSE_FLIPPED_SENSOR(AlertLevel.WARNING),
    LOW_BATTERY(AlertLevel.WARNING),
    FAULTY_ADDITIONAL_RECEIVER(AlertLevel.SYSTEM_WARNING),

    NO_INCOMING_DATA(AlertLevel.WARNING),
    ;
}
