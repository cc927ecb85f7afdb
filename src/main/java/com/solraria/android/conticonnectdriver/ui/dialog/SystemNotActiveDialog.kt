/*
 * Shows a non-cancelable dialog whose only button closes it and calls CcdService.restart with the
 * stored context. The dialog is created lazily on show and reused while the field holds it. The
 * button or dismiss releases it to null, so the next show creates a fresh one.
 */
package com.solraria.android.conticonnectdriver.ui.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService

class SystemNotActiveDialog(private val context : Context) {
    private var dialog: AlertDialog? = null

    private fun buildDialog(context: Context) {
        val builder = AlertDialog.Builder(context)

        builder.setCancelable(false)
        builder.setTitle(R.string.system_not_active_title)
        builder.setMessage(R.string.system_not_active_message)
        builder.setPositiveButton(R.string.system_not_active_button, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                this@SystemNotActiveDialog.dialog = null
                // Runs after the field is cleared, so a show call made during the restart builds a
                // new dialog rather than reusing the closed one.
                CcdService.restart(context)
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
     * Repeated calls while the dialog is showing do nothing.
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
