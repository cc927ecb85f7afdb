/*
 * Creates the paints for vehicle drawing once in init: one fill-and-stroke paint per alert colour,
 * a translucent black background fill and a blue stroke. Text paints are made fresh on each
 * request.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view.paint

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.SparseArray
import com.solraria.android.conticonnectdriver.alert.AlertLevel
import androidx.core.content.ContextCompat

class VehiclePaints(context: Context) {
    /**
     * Keyed by the alert colour resource id, not by the level; levels sharing a colour share one
     * entry, and the last put wins.
     */
    private val alertPaints = SparseArray<Paint>()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val strokePaint = Paint()

    init {
        initAlertPaints(context)
        initBackgroundPaint()
        initStrokePaint()
    }

    private fun initAlertPaints(context: Context) {
        for (alertLevel in AlertLevel.values()) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.strokeWidth = 2f
            paint.strokeCap = Paint.Cap.ROUND
            paint.color = ContextCompat.getColor(context, alertLevel.alertColor)

            alertPaints.put(alertLevel.alertColor, paint)
        }
    }

    private fun initBackgroundPaint() {
        // Alpha 125 of 255 makes the black fill roughly half transparent.
        val alpha = 125
        val argb = Color.argb(alpha, 0, 0, 0)

        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = argb
    }

    private fun initStrokePaint() {
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = 2f
        strokePaint.color = Color.BLUE
    }

    /**
     * The id must be the alertColor of some AlertLevel; SparseArray returns null for any other
     * key.
     */
    fun getAlertPaint(alertColorId: Int): Paint {
        return alertPaints[alertColorId]
    }

    fun getBackgroundPaint(): Paint {
        return backgroundPaint
    }


    /**
     * Returns a new paint per call, so callers may change it freely.
     */
    fun createTextPaint(textSize: Float): TextPaint {
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = Color.WHITE
        textPaint.typeface = Typeface.DEFAULT_BOLD
        textPaint.textSize = textSize

        return textPaint
    }
}
