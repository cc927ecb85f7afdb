/*
 * Builds a StaticLayout that wraps text at the given rectangle's width, truncated to whole pixels,
 * with every line centred; only the rectangle's width is read.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view.paint

import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

object TextLayoutFactory {

    fun createTextLayout(
        textRect: RectF,
        text: String,
        textPaint: TextPaint
    ): StaticLayout {
        return buildLayout(textRect, text, textPaint)
    }

    private fun buildLayout(textRect: RectF, text: String, paint: TextPaint): StaticLayout {
        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)

        val layout: StaticLayout
        // Below API 23 the older constructor takes spacing multiplier then extra spacing (1f, 0f),
        // while setLineSpacing below takes extra then multiplier, so both paths use single spacing
        // and no font padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layout = StaticLayout(
                text,
                paint,
                textRect.width().toInt(),
                Layout.Alignment.ALIGN_CENTER,
                1f,
                0f,
                false
            )
        } else {
            layout = StaticLayout.Builder
                .obtain(text, 0, text.length, paint, textRect.width().toInt())
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(0f, 1f)
                .setIncludePad(false)
                .build()
        }

        return layout
    }
}
