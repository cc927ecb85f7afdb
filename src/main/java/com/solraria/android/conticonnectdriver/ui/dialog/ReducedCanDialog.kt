/*
 * Shows a non-cancelable dialog whose single button closes it and calls CcdService.restart with
 * the stored context. The dialog field stays null until show builds it. The button and dismiss
 * both reset it to null, so a later show rebuilds the dialog.
 */
package com.solraria.android.conticonnectdriver.ui.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService

class ReducedCanDialog(private val context : Context) {
    private var dialog: AlertDialog? = null

    private fun buildDialog(context: Context) {
        val builder = AlertDialog.Builder(context)

        // With no negative button, the dialog closes only through the restart button or an outside
        // call to dismiss.
        builder.setCancelable(false)
        builder.setTitle(R.string.reduced_can_title)
        builder.setMessage(R.string.reduced_can_message)
        builder.setPositiveButton(R.string.reduced_can_button, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                this@ReducedCanDialog.dialog = null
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
