/*
 * Paints a grid of tire readings onto a Canvas in one of four orientations, with a gray
 * bar-and-text label for each occupied row, and hit-tests points against the tire rectangles it
 * last drew. PainterFactory.create picks a private subclass per Direction. Each subclass's
 * drawTires walks row indices 0..maxRow and column indices 0..maxColumn, sizing cells from the
 * shared counts and the emptyLines and emptyRows lists, and passes each cell to drawTire. drawTire
 * fills the cell with an alert paint, records it in drawnTires and writes its pressure or
 * temperature text. Assigning tires recomputes the counts and lists and clears the recorded
 * rectangles, so the table must be set before drawing, and findTireAt only answers for the latest
 * draw.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.MeasurementType
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.Direction
import com.solraria.android.conticonnectdriver.ui.vehicle.view.paint.TextLayoutFactory
import com.solraria.android.conticonnectdriver.ui.vehicle.view.paint.VehiclePaints
import com.google.common.collect.HashBasedTable
import com.google.common.collect.Multimap
import com.google.common.collect.MultimapBuilder
import com.google.common.collect.Table
import kotlin.math.max
import kotlin.math.min

/**
 * The constructor is private, so the only instances are the four nested subclasses returned by
 * PainterFactory.create; the base holds all table-derived layout state and the helpers they share.
 */
abstract class TirePainter private constructor(context: Context) {
    /**
     * Rows run left to right as vertical strips, and within each strip the column indices stack
     * from the bottom edge upward; the row's bar label is drawn in the same strip as its tires.
     */
    private class LeftTirePainter(context: Context) : TirePainter(context) {
        /**
         * Empty rows get a narrower strip scaled by getScale, and empty columns get a shorter slot
         * scaled by getRowScale / 1.5; occupied rows and columns split what remains evenly.
         * Example: bounds 400 wide with rowCount 3 and no empty rows give scale 1, gap factor 0.5,
         * gap 0.5 * 400 / 3 / 2 ≈ 33.3 and tireWidth ≈ 133.3.
         */
        override fun drawTires(canvas: Canvas, bounds: RectF, displayMode: MeasurementType) {
            val emptySideCount = emptyLines.size
            val sideCount = rowCount - emptySideCount
            val emptyColumnCount = emptyRows.size
            val columnSideCount = columnCount - emptyColumnCount
            val scale = getScale(emptySideCount, sideCount)
            val heightScale = getRowScale(columnSideCount) / 1.5f
            val gap = getGapFactor(emptySideCount) * bounds.width() / sideCount / 2
            val emptySideSpace = bounds.width() / rowCount * emptySideCount * scale
            val emptySideHeight = bounds.height() / columnCount * emptyColumnCount * heightScale
            val sideSpace = bounds.width() - emptySideSpace
            val sideHeight = bounds.height() - emptySideHeight
            val emptySideWidth = emptySideSpace / emptySideCount
            val emptyTireHeight = emptySideHeight / emptyColumnCount
            val tireWidth = sideSpace / sideCount
            val tireHeight = sideHeight / columnSideCount
            var left = bounds.left
            var bottom = bounds.bottom
            // When any row's label is OFF, every row shows OFF instead of its own value.
            val turnedOff = allLabelsOff(displayMode)
            // left advances by the strip width only after the last column, so all columns of a row
            // share one horizontal strip.
            for (i in 0..maxRow) {
                val width = if (emptyLines.contains(i)) emptySideWidth else tireWidth
                if (!emptyLines.contains(i)) {
                    val labelRect = RectF(left, bounds.top, left + width, bounds.bottom)
                    drawBarLabel(canvas, labelRect, emptyTireHeight, if (turnedOff) "OFF" else getLabel(displayMode, i))
                }
                for (j in 0..maxColumn) {
                    // Fixed column indices take precedence over emptiness: 1 and 7 get no height,
                    // 3 and 5 get one empty-slot height and 4 gets three; only other columns fall
                    // back to the empty-slot height or the full tire height. Example: with
                    // emptyTireHeight 20, column 4 takes 60 whatever it holds.
                    val tireHeightOffset = when {
                        j == 1 || j == 7 -> 0f
                        j == 3 || j == 5 -> emptyTireHeight
                        j == 4 -> emptyTireHeight * 3
                        emptyRows.contains(j) -> emptyTireHeight
                        else -> tireHeight
                    }
                    val top = bottom - tireHeightOffset
                    // The gap is removed from both sides, so a tire is the strip width minus twice
                    // the gap.
                    val rect = RectF(left + gap, top, left + width - gap, bottom)
                    drawTire(canvas, rect, tires.get(i, j) ?: TireReading.EMPTY, displayMode, true)
                    // After the last column, bottom returns to the bounds' bottom so the next row
                    // starts a new stack at the base.
                    if (j == maxColumn) {
                        left += width
                        bottom = bounds.bottom
                    } else {
                        bottom = top
                    }
                }
            }
            // Runs after all tires are drawn, so drawnTires already holds the selected tire's
            // rectangle.
            drawSelection(canvas, displayMode, true)
        }

        /**
         * Draws two gray vertical bars centered in the strip and writes the row label in the gap
         * between them. From the top, the layout is an emptyTireHeight margin, a bar of height
         * high, a gap of twice emptyTireHeight, then a second bar. Example: a 60 by 400 strip with
         * emptyTireHeight 20 gives bars 10 wide at 20–180 and 220–380, and a text rect at 180–220
         * spanning the full 60 width.
         */
        private fun drawBarLabel(canvas: Canvas, locationRect: RectF, emptyTireHeight: Float, text: String) {
            val staticLabelRect = RectF(locationRect)
            // Each side margin is 5/12 of the width, which leaves a bar one sixth as wide in the
            // middle.
            val lineWidthSpace = (locationRect.width() - locationRect.width() / 6) / 2
            val high = (locationRect.height() - emptyTireHeight * 4) / 2
            val between = emptyTireHeight * 2
            val path = Path()
            staticLabelRect.left += lineWidthSpace
            staticLabelRect.top += emptyTireHeight
            staticLabelRect.bottom = staticLabelRect.top + high
            staticLabelRect.right -= lineWidthSpace
            path.addRect(staticLabelRect, Path.Direction.CW)
            staticLabelRect.top = staticLabelRect.bottom + between
            staticLabelRect.bottom = staticLabelRect.top + high
            path.addRect(staticLabelRect, Path.Direction.CW)
            canvas.drawPath(path, fillPaint)
            val labelRect = RectF(locationRect)
            labelRect.top += high + emptyTireHeight
            labelRect.bottom = labelRect.top + between
            labelRect.left = locationRect.left
            labelRect.right = locationRect.right
            // fitTextSize overwrites the shared textPaint size for this rect, so each label sizes
            // its text from scratch.
            fitTextSize(labelRect)
            val layout = TextLayoutFactory.createTextLayout(labelRect, text, textPaint)
            canvas.save()
            canvas.clipRect(labelRect)
            // Moves the origin to the rect's corner and centers the layout vertically; save and
            // restore undo the clip and translation before anything else is drawn.
            canvas.translate(labelRect.left, labelRect.top + (labelRect.height() - layout.height) / 2)
            layout.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Rows run top to bottom as horizontal bands, and the column indices within each band go left
     * to right.
     */
    private class UpTirePainter(context: Context) : TirePainter(context) {
        override fun drawTires(canvas: Canvas, bounds: RectF, displayMode: MeasurementType) {
            val emptySideCount = emptyLines.size
            val sideCount = rowCount - emptySideCount
            val emptyColumnCount = emptyRows.size
            val columnSideCount = columnCount - emptyColumnCount
            // Widths come from the columns and heights from the rows, the reverse of the left
            // painter, with the same getRowScale / 1.5 and getScale factors.
            val emptySideSpace = bounds.width() / columnCount * emptyColumnCount * (getRowScale(columnSideCount) / 1.5f)
            val emptySideHeight = bounds.height() / rowCount * emptySideCount * getScale(emptySideCount, sideCount)
            // The gap is derived from the height here and trims each tire's top and bottom,
            // because the bands stack vertically.
            val gap = getGapFactor(emptySideCount) * bounds.height() / sideCount / 2
            val sideSpace = bounds.width() - emptySideSpace
            val sideHeight = bounds.height() - emptySideHeight
            val emptySideWidth = emptySideSpace / emptyColumnCount
            val emptyTireHeight = emptySideHeight / emptySideCount
            val tireWidth = sideSpace / columnSideCount
            val tireHeight = sideHeight / sideCount
            val turnedOff = allLabelsOff(displayMode)
            var left = bounds.left
            var top = bounds.top
            for (row in 0..maxRow) {
                // Despite its name, width is the band's height: emptyTireHeight for an empty row
                // and tireHeight otherwise.
                val width = if (emptyLines.contains(row)) emptyTireHeight else tireHeight
                if (!emptyLines.contains(row)) {
                    val floatRect = RectF(bounds.left, top, bounds.right, top + width)
                    drawBarLabel(canvas, floatRect, emptySideWidth, if (turnedOff) "OFF" else getLabel(displayMode, row), sideCount)
                }
                for (column in 0..maxColumn) {
                    // Uses the same fixed-index precedence as the left painter, applied to widths:
                    // columns 1 and 7 are zero wide, 3 and 5 one empty-slot width, and 4 three.
                    val tireEmptyWidth = when {
                        column == 1 || column == 7 -> 0f
                        column == 3 || column == 5 -> emptySideWidth
                        column == 4 -> emptySideWidth * 3
                        emptyRows.contains(column) -> emptySideWidth
                        else -> tireWidth
                    }
                    val right = left + tireEmptyWidth
                    val topAtHeight = top + width
                    drawTire(canvas, RectF(left, top + gap, right, topAtHeight - gap), tires.get(row, column) ?: TireReading.EMPTY, displayMode, false)
                    // After the last column, left returns to the left edge and top moves down to
                    // the next band.
                    if (column == maxColumn) {
                        left = bounds.left
                        top = topAtHeight
                    } else {
                        left = right
                    }
                }
            }
            drawSelection(canvas, displayMode, false)
        }

        /**
         * Horizontal form of the bar label: two bars one sixth of the band high and centered
         * vertically, with the text in a gap four empty-slot widths wide between them. Example: a
         * band 500 wide with emptyTireWidth 10 gives bars at 10–230 and 270–490 and text at
         * 230–270.
         */
        private fun drawBarLabel(canvas: Canvas, locationRect: RectF, emptyTireWidth: Float, text: String, sideCount: Int) {
            val labelRect = RectF(locationRect)
            val lineHeightSpace = (locationRect.height() - locationRect.height() / 6) / 2
            val wide = (locationRect.width() - emptyTireWidth * 6) / 2
            val between = emptyTireWidth * 4
            val path = Path()
            labelRect.top += lineHeightSpace
            labelRect.left += emptyTireWidth
            labelRect.right = labelRect.left + wide
            labelRect.bottom -= lineHeightSpace
            path.addRect(labelRect, Path.Direction.CW)
            // labelRect is reused for the second bar, so from here on its top and bottom are the
            // bar's, and the text rect below is sized from them.
            labelRect.left = labelRect.right + between
            labelRect.right = labelRect.left + wide
            path.addRect(labelRect, Path.Direction.CW)
            canvas.drawPath(path, fillPaint)
            // The text rect reaches getLabelSize above and below the bars, so it grows with the
            // number of occupied rows and with the bar height.
            val sideHeight = getLabelSize(sideCount, labelRect.height())
            val staticLabelRect = RectF(locationRect)
            staticLabelRect.left += emptyTireWidth + wide
            staticLabelRect.right = staticLabelRect.left + between
            staticLabelRect.top = labelRect.top - sideHeight
            staticLabelRect.bottom = labelRect.bottom + sideHeight
            fitTextSize(staticLabelRect)
            val layout = TextLayoutFactory.createTextLayout(staticLabelRect, text, textPaint)
            canvas.save()
            canvas.clipRect(staticLabelRect)
            canvas.translate(staticLabelRect.left, staticLabelRect.top + (staticLabelRect.height() - layout.height) / 2)
            layout.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Mirror of the left painter: rows run right to left, and column indices fill each strip from
     * the top edge downward.
     */
    private class RightTirePainter(context: Context) : TirePainter(context) {
        override fun drawTires(canvas: Canvas, bounds: RectF, displayMode: MeasurementType) {
            val emptySideCount = emptyLines.size
            val sideCount = rowCount - emptySideCount
            val emptyColumnCount = emptyRows.size
            val columnSideCount = columnCount - emptyColumnCount
            val scale = getScale(emptySideCount, sideCount)
            val heightScale = getRowScale(columnSideCount) / 1.5f
            val gap = getGapFactor(emptySideCount) * bounds.width() / sideCount / 2
            val emptySideSpace = bounds.width() / rowCount * emptySideCount * scale
            val emptySideHeight = bounds.height() / columnCount * emptyColumnCount * heightScale
            val sideSpace = bounds.width() - emptySideSpace
            val sideHeight = bounds.height() - emptySideHeight
            val emptySideWidth = emptySideSpace / emptySideCount
            val emptyTireHeight = emptySideHeight / emptyColumnCount
            val tireWidth = sideSpace / sideCount
            val tireHeight = sideHeight / columnSideCount
            var right = bounds.right
            var top = bounds.top
            val turnedOff = allLabelsOff(displayMode)
            for (i in 0..maxRow) {
                val width = if (emptyLines.contains(i)) emptySideWidth else tireWidth
                if (!emptyLines.contains(i)) {
                    // The label uses the same strip as the row's tires, measured leftward from
                    // right.
                    val labelRect = RectF(right - width, bounds.top, right, bounds.bottom)
                    drawBarLabel(canvas, labelRect, emptyTireHeight, if (turnedOff) "OFF" else getLabel(displayMode, i))
                }
                for (j in 0..maxColumn) {
                    val tireHeightOffset = when {
                        j == 1 || j == 7 -> 0f
                        j == 3 || j == 5 -> emptyTireHeight
                        j == 4 -> emptyTireHeight * 3
                        emptyRows.contains(j) -> emptyTireHeight
                        else -> tireHeight
                    }
                    // left and bottom are recomputed for each cell; after the last column, right
                    // moves to this strip's left edge and top returns to the bounds' top.
                    val left = right - width
                    val bottom = top + tireHeightOffset
                    val rect = RectF(left + gap, top, right - gap, bottom)
                    drawTire(canvas, rect, tires.get(i, j) ?: TireReading.EMPTY, displayMode, true)
                    if (j == maxColumn) {
                        right = left
                        top = bounds.top
                    } else {
                        top = bottom
                    }
                }
            }
            drawSelection(canvas, displayMode, true)
        }

        /**
         * Same bar-and-text layout as the left painter's label, drawn in the given strip.
         */
        private fun drawBarLabel(canvas: Canvas, locationRect: RectF, emptyTireHeight: Float, text: String) {
            val staticLabelRect = RectF(locationRect)
            val lineWidthSpace = (locationRect.width() - locationRect.width() / 6) / 2
            val high = (locationRect.height() - emptyTireHeight * 4) / 2
            val between = emptyTireHeight * 2
            val path = Path()
            staticLabelRect.left += lineWidthSpace
            staticLabelRect.top += emptyTireHeight
            staticLabelRect.bottom = staticLabelRect.top + high
            staticLabelRect.right -= lineWidthSpace
            path.addRect(staticLabelRect, Path.Direction.CW)
            staticLabelRect.top = staticLabelRect.bottom + between
            staticLabelRect.bottom = staticLabelRect.top + high
            path.addRect(staticLabelRect, Path.Direction.CW)
            canvas.drawPath(path, fillPaint)
            val labelRect = RectF(locationRect)
            labelRect.top += high + emptyTireHeight
            labelRect.bottom = labelRect.top + between
            labelRect.left = locationRect.left
            labelRect.right = locationRect.right
            fitTextSize(labelRect)
            val layout = TextLayoutFactory.createTextLayout(labelRect, text, textPaint)
            canvas.save()
            canvas.clipRect(labelRect)
            canvas.translate(labelRect.left, labelRect.top + (labelRect.height() - layout.height) / 2)
            layout.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Mirror of the up painter: rows run bottom to top, and column indices fill each band from the
     * right edge leftward.
     */
    private class DownTirePainter(context: Context) : TirePainter(context) {
        override fun drawTires(canvas: Canvas, bounds: RectF, displayMode: MeasurementType) {
            val emptySideCount = emptyLines.size
            val sideCount = rowCount - emptySideCount
            val emptyColumnCount = emptyRows.size
            val columnSideCount = columnCount - emptyColumnCount
            // Names differ from the up painter: emptySideWidth is the total width of the empty
            // columns, emptySideWidth2 is the width of one, and emptyTireWidth is the width of an
            // occupied column.
            val emptySideWidth = bounds.width() / columnCount * emptyColumnCount * (getRowScale(columnSideCount) / 1.5f)
            val emptySideHeight = bounds.height() / rowCount * emptySideCount * getScale(emptySideCount, sideCount)
            val gap = getGapFactor(emptySideCount) * bounds.height() / sideCount / 2
            val sideWidth = bounds.width() - emptySideWidth
            val sideHeight = bounds.height() - emptySideHeight
            val emptySideWidth2 = emptySideWidth / emptyColumnCount
            val emptyTireHeight = emptySideHeight / emptySideCount
            val emptyTireWidth = sideWidth / columnSideCount
            val tireHeight = sideHeight / sideCount
            val turnedOff = allLabelsOff(displayMode)
            var right = bounds.right
            var bottom = bounds.bottom
            for (i in 0..maxRow) {
                val height = if (emptyLines.contains(i)) emptyTireHeight else tireHeight
                if (!emptyLines.contains(i)) {
                    val labelRect = RectF(bounds.left, bottom - height, bounds.right, bottom)
                    drawBarLabel(canvas, labelRect, emptySideWidth2, if (turnedOff) "OFF" else getLabel(displayMode, i), sideCount)
                }
                for (j in 0..maxColumn) {
                    val tireWidth = when {
                        j == 1 || j == 7 -> 0f
                        j == 3 || j == 5 -> emptySideWidth2
                        j == 4 -> emptySideWidth2 * 3
                        emptyRows.contains(j) -> emptySideWidth2
                        else -> emptyTireWidth
                    }
                    val left = right - tireWidth
                    val top = bottom - height
                    val rect = RectF(left, top + gap, right, bottom - gap)
                    drawTire(canvas, rect, tires.get(i, j) ?: TireReading.EMPTY, displayMode, false)
                    // After the last column, right returns to the right edge and bottom rises to
                    // this band's top.
                    if (j == maxColumn) {
                        right = bounds.right
                        bottom = top
                    } else {
                        right = left
                    }
                }
            }
            drawSelection(canvas, displayMode, false)
        }

        /**
         * Same layout as the up painter's label; sideHeightSpace is one empty column slot's width,
         * used as both the margin and the gap unit.
         */
        private fun drawBarLabel(canvas: Canvas, locationRect: RectF, sideHeightSpace: Float, text: String, sideCount: Int) {
            val labelRect = RectF(locationRect)
            val lineHeightSpace = (locationRect.height() - locationRect.height() / 6) / 2
            val wide = (locationRect.width() - sideHeightSpace * 6) / 2
            val between = sideHeightSpace * 4
            val path = Path()
            labelRect.top += lineHeightSpace
            labelRect.left += sideHeightSpace
            labelRect.right = labelRect.left + wide
            labelRect.bottom -= lineHeightSpace
            path.addRect(labelRect, Path.Direction.CW)
            labelRect.left = labelRect.right + between
            labelRect.right = labelRect.left + wide
            path.addRect(labelRect, Path.Direction.CW)
            canvas.drawPath(path, fillPaint)
            val sideHeight = getLabelSize(sideCount, labelRect.height())
            val staticLabelRect = RectF(locationRect)
            staticLabelRect.left += sideHeightSpace + wide
            staticLabelRect.right = staticLabelRect.left + between
            staticLabelRect.top = labelRect.top - sideHeight
            staticLabelRect.bottom = labelRect.bottom + sideHeight
            fitTextSize(staticLabelRect)
            val layout = TextLayoutFactory.createTextLayout(staticLabelRect, text, textPaint)
            canvas.save()
            canvas.clipRect(staticLabelRect)
            canvas.translate(staticLabelRect.left, staticLabelRect.top + (staticLabelRect.height() - layout.height) / 2)
            layout.draw(canvas)
            canvas.restore()
        }
    }

    companion object PainterFactory {
        /**
         * Each call builds a new painter with its own VehiclePaints and an empty table, so no
         * state is shared between directions.
         */
        fun create(context: Context, direction: Direction): TirePainter {
            return when (direction) {
                Direction.LEFT -> LeftTirePainter(context)
                Direction.UP -> UpTirePainter(context)
                Direction.RIGHT -> RightTirePainter(context)
                Direction.DOWN -> DownTirePainter(context)
            }
        }
    }

    /**
     * Highest row key in tires, or 0 for an empty table; only the tires setter changes these four
     * values.
     */
    protected var maxRow: Int = 0
        private set
    protected var maxColumn: Int = 0
        private set
    protected var rowCount: Int = 0
        private set
    protected var columnCount: Int = 0
        private set
    /**
     * Assigning a table resets the layout. maxRow and maxColumn come from the highest key in each key
     * set, and an empty table gives 0, so rowCount and columnCount are never below 1. The
     * counts are max + 1, so unused indices below the maximum still take a slot and end up in
     * emptyLines or emptyRows.
     */
    var tires: Table<Int, Int, TireReading> = HashBasedTable.create()
        set(value) {
            maxRow = value.rowKeySet().maxOrNull() ?: 0
            maxColumn = value.columnKeySet().maxOrNull() ?: 0
            rowCount = maxRow + 1
            columnCount = maxColumn + 1
            field = value
            // Runs after maxRow and maxColumn are updated, because it iterates over those ranges.
            updateEmptyIndices(value)
            // Clearing the recorded rectangles stops findTireAt from returning tires of the
            // previous table before the next draw.
            drawnTires.clear()
        }
    /**
     * Any value other than EMPTY makes drawSelection cover the canvas and redraw only this tire.
     */
    var selectedTire: TireIdentifier = TireIdentifier.EMPTY
    /**
     * Alerts per tire; their types feed the label text, and the full collection decides the fill
     * color.
     */
    var alerts: Multimap<TireIdentifier, Alert> = MultimapBuilder.hashKeys().arrayListValues().build()
    var displayStyle: PressureUnit = PressureUnit.BAR
    var temperatureUnit: TemperatureUnit = TemperatureUnit.CELSIUS
    /**
     * Row indices that have no readings; only updateEmptyIndices fills this list.
     */
    protected val emptyLines: MutableList<Int> = arrayListOf()
    /**
     * Despite the name, these are column indices with no reading in any row.
     */
    protected val emptyRows: MutableList<Int> = arrayListOf()
    /**
     * Inset rectangles from the last draw, keyed by tire, used by findTireAt; drawTire adds an
     * entry only when a fill paint exists.
     */
    private val drawnTires: MutableMap<TireIdentifier, RectF> = HashMap()
    /**
     * Gray fill shared by all bar labels.
     */
    protected val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paints = VehiclePaints(context)
    /**
     * Read from resources once; it only affects the size of rotated tire labels in
     * computeTextSize.
     */
    private val tablet = context.resources.getBoolean(R.bool.isTablet)
    /**
     * Gray bold paint for row labels; fitTextSize overwrites its size for every label.
     */
    protected val textPaint = TextPaint()

    init {
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = Color.GRAY
        textPaint.color = Color.GRAY
        textPaint.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Draws all tires, row labels and the selection into bounds; tires must be assigned first so
     * the counts and empty lists match the table.
     */
    abstract fun drawTires(canvas: Canvas, bounds: RectF, displayMode: MeasurementType)

    /**
     * Returns the first recorded rectangle that contains the point, or EMPTY when none does or
     * nothing has been drawn since tires was set. Hits use the inset rectangles, so a point in the
     * space between tires finds nothing.
     */
    fun findTireAt(x: Float, y: Float) = drawnTires.entries
        .firstOrNull { (_, rect) -> rect.contains(x, y) }?.key ?: TireIdentifier.EMPTY

    /**
     * A gap exists only when no row is empty and there are at most 8 rows. Example: rowCount 3
     * gives (8 - 3) * 0.10 = 0.5; any empty row, or more than 8 rows, gives 0.
     */
    protected fun getGapFactor(emptySideCount: Int): Float {
        var gap = 0f
        if (8 - rowCount >= 0 && emptySideCount == 0) {
            gap = (8 - rowCount) * 0.10f
        }
        return gap
    }

    /**
     * Starts at the rect height and shrinks by 10% per pass until the sample text 00.0 measures
     * under 90% of both the rect's height and width. The body runs at least once, so the size
     * always ends below the rect height, and the sample sets the size rather than the real label.
     */
    protected fun fitTextSize(labelRect: RectF) {
        textPaint.textSize = labelRect.height()
        var bounds = Rect()
        do {
            textPaint.textSize *= 0.9f
            textPaint.getTextBounds("00.0", 0, 4, bounds)
        } while (bounds.height() >= labelRect.height() * 0.9f || bounds.width() >= labelRect.width() * 0.9f)
    }

    /**
     * The scale is 1 only when there are no empty rows and every row is occupied; otherwise it
     * grows linearly with the occupied count. Example: length 3 gives 3 * 0.0208333 + 0.6375 =
     * 0.7.
     */
    protected fun getScale(side: Int, length: Int) = when {
        length == rowCount && side == 0 -> 1f
        else -> length * 0.0208333f + 0.6375f
    }

    /**
     * Takes the shorter side and scales it by 0.7 on tablets or 1.0 otherwise for rotated tires,
     * or by 0.6 for upright ones, then maps the result linearly. Example: an upright 100 by 150
     * rect gives 60, then 60 * 0.233333 + 20.08333 ≈ 34.1.
     */
    private fun computeTextSize(height: Float, width: Float, isRotated: Boolean): Float {
        var textSize = min(height, width)
        if (isRotated) {
            textSize *= (if (tablet) 0.7f else 1.0f)
        } else {
            textSize *= 0.6f
        }
        return textSize * 0.233333f + 20.08333f
    }

    /**
     * Does nothing without a selection. Otherwise it paints the background paint over the whole
     * clip area, then redraws only the selected tire at its recorded rectangle with its label. It
     * stops after the background if that tire was not drawn, is not in the table or has no fill
     * paint.
     */
    protected fun drawSelection(canvas: Canvas, displayMode: MeasurementType, isRotated: Boolean) {
        if (selectedTire == TireIdentifier.EMPTY) return
        var bounds = canvas.clipBounds
        canvas.drawRect(bounds, paints.getBackgroundPaint())
        val selectionRect = drawnTires[selectedTire] ?: return
        val tire = tires.values().find { it.identifier == selectedTire } ?: return
        val fillPaint = getTireFillPaint(displayMode, tire) ?: return
        canvas.drawRoundRect(selectionRect, 10.0f, 10.0f, fillPaint)
        drawTireLabel(canvas, selectionRect, tire, displayMode, isRotated)
    }

    /**
     * Skips EMPTY readings without recording them, so empty cells never match in findTireAt. The
     * passed rect is shrunk in place, and that same object is stored in drawnTires.
     */
    protected fun drawTire(
        canvas: Canvas,
        rect: RectF,
        tire: TireReading,
        displayMode: MeasurementType,
        isRotated: Boolean
    ) {
        if (tire == TireReading.EMPTY) {
            return
        }

        // Example: a rotated 100 by 200 cell gets delta 200 * 0.04 = 8 on every side, which leaves
        // 84 by 184.
        val delta = max(rect.width(), rect.height()) * (if (isRotated) 0.04f else 0.05f)
        rect.inset(delta, delta)
        val fillPaint = getTireFillPaint(displayMode, tire)
        fillPaint?.let {
            canvas.drawRoundRect(rect, 10.0f, 10.0f, fillPaint)
            drawnTires[tire.identifier] = rect
            drawTireLabel(canvas, rect, tire, displayMode, isRotated)
        }
    }

    /**
     * Writes the pressure or temperature text, chosen by displayMode, inside the tire's rect with
     * a text paint sized by computeTextSize.
     */
    private fun drawTireLabel(
        canvas: Canvas,
        rect: RectF,
        tire: TireReading,
        displayMode: MeasurementType,
        isRotated: Boolean
    ) {
        // adjust rect to leave a bit of space around it
        val locationRect = RectF(rect)
        // Each edge moves in by 10% of the original size, because the width and height are read
        // before the opposite edge changes; a rect 100 wide ends 80 wide.
        locationRect.left = locationRect.left + 0.10f * locationRect.width()
        locationRect.right = locationRect.right - 0.10f * rect.width()
        locationRect.top = locationRect.top + 0.10f * locationRect.height()
        locationRect.bottom = locationRect.bottom - 0.10f * rect.height()
        val size = computeTextSize(locationRect.height(), locationRect.width(), isRotated)
        val paint = paints.createTextPaint(size)
        // Only the alert types go to the text methods, copied into a new list.
        val alertList = ArrayList(alerts.get(tire.identifier).map { it.alertType })
        val label = when (displayMode) {
            MeasurementType.PRESSURE -> tire.getPressureText(displayStyle, alertList)
            MeasurementType.TEMPERATURE -> tire.getTemperatureText(temperatureUnit, alertList)
        }
        // The text call must return non-null here, because !! throws NullPointerException on null.
        val layout = TextLayoutFactory.createTextLayout(locationRect, label!!, paint)
        canvas.save()
        canvas.clipRect(locationRect)
        canvas.translate(locationRect.left, locationRect.top + (locationRect.height() - layout.height) / 2)
        layout.draw(canvas)
        canvas.restore()
    }

    /**
     * A null result means no paint exists for this alert color; drawTire then draws and records
     * nothing, and drawSelection stops.
     */
    private fun getTireFillPaint(displayMode: MeasurementType, tire: TireReading): Paint? {
        val alertList = alerts.get(tire.identifier)
        val drawPaint = when (displayMode) {
            MeasurementType.PRESSURE -> tire.getPressureAlertColor(alertList)
            MeasurementType.TEMPERATURE -> tire.getTemperatureAlertColor(alertList)
        }
        return paints.getAlertPaint(drawPaint)
    }

    /**
     * Rows with no readings go to emptyLines. For each occupied row, every column index with no
     * readings anywhere in the table is added to emptyRows once. Example: keys (0,0) and (2,2)
     * give emptyLines [1] and emptyRows [1]; an empty table gives emptyLines [0] and an empty
     * emptyRows.
     */
    private fun updateEmptyIndices(map: Table<Int, Int, TireReading>) {
        emptyLines.clear()
        emptyRows.clear()
        for (row in 0..maxRow) {
            if (map.row(row).isNotEmpty()) {
                for (column in 0..maxColumn) {
                    if (map.column(column).isEmpty() && !emptyRows.contains(column)) {
                        emptyRows.add(column)
                    }
                }
            } else {
                emptyLines.add(row)
            }
        }
    }

    /**
     * Shrinks linearly as more columns are occupied, and the painters divide it by 1.5. Example: 2
     * occupied columns give 0.857692 - 0.1076924 ≈ 0.75, so each empty column is scaled by 0.5.
     */
    protected fun getRowScale(length: Int) = 0.857692f - length * 0.0538462f

    /**
     * Example: sidecount 2 and a bar height of 30 give 2 * 30 * 0.1 * 0.233333 + 10.08333 ≈ 11.5
     * added above and below the text rect.
     */
    protected fun getLabelSize(sidecount: Int, labelrectheight: Float): Float {
        return sidecount * labelrectheight * 0.1f * 0.233333f + 10.08333f
    }

    /**
     * A pressure label comes from the reading in column 0 of the row, or 0.0 when that cell is
     * empty; a temperature label is always a dash, so it never reads OFF.
     */
    protected fun getLabel(displayMode: MeasurementType, row: Int) = when (displayMode) {
        MeasurementType.PRESSURE -> tires.get(row, 0)?.getColdInflationText(displayStyle) ?: "0.0"
        MeasurementType.TEMPERATURE -> "-"
    }

    // true as soon as any row's label reads "OFF"
    protected fun allLabelsOff(displayMode: MeasurementType): Boolean {
        for (i in 0..maxRow) {
            if (getLabel(displayMode, i) == "OFF") {
                return true
            }
        }
        return false
    }
}
