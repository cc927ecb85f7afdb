/*
 * Shows a non-cancelable notice with one OK button, built from the framework AlertDialog. Pressing
 * OK closes it and sends a local broadcast with a fixed action, so a component registered with
 * LocalBroadcastManager can react when the notice closes. The broadcast manager is fetched once,
 * at construction, from the same context. The dialog is built lazily on show and cleared on every
 * close path.
 */
package com.solraria.android.conticonnectdriver.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.solraria.android.conticonnectdriver.R

class RevokedCertificateDialog(private val context : Context) {
    private val broadcastManager : LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    private var dialog: AlertDialog? = null

    private fun buildDialog(context : Context) {
        val builder = AlertDialog.Builder(context)

        builder.setCancelable(false)
                .setTitle(R.string.revoked_certificate_title)
                .setMessage(R.string.revoked_certificate_message)
                .setPositiveButton(android.R.string.ok,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss()
                                // Sent only from the OK button, so closing through dismiss() sends
                                // no broadcast and listeners hear only the user's acknowledgement.
                                broadcastManager.sendBroadcast(Intent("com.solraria.android.conticonnectdriver.ui.dialog.REVOKED_CERTIFICATE_INFO_CLOSE"))
                                this@RevokedCertificateDialog.dialog = null
                            }
                        } )

        dialog = builder.create()
    }

    fun dismiss() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            dialog = null
        }
    }

    /**
     * If the dialog is already showing, the call leaves it as it is.
     */
    fun show() {
        if (dialog == null) {
            buildDialog(context)
        }

        dialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }
}
