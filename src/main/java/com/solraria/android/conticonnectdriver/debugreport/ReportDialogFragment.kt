/*
 * A dialog that cannot be cancelled asks the user to send a debug report, binds to CcdService when
 * its view is created and, on confirmation, asks the bound service to export the report. While the
 * export runs, the buttons and the message are hidden and a progress bar is shown. The callback
 * then shows either failure or success with the report code, posts a notification through
 * DebugReportNotifier on success, and turns the positive button into an OK that only dismisses.
 * The service binding lasts until onDestroy.
 */
package com.solraria.android.conticonnectdriver.debugreport

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.ReportDialogBinding
import com.solraria.android.conticonnectdriver.debugreport.model.ReportResult
import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService
import timber.log.Timber

class ReportDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView; the click listeners and the export callback all read views through
     * it.
     */
    private lateinit var binding: ReportDialogBinding
    /**
     * Null until the bind completes and again after a disconnect. While it is null, a positive
     * click does nothing.
     */
    private var service: CcdService.CcdServiceBinder? = null
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, binder: IBinder?) {
            Timber.d("ReportDialogFragment connected to Service")
            service = binder as CcdService.CcdServiceBinder
        }
        override fun onServiceDisconnected(componentName: ComponentName?) {
            Timber.d("ReportDialogFragment disconnected from Service")
            service = null
        }
    }
    /**
     * Set to true in the export callback, whatever the result, which switches the positive button
     * to dismiss-only.
     */
    private var reportSubmitted = false

    companion object Factory {
        fun newInstance(): ReportDialogFragment = ReportDialogFragment()
    }

    /**
     * The dialog is sized to 80% of the screen width, and its height wraps the content; a display
     * 1080 px wide gives 864 px. copyFrom keeps the other window attributes as they were.
     */
    private fun resizeDialog(activity: Activity) {
        val window = dialog?.window ?: return

        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = (displayMetrics.widthPixels * 0.8).toInt()
        val height = ViewGroup.LayoutParams.WRAP_CONTENT

        val layoutParams = WindowManager.LayoutParams().apply {
            copyFrom(window.attributes)
            this.width = width
            this.height = height
        }
        window.attributes = layoutParams
    }

    override fun onStart() {
        super.onStart()
        // Resizing happens here because the dialog window exists by onStart; a detached fragment
        // skips it.
        val currentActivity = activity ?: return
        resizeDialog(currentActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment flag and the dialog flags are both set, so neither a back press nor a touch
        // outside closes the dialog; only the buttons do.
        isCancelable = false
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        val serviceIntent = Intent(view.context, CcdService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running. The connection arrives
        // asynchronously, so a tap before it lands is ignored.
        view.context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReportDialogBinding.inflate(inflater, container, false)
        binding.positiveButton.setOnClickListener {
            if (reportSubmitted) {
                dismiss() // no "positive" action anymore, just close
                return@setOnClickListener
            }
            // Checked before any view changes, so an early tap leaves the dialog unchanged.
            if (service == null) return@setOnClickListener
            binding.negativeButton.visibility = View.GONE
            binding.positiveButton.visibility = View.GONE
            binding.messageText.visibility = View.GONE
            binding.statusText.visibility = View.VISIBLE
            binding.processingProgressBar.visibility = View.VISIBLE
            service?.exportDebugReport(binding.root.context) { result ->
                reportSubmitted = true
                // Failure is a singleton and is matched by equality; Success carries the report
                // code.
                val message = when (result) {
                    ReportResult.Failure ->
                        binding.root.context.getString(R.string.debug_report_dialog_status_failure)
                    is ReportResult.Success -> {
                        // A notification is posted only for a successful upload.
                        DebugReportNotifier.showReportNotification(
                            binding.root.context,
                            result.code
                        )
                        binding.root.context.getString(
                            R.string.debug_report_dialog_status_success,
                            result.code
                        )
                    }
                }
                binding.processingProgressBar.visibility = View.GONE
                binding.statusText.text = message
                // The same button now reads OK, and because reportSubmitted is true its next click
                // only dismisses.
                with(binding.positiveButton) {
                    setText(android.R.string.ok)
                    visibility = View.VISIBLE
                }
            }
        }
        binding.negativeButton.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onDestroy() {
        // Pairs with the bindService call in onViewCreated.
        context?.unbindService(serviceConnection)
        super.onDestroy()
    }
}
