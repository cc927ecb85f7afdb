/*
 * Reports whether the device looks rooted using RootBeer, choosing the checks by comparing the
 * literal "playStore" with two DownloadSource values. A match on the first value uses a short set
 * of checks, and a match on the second uses a fuller set. Otherwise it falls back to RootBeer's
 * own isRooted and logs the result. getRootStatus runs every check separately and collects the
 * results for a report.
 */
package com.solraria.android.conticonnectdriver.util

import android.content.Context
import com.solraria.android.conticonnectdriver.DownloadSource
import com.solraria.android.conticonnectdriver.debugreport.model.RootDetection
import com.scottyab.rootbeer.RootBeer
import timber.log.Timber

class RootDetector(context: Context) {

    private val rootBeer = RootBeer(context)

    fun isDeviceRooted(): Boolean {
        // The branches are tested in order, so if both values equal "playStore", the short set
        // wins.
        val isRooted = if ("playStore" == DownloadSource.TRIMBLE.value) {
            checkBasicRootIndicators()
        } else if ("playStore" == DownloadSource.NORSALIN.value) {
            checkAllRootIndicators()
        } else {
            // Keep default RootBeer behaviour for all other cases
            val rooted = rootBeer.isRooted()
            if (rooted) {
                Timber.i("RootBeer found indication of root!")
            } else {
                Timber.d("RootBeer didn't find indication of root!")
            }
            rooted
        }
        return isRooted
    }

    private fun checkBasicRootIndicators(): Boolean {
        // The checks are OR-ed, so evaluation stops at the first positive one and the later checks
        // do not run.
        return rootBeer.detectRootManagementApps()
            || rootBeer.detectPotentiallyDangerousApps()
            || rootBeer.checkForRWPaths()
            || rootBeer.checkForMagiskBinary()
    }

    /**
     * This set adds the su binary, dangerous props, test keys, su existence and native root checks
     * to the short set.
     */
    private fun checkAllRootIndicators(): Boolean {
        return rootBeer.detectRootManagementApps()
            || rootBeer.detectPotentiallyDangerousApps()
            || rootBeer.checkForSuBinary()
            || rootBeer.checkForDangerousProps()
            || rootBeer.checkForRWPaths()
            || rootBeer.detectTestKeys()
            || rootBeer.checkSuExists()
            || rootBeer.checkForRootNative()
            || rootBeer.checkForMagiskBinary()
    }

    /**
     * Runs every check, including checkForBusyBoxBinary(), which neither indicator set uses, so the report lists each
     * result.
     */
    internal fun getRootStatus() = RootDetection(
        rootBeer.detectRootManagementApps(), rootBeer.detectPotentiallyDangerousApps(), rootBeer.checkForSuBinary(),
        rootBeer.checkForBusyBoxBinary(), rootBeer.checkForDangerousProps(), rootBeer.checkForRWPaths(),
        rootBeer.detectTestKeys(), rootBeer.checkSuExists(), rootBeer.checkForRootNative(),
        rootBeer.checkForMagiskBinary()
    )
}
