/*
 * Shows a non-cancelable prompt about battery optimization, where OK opens the system screen for
 * ignoring battery optimization and Cancel just closes it. The AlertDialog is built lazily on the
 * first show and kept in the dialog field. Both buttons and dismiss reset that field to null, so
 * the next show builds a fresh dialog instead of reusing a closed one.
 */
package com.solraria.android.conticonnectdriver.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.solraria.android.conticonnectdriver.R

class BatteryOptimizationDialog(private val context : Context) {
    private var dialog: AlertDialog? = null

    private fun buildDialog(context: Context) {
        val builder = AlertDialog.Builder(context)

        // Back press and outside taps cannot close it, so every close goes through a path that
        // also clears the dialog field.
        builder.setCancelable(false)
        builder.setTitle(R.string.battery_optimization_title)
        builder.setMessage(R.string.battery_optimization_message)
        builder.setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                this@BatteryOptimizationDialog.dialog = null
                val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                context.startActivity(intent)
            }
        } )
        builder.setNegativeButton(android.R.string.cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                this@BatteryOptimizationDialog.dialog = null
            }
        } )

        dialog = builder.create()
    }

    fun dismiss() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            // Cleared even when the dialog was not showing, so the next show rebuilds it.
            dialog = null
        }
    }

    fun show() {
        // Reuses an existing dialog, so repeated show calls never stack duplicate dialogs.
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
