/*
 * Shows a non-cancelable notice with one OK button and reports the press to an optional Callback
 * held in listener. show builds the dialog lazily and reuses it while the field holds it. OK or
 * dismiss clears the field, so a later show rebuilds it.
 */
package com.solraria.android.conticonnectdriver.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.solraria.android.conticonnectdriver.R

class RootDetectedDialog(private val context : Context) {
    private var dialog: AlertDialog? = null
    /**
     * Read when the button is clicked, not when the dialog is built, so a listener assigned after
     * show still receives the press. When it is null, the dialog just closes.
     */
    var listener: RootDetectedDialog.Callback? = null

    private fun buildDialog(context : Context) {
        val builder = AlertDialog.Builder(context)

        builder.setCancelable(false)
                .setTitle(R.string.root_detected_title)
                .setMessage(R.string.root_detected_message)
                .setPositiveButton(android.R.string.ok,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                dialog?.dismiss()
                                listener?.onAcknowledged()
                                this@RootDetectedDialog.dialog = null
                            }
                        } )

        dialog = builder.create()
    }

    /**
     * Does not call the listener, so onAcknowledged fires only when the user presses OK.
     */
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

    interface Callback {
        fun onAcknowledged()
    }
}
