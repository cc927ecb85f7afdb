/*
 * Turns a DeviceReport into a zip with one entry in the app's cache directory. The report's
 * describe() text is written to a timestamped .txt file, that file is compressed into a .zip with
 * the same base name, and the text file is then deleted. createReportZip is the non-private entry
 * point and runs these steps in that order.
 */
package com.solraria.android.conticonnectdriver.debugreport

import android.content.Context
import com.solraria.android.conticonnectdriver.debugreport.model.DeviceReport
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import timber.log.Timber

internal object ReportZipper {

    private fun writeReportFile(context: Context, report: DeviceReport): File {
        val fileName = timestampedFileName(report.cpcInformation.ccuId)
        val reportFile = File(context.cacheDir, fileName)
        // use closes the writer, which flushes the buffered text before zipReportFile reads the
        // file back.
        PrintWriter(reportFile.bufferedWriter()).use { it.print(report.describe()) }
        return reportFile
    }

    // Falls back to "NONE" when no CCU id is known
    private fun timestampedFileName(ccuId: String) = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH).format(Date()) + "_" +
            ccuId.ifBlank { "NONE" } + ".txt"

    private fun zipReportFile(context: Context, reportFile: File): File {
        val zipFile = File(context.cacheDir, "${reportFile.nameWithoutExtension}.zip")

        // The nested use blocks close every stream even if copying throws. The zip takes the text
        // file's base name and holds it as its one entry, so a report file "<timestamp>_ABC.txt"
        // becomes "<timestamp>_ABC.zip".
        ZipOutputStream(BufferedOutputStream(zipFile.outputStream())).use { zos ->
            reportFile.inputStream().use { fis ->
                BufferedInputStream(fis).use { bis ->
                    zos.putNextEntry(ZipEntry(reportFile.name))
                    bis.copyTo(zos, 1024)
                }
            }
        }
        return zipFile
    }

    internal fun createReportZip(context: Context, report: DeviceReport): File {
        val reportFile = writeReportFile(context, report)
        val zipFile = zipReportFile(context, reportFile)
        // The text file is removed only after zipping returns, so the zip is what this call leaves
        // behind in the cache directory.
        reportFile.delete()
        Timber.d("Zip created: ${zipFile.path}")
        return zipFile
    }
}
