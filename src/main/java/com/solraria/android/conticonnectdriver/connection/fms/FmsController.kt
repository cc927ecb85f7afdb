package com.solraria.android.conticonnectdriver.connection.fms

import android.content.Context
import com.solraria.android.conticonnectdriver.DownloadSource
import com.solraria.android.conticonnectdriver.connection.fms.data.VehicleData

interface FmsController {
    companion object {
        /**
         * Computed on every read, so each access logs; compares the download-source string with
         * the Norsalin value.
         */
        val isNorsalin: Boolean
            get() = ("playStore" == DownloadSource.NORSALIN.value).also { timber.log.Timber.d("FmsController.isNorsalin() = $it") }

        /**
         * Needs both a "fast" marker in the build string and the Norsalin platform; chooses the
         * wider topic subscription.
         */
        val isFastRelease: Boolean
            get() = ("release".contains("fast") && isNorsalin).also { timber.log.Timber.d("FmsController.isFAsT() = $it") }
    }


    fun start(context: Context)

    fun addDataListener(onNewDataSet: (VehicleData) -> Unit)

    fun stop()
}
