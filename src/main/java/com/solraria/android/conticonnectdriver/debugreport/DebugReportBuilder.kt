/*
 * Collects device, app, backend, CPC and trace data into a DeviceReport through chained setters
 * that each replace one field and return the same builder. The timestamp, device information and
 * root status are read once at construction, so a report built later still carries the
 * construction time and the GPS state of that moment. Setters may be called in any order and more
 * than once, and the last call wins. Fields never set keep their defaults: empty info objects,
 * "N/A" as the dongle version and an empty trace.
 */
package com.solraria.android.conticonnectdriver.debugreport

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import androidx.core.content.ContextCompat

import com.solraria.android.conticonnectdriver.alert.Threshold
import com.solraria.android.conticonnectdriver.debugreport.model.AppInformation
import com.solraria.android.conticonnectdriver.debugreport.model.BackendInformation
import com.solraria.android.conticonnectdriver.debugreport.model.CPCData
import com.solraria.android.conticonnectdriver.debugreport.model.CPCInformation
import com.solraria.android.conticonnectdriver.debugreport.model.DeviceInformation
import com.solraria.android.conticonnectdriver.debugreport.model.DeviceReport
import com.solraria.android.conticonnectdriver.util.RootDetector
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class DebugReportBuilder(private val context: Context) {

    /**
     * ISO_LOCAL_DATE_TIME writes local wall-clock time with no zone offset, so the report alone
     * does not show which time zone the device was in.
     */
    private val timestamp = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    private val deviceInfo = DeviceInformation(
        manufacturer = Build.MANUFACTURER,
        model = Build.MODEL,
        androidVersion = Build.VERSION.SDK_INT,
        gpsEnabled = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .isProviderEnabled(LocationManager.GPS_PROVIDER)
    )
    private var rootDetection = RootDetector(context).getRootStatus()
    private var appInformation = AppInformation()
    private var backendInformation = BackendInformation()
    private var dongleVersion: String = "N/A"
    private var cpcInformation = CPCInformation()
    private var trace: LinkedHashMap<Long, String> = LinkedHashMap()

    /**
     * Returns null below API 23, where the battery-optimization whitelist does not exist, so the
     * report can tell "not applicable" apart from false.
     */
    private fun isBatteryOptimizationIgnored(context: Context): Boolean? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            powerManager.isIgnoringBatteryOptimizations(context.packageName)
        } else null
    }

    /**
     * True only for PERMISSION_GRANTED; ContextCompat keeps the check usable on every API level.
     */
    private fun hasPermission(context: Context, permission: String): Boolean {
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Visible only inside the module; it packs whatever each setter last stored, or the defaults.
     */
    internal fun build() = DeviceReport(
        timestamp,
        deviceInfo,
        rootDetection,
        appInformation,
        backendInformation,
        dongleVersion,
        cpcInformation,
        trace
    )

    /**
     * Permissions and battery state are read when this is called. The flavour and version code
     * here are fixed literals and do not depend on setDongleVersion.
     */
    fun collectPermissions(): DebugReportBuilder {
        // Foreground location counts as granted when either coarse or fine is held, so coarse
        // alone gives true; background location is null below API 29, where it is not a separate
        // permission.
        appInformation = AppInformation(
            versionName = "1.2.0-playStore",
            versionCode = 12000,
            ignoringBatteryOptimization = isBatteryOptimizationIgnored(context),
            locationAccessGrantedForeground = hasPermission(
                context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) || hasPermission(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ),
            locationAccessGrantedBackground = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) hasPermission(
                context,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) else null
        )
        return this
    }

    fun setBackendInformation(
        otp: String,
        vehicleId: String,
        isLiveEnabled: Boolean,
        isLiveLocationEnabled: Boolean,
        errors: Map<String, String>
    ): DebugReportBuilder {
        backendInformation = BackendInformation(
            otp = otp,
            vehicleId = vehicleId,
            liveEnabled = isLiveEnabled,
            liveLocationEnabled = isLiveLocationEnabled,
            errors = errors
        )
        return this
    }

    fun setCpcData(
        cpcData: CPCData,
        axleCount: Int,
        threshold: Threshold,
        rcpMapping: Map<String, Double>,
        atl: AutomaticTrailerLearning
    ): DebugReportBuilder {
        // The tire counts and the four received flags all come from this one learning-status
        // object.
        val learningStatus = cpcData.learningPhaseStatus
        // The threshold is split into three numeric fields, and atl is stored as its toString text
        // rather than as the SDK object.
        cpcInformation = CPCInformation(
            ccuId = cpcData.ccuId,
            ccuVersion = cpcData.ccuVersion,
            axleCount = axleCount,
            ttmCount = learningStatus.tireCount,
            truckTireCount = learningStatus.truckTireCount,
            trailerTireCount = learningStatus.trailerTireCount,
            rcpMapping = rcpMapping,
            lowPressureThreshold = threshold.lowPressure,
            veryLowPressureThreshold = threshold.veryLowPressure,
            highTemperatureThreshold = threshold.highTemperature,
            atl = atl.toString(),
            isTireCountOk = learningStatus.isTireCountOk,
            mtiAvailable = learningStatus.isMtiReceived,
            tcsiAvailable = learningStatus.isTcsiTwiceReceived,
            ecuIdInfoAvailable = learningStatus.isEcuIdReceived,
            ecuSupplierSwVersionAvailable = learningStatus.isEcuSwVersionReceived
        )
        return this
    }

    fun setTrace(trace: LinkedHashMap<Long, String>): DebugReportBuilder {
        // Stores the caller's map itself, so entries the caller adds afterwards still show up in a
        // report built later; LinkedHashMap keeps the insertion order.
        this.trace = trace
        return this
    }

    /**
     * Replaces the "N/A" default.
     */
    fun setDongleVersion(version: String): DebugReportBuilder {
        dongleVersion = version
        return this
    }

}
