/*
 * Draws tires as a grid of colored rounded rectangles, each showing pressure or temperature text
 * above a label, and reports taps as tire selections. Each onDraw works out the grid shape from
 * the tire count and the view's aspect ratio. It records the rectangles it drew in drawnTires and
 * labelRects, then redraws the selected tire over a dimming layer. The selection overlay and touch
 * hit tests both read those maps, so they reflect the most recent draw. Every public property
 * setter calls invalidate, so a change shows on the next frame.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.MeasurementType
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.solraria.android.conticonnectdriver.ui.vehicle.TireTableHelper
import com.solraria.android.conticonnectdriver.ui.vehicle.view.paint.TextLayoutFactory
import com.solraria.android.conticonnectdriver.ui.vehicle.view.paint.VehiclePaints
import com.google.common.collect.Multimap
import com.google.common.collect.MultimapBuilder
import kotlin.math.min
import timber.log.Timber

class TireGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private val paints = VehiclePaints(context)

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Tire rectangles from the last draw, keyed by tire. Used for the selection overlay and for
     * hit testing taps.
     */
    private val drawnTires = hashMapOf<TireIdentifier, RectF>()

    /**
     * Label rectangles from the last draw, so the selected tire's label can be redrawn above the
     * dimming layer.
     */
    private val labelRects = hashMapOf<TireIdentifier, RectF>()

    /**
     * Grid shape, recomputed on every draw from the tire count and the view size.
     */
    private var columns = 0
    private var rows = 0

    /**
     * Pixel size of one grid cell, derived from the view size and the grid shape.
     */
    private var cellWidth = 0
    private var cellHeight = 0

    init {
        textPaint.color = Color.WHITE
        textPaint.typeface = Typeface.DEFAULT_BOLD
    }

    var tireSelectionListener: TireSelectionListener? = null
    var tires = listOf<TireReading>()
        set(value) {
            field = value
            invalidate()
        }

    var alerts: Multimap<TireIdentifier, Alert> =
        MultimapBuilder.hashKeys().arrayListValues().build<TireIdentifier, Alert>()
        set(value) {
            field = value
            invalidate()
        }

    var selectedTire: TireIdentifier = TireIdentifier.EMPTY
        set(value) {
            field = value
            invalidate()
        }

    var tireDisplayMode: MeasurementType = MeasurementType.PRESSURE
        set(value) {
            field = value
            invalidate()
        }

    var pressureUnit: PressureUnit = PressureUnit.BAR
        set(value) {
            field = value
            invalidate()
        }

    var temperatureUnit: TemperatureUnit = TemperatureUnit.CELSIUS
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Cleared each frame so tires that were removed or not painted leave no stale rectangles
        // for taps or the overlay.
        drawnTires.clear()
        labelRects.clear()

        updateGridSize(width, height)

        if (this.columns != 0) {
            // Integer division: a width of 1000 with 3 columns gives 333 px cells and leaves 1 px
            // unused on the right.
            this.cellWidth = width / this.columns
        }

        if (this.rows != 0) {
            this.cellHeight = height / this.rows
        }
        drawTires(canvas)

        // Drawn last so its dimming layer covers every other tire.
        drawSelectedTire(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = suggestedMinimumWidth + paddingLeft + paddingRight
        val desiredHeight = suggestedMinimumHeight + paddingTop + paddingBottom

        setMeasuredDimension(
            measureDimension(desiredWidth, widthMeasureSpec),
            measureDimension(desiredHeight, heightMeasureSpec)
        )
    }

    private fun tireRect(column: Int, row: Int): RectF {
        // Cells tile from the top-left in whole pixels, so neighbouring cells share edges exactly.
        val baseRect = Rect(
            cellWidth * column,
            cellHeight * row,
            cellWidth * column + cellWidth,
            cellHeight * row + cellHeight
        )
        return RectF(baseRect)
    }

    private fun drawTires(canvas: Canvas) {
        for (row in 0 until rows) {
            for (column in 0 until columns) {
                val maxArea = tireRect(column, row)
                val tireIndex = row * columns + column

                // Cells past the last tire stay empty. The return ends both loops because every
                // later index is larger; with 5 tires in a 3x2 grid, the sixth cell is blank.
                if (tireIndex > this.tires.lastIndex) return

                val tire = this.tires[tireIndex]

                // 5% of the longer side, applied on both axes so the horizontal and vertical gaps
                // match.
                val margin = 0.05f * maxOf(maxArea.width(), maxArea.height())
                maxArea.inset(margin, margin)

                // Upper 70% of the cell shows the tire, the rest its label
                val tireRect = RectF(maxArea)
                tireRect.bottom = tireRect.top + 0.7f * tireRect.height()

                drawTire(canvas, tireRect, tire)

                val labelRect = RectF(maxArea)
                labelRect.top = tireRect.bottom
                // Recorded before drawing so the overlay can repaint this label later.
                labelRects[tire.identifier] = labelRect

                drawLabel(canvas, labelRect, tire)
            }
        }
    }

    private fun drawLabel(canvas: Canvas, labelRect: RectF, tire: TireReading) {
        val bounds = RectF(labelRect)
        // Shrinks by 10% of width and height on each side. The font is half the smaller remaining
        // side, so a 100x30 label gets 80x24 bounds and a 12 px font.
        bounds.inset(bounds.width() * 0.1f, bounds.height() * 0.1f)
        val fontSize = 0.5f * minOf(bounds.height(), bounds.width())
        textPaint.textSize = fontSize
        val text = TireTableHelper.formatTtmId(tire.ttmId)

        val labelLayout = TextLayoutFactory.createTextLayout(bounds, text, textPaint)

        canvas.save()
        // The clip cuts off text that overflows the bounds. save and restore undo the clip and
        // translate for later drawing.
        canvas.clipRect(bounds)
        // Centers the laid-out text vertically inside the bounds.
        canvas.translate(bounds.left, bounds.top + (bounds.height() - labelLayout.height) / 2.0f)
        labelLayout.draw(canvas)
        canvas.restore()
    }

    // Dims everything and redraws the selected tire on top
    private fun drawSelectedTire(canvas: Canvas) {
        if (this.selectedTire == TireIdentifier.EMPTY) return
        // Checked before dimming, so a selection that was not drawn this frame leaves the grid
        // undimmed.
        if (this.drawnTires[this.selectedTire] == null) return

        // Covers the whole canvas, so every tire drawn earlier appears behind it.
        canvas.drawRect(canvas.clipBounds, paints.getBackgroundPaint())

        val tireRect = this.drawnTires[this.selectedTire] ?: return
        val tire = this.tires.find { it.identifier == this.selectedTire } ?: return

        val paint = this.paintFor(tire) ?: return

        canvas.drawRoundRect(tireRect, 10f, 10f, paint)
        this.drawAlertText(canvas, tireRect, tire)

        val labelRect = this.labelRects[this.selectedTire] ?: return
        drawLabel(canvas, labelRect, tire)
    }

    private fun drawTire(canvas: Canvas, maxArea: RectF, tire: TireReading) {
        // With no paint the tire is skipped and never enters drawnTires, so taps on it select
        // nothing. Its label is still drawn by the caller.
        val paint = paintFor(tire) ?: return
        canvas.drawRoundRect(maxArea, 10f, 10f, paint)

        drawnTires[tire.identifier] = maxArea

        drawAlertText(canvas, maxArea, tire)
    }

    private fun drawAlertText(canvas: Canvas, maxArea: RectF, tire: TireReading) {
        val bounds = RectF(maxArea)
        bounds.inset(bounds.width() * 0.1f, bounds.height() * 0.1f)
        // Same 10% inset as the label, with a larger 60% font for the reading.
        val textSize = 0.6f * minOf(bounds.height(), bounds.width())
        val paint = paints.createTextPaint(textSize)

        val tirealerts = alerts[tire.identifier].map { it.alertType }
        // Any mode other than PRESSURE shows the temperature text.
        val text = when (tireDisplayMode) {
            MeasurementType.PRESSURE -> tire.getPressureText(
                pressureUnit,
                tirealerts
            )
            else -> tire.getTemperatureText(
                temperatureUnit,
                tirealerts
            )
        }

        val alertTextLayout = TextLayoutFactory.createTextLayout(bounds, text!!, paint)
        canvas.save()
        canvas.clipRect(bounds)
        canvas.translate(bounds.left, bounds.top + (bounds.height() - alertTextLayout.height) / 2.0f)
        alertTextLayout.draw(canvas)
        canvas.restore()
    }

    // Picks the (columns, rows) pair whose ratio is closest to width / height
    private fun bestRatio(ratios: ArrayList<Pair<Int, Int>>, width: Int, height: Int): Pair<Int, Int> {
        val targetRatio = width.toDouble() / height.toDouble()

        // The first pair seeds the fold, and later pairs replace it only when strictly closer, so
        // ties keep the earlier pair. Example: 600x400 gives a target of 1.5, and among
        // (1,5),(5,1),(1,6),(2,3),(3,2),(6,1) only (3,2) matches exactly.
        val result = ratios.fold(Pair(0, 0)) { best, current ->
            if (best.first != 0 || best.second != 0) {
                val bestDiff = kotlin.math.abs(targetRatio - best.first.toDouble() / best.second)
                val currentDiff = kotlin.math.abs(targetRatio - current.first.toDouble() / current.second)

                return@fold if (currentDiff < bestDiff) current else best
            }

            return@fold current
        }

        return result
    }

    // All pairs (a, b) with a * b == value
    private fun factorPairs(value: Int): ArrayList<Pair<Int, Int>> {
        val out = arrayListOf<Pair<Int, Int>>()

        // For 6 this yields (1,6),(2,3),(3,2),(6,1). For 0 the range is empty.
        for (i in 1..value) {
            if (value % i == 0) {
                out += Pair(i, value / i)
            }
        }
        return out
    }

    private fun tireAt(x: Float, y: Float): TireIdentifier {
        // Only tire rectangles are tested, so taps on labels or gaps give EMPTY.
        return this.drawnTires.entries.find { it.value.contains(x, y) }?.key
            ?: TireIdentifier.EMPTY
    }

    private fun paintFor(tire: TireReading): Paint? {
        // Guava multimaps return an empty collection for a missing key, so a tire without alerts
        // still gets a color.
        val tireAlerts = alerts[tire.identifier]
        val color = when (this.tireDisplayMode) {
            MeasurementType.PRESSURE -> tire.getPressureAlertColor(tireAlerts)
            else -> tire.getTemperatureAlertColor(tireAlerts)
        }

        return paints.getAlertPaint(color)
    }

    private fun updateGridSize(
        width: Int,
        height: Int
    ) {
        var numFactors = tires.size
        val allFactors = factorPairs(numFactors)

        // Prime counts only allow a single row or column, so also consider one extra cell
        if (allFactors.size <= 2) {
            // Also reached with 0 or 1 tires: 0 has no pairs and 1 only (1,1). After the bump the
            // list is never empty, and 0 tires yield a 1x1 grid.
            numFactors += 1
            allFactors += factorPairs(numFactors)
        }

        // Example: 5 tires give (1,5),(5,1) plus the pairs of 6, so a wide view can use 3 columns
        // by 2 rows with one cell empty.
        val bestFactors = bestRatio(
            allFactors, width, height
        )
        columns = bestFactors.first
        rows = bestFactors.second
    }

    private fun measureDimension(desiredSize: Int, measureSpec: Int): Int {
        val result: Int
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        // AT_MOST caps the desired size at the offered size, EXACTLY takes the offered size, and
        // UNSPECIFIED takes the desired size. Desired 100 under AT_MOST 80 yields 80 and logs.
        result = when (specMode) {
            MeasureSpec.AT_MOST -> min(desiredSize, specSize)
            MeasureSpec.EXACTLY -> specSize
            else -> desiredSize
        }

        if (result < desiredSize) {
            Timber.d("measureDimension: The view is too small, the content might get cut")
        }

        return result
    }

    override fun performClick(): Boolean {
        // Calling super lets accessibility services and any click listener see the tap.
        super.performClick()
        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_UP selects. Tapping outside any tire reports EMPTY for both identifier and
        // reading.
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            val tireId = tireAt(event.x, event.y)
            val tire = tires.find { it.identifier == tireId } ?: TireReading.EMPTY
            this.tireSelectionListener?.onTireSelected(tireId, tire)

            performClick()
        }
        // Returning true for every event, including ACTION_DOWN, keeps this view receiving the
        // gesture so the later ACTION_UP arrives.
        return true
    }
}
