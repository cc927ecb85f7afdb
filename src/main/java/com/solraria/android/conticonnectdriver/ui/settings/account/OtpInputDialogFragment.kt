/*
 * Shows a non-cancelable dialog that asks for a one-time code, sends it to Transport.authenticate
 * and reports the outcome to an optional listener. onCreateDialog inflates the binding that submit
 * later reads, so the buttons only work on a dialog built with a context. On success the listener
 * gets the entered code and the dialog is dismissed. On error only onError is forwarded.
 */
package com.solraria.android.conticonnectdriver.ui.settings.account

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.net.Transport
import app.vehicle.telemetry.ApiError
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.OtpInputDialogBinding

class OtpInputDialogFragment(private val listener: OtpInputListener? = null): DialogFragment() {

    companion object {

        fun show(fragmentManager: FragmentManager, otpInputListener: OtpInputListener) {
            // Any earlier dialog under the same tag is removed before a new one is shown under
            // that tag.
            val fragment = fragmentManager.findFragmentByTag("otp_input_fragment")
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commit()
            }
            val dialog = OtpInputDialogFragment(otpInputListener)
            // Together with setCancelable(false) on the builder, this keeps back presses and
            // outside taps from closing the dialog, so the buttons drive the flow.
            dialog.isCancelable = false
            dialog.show(fragmentManager, "otp_input_fragment")
        }
    }

    /**
     * Assigned in onCreateDialog; submit reads it, so it must not run before the dialog is
     * created.
     */
    private lateinit var binding: OtpInputDialogBinding

    interface OtpInputListener {
        fun onSubmit(otp: String)
        fun onCancel()
        fun onError(error: ApiError)
    }

    /**
     * The framework calls this on cancel, and the negative button calls it directly.
     */
    override fun onCancel(dialog: DialogInterface) {
        listener?.onCancel()
        dialog.dismiss()
    }

    private fun submit(dialog: DialogInterface) {
        // The message and input are hidden and a spinner is shown while the request runs.
        binding.message.visibility = View.GONE
        binding.input.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE

        val otp = binding.input.text.toString()

        Transport.authenticate(otp, successCallback = {
            listener?.onSubmit(otp)
            dialog.dismiss()
        }, errorCallback = {
            listener?.onError(it)
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached context a plain dialog is returned and the binding stays unset.
        val ctx = context ?: return super.onCreateDialog(savedInstanceState)

        binding = OtpInputDialogBinding.inflate(LayoutInflater.from(ctx))

        return AlertDialog.Builder(ctx).apply {
            setTitle(R.string.backend_settings_otp_input_title)
            setCancelable(false)
            setView(binding.root)
            setPositiveButton(R.string.backend_settings_otp_input_submit) { dialog, _ -> submit(dialog) }
            setNegativeButton(android.R.string.cancel) { dialog, _ -> onCancel(dialog) }
        }.create()
    }
}
