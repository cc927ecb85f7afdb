/*
 * Turns the transfer callbacks into a single ReportResult callback. A COMPLETED state deletes the
 * local file and reports success, using the file name without its extension as the report code. An
 * error deletes the file and reports failure, and all other states are only logged.
 */
package com.solraria.android.conticonnectdriver.debugreport

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.solraria.android.conticonnectdriver.debugreport.model.ReportResult

import java.io.File
import timber.log.Timber

class ReportUploadListener(
    private val file: File,
    private val onProcessed: (ReportResult) -> Unit
) : TransferListener {

    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        Timber.d("onProgressChanged for ID $id: $bytesCurrent / $bytesTotal")
    }

    override fun onStateChanged(id: Int, state: TransferState?) {
        Timber.d("onStateChanged for ID $id: $state")
        if (state == TransferState.COMPLETED) {
            file.delete()
            // The name comes from the File object rather than from disk, so it is still available
            // after the deletion; "AB12.json" gives "AB12".
            onProcessed(ReportResult.Success(file.nameWithoutExtension))
        }
    }

    override fun onError(id: Int, exception: Exception?) {
        Timber.e(exception, "onError for ID $id: ${exception?.localizedMessage}")
        file.delete()
        onProcessed(ReportResult.Failure)
    }

}
