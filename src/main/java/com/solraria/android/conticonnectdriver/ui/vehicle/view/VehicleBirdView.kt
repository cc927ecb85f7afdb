/*
 * Draws a top-down vehicle diagram. A head shape fills 30% of the inset drawing area on the side
 * given by direction, a dashed gray frame covers the rest, and a TirePainter draws the tires
 * inside that frame. Property setters push their values into the body renderer or the tire painter
 * and call invalidate, so the next onDraw picks them up. onDraw fills bodyRect, then outlineRect,
 * then draws the tires, and each step reads the rectangle the previous one filled. A finger lift
 * is resolved to a tire by the painter and reported through TireSelectionListener together with
 * the matching reading.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.alert.Alert
import com.solraria.android.conticonnectdriver.alert.MeasurementType
import com.solraria.android.conticonnectdriver.alert.PressureUnit
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit
import com.solraria.android.conticonnectdriver.alert.TireIdentifier
import com.solraria.android.conticonnectdriver.alert.TireReading
import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.Direction
import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.HeadType
import com.solraria.android.conticonnectdriver.ui.vehicle.view.drawing.TirePainter
import com.solraria.android.conticonnectdriver.ui.vehicle.view.drawing.VehicleHeadDrawable
import com.google.common.collect.HashBasedTable
import com.google.common.collect.Multimap
import com.google.common.collect.MultimapBuilder
import com.google.common.collect.Table
import kotlin.math.roundToInt
import timber.log.Timber

@Suppress("detekt.TooManyFunctions")
class VehicleBirdView@JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    var head: HeadType = HeadType.TRUCK
        set(value) {
            field = value
            // Built with the current direction. During readAttributes that is still the default
            // LEFT, and the direction setter that runs next rebuilds it with the head just read.
            bodyRenderer = VehicleHeadDrawable(context, field, direction)
            invalidate()
        }

    var direction: Direction = Direction.LEFT
        set(value) {
            field = value
            bodyRenderer = VehicleHeadDrawable(context, head, direction)
            // A fresh painter keeps none of the old one's state, so the lines below copy it over.
            // tireDisplayMode is not copied because drawTires passes it on every draw.
            tireLayer = TirePainter.create(context, value)
            // Rebuild with the new tire layer
            tireLayer.tires = tires
            tireLayer.alerts = alerts
            tireLayer.selectedTire = selectedTire
            tireLayer.displayStyle = pressureUnit
            tireLayer.temperatureUnit = temperatureUnit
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
            tireLayer.displayStyle = field
            invalidate()
        }
    var temperatureUnit: TemperatureUnit = TemperatureUnit.CELSIUS
        set(value) {
            field = value
            tireLayer.temperatureUnit = field
            invalidate()
        }

    /**
     * Scratch rectangles reused on every draw, each refilled from clipBounds or outlineRect before
     * it is used.
     */
    private val clipBounds = Rect()
    private val bodyRect = RectF()
    private val outlineRect = RectF()
    private val tireRect = RectF()

    /**
     * Called from onTouchEvent on every finger lift; when it is null a tap only triggers
     * performClick.
     */
    var tireSelectionListener: TireSelectionListener? = null

    /**
     * Only changes the highlight drawn by the painter. Taps do not set it, so a listener that
     * wants the tapped tire highlighted must assign it.
     */
    var selectedTire: TireIdentifier = TireIdentifier.EMPTY
        set(value) {
            field = value
            tireLayer.selectedTire = value
            invalidate()
        }

    var tires: Table<Int, Int, TireReading> = HashBasedTable.create()
        set(value) {
            // Stored in normalized form, so the table read back can have different keys from the
            // one assigned.
            field = value.normalize()
            tireLayer.tires = field
            invalidate()
        }

    var alerts: Multimap<TireIdentifier, Alert> = MultimapBuilder.hashKeys().arrayListValues().build()
        set(value) {
            field = value
            tireLayer.alerts = field
            invalidate()
        }

    init {
        // Runs before the bodyRenderer and tireLayer initializers below. The setters it triggers
        // assign both early, and those initializers then replace them using the values read.
        readAttributes(attributeSet)
    }

    private var bodyRenderer: VehicleHeadDrawable = VehicleHeadDrawable(context, head, direction)
    /**
     * Also replaces the painter that the direction setter created during readAttributes, keeping
     * the units read there.
     */
    private var tireLayer: TirePainter = TirePainter.create(context, direction).also {
        it.displayStyle = pressureUnit
        it.temperatureUnit = temperatureUnit
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        initPaint()
    }

    /**
     * Expects drawBody to have shrunk bodyRect already and outlineRect to hold the inset clip
     * bounds. Along the direction axis, the edge on the head's side moves inward by bodyExtent.
     * Across that axis, both edges become bodyRect's edges moved in by bodyOffset. Example for a
     * LEFT truck in a 1000 x 400 area: the body is 300 wide, so the frame starts 300 px from the
     * left, and its top and bottom sit about 33 px inside the body's.
     */
    private fun insetOutlineForDirection(direction: Direction) {
        val bodyExtent = getBodyExtent()
        val bodyOffset = getBodyOffset()

        when (direction) {
            Direction.LEFT -> {
                outlineRect.apply {
                    left += bodyExtent
                    top = bodyRect.top + bodyOffset
                    bottom = bodyRect.bottom - bodyOffset
                }
            }
            Direction.UP -> {
                outlineRect.apply {
                    left = bodyRect.left + bodyOffset
                    right = bodyRect.right - bodyOffset
                    top += bodyExtent
                }
            }
            Direction.RIGHT -> {
                outlineRect.apply {
                    right -= bodyExtent
                    top = bodyRect.top + bodyOffset
                    bottom = bodyRect.bottom - bodyOffset
                }
            }
            Direction.DOWN -> {
                outlineRect.apply {
                    left = bodyRect.left + bodyOffset
                    right = bodyRect.right - bodyOffset
                    bottom -= bodyExtent
                }
            }
        }
    }

    /**
     * Keeps a strip of 30% on the side the head faces. Example: LEFT with left 50 and width 1000
     * gives right = 50 + 300 = 350, with the height unchanged.
     */
    private fun shrinkBodyForDirection(direction: Direction) {
        val width = bodyRect.width() * 0.30f
        val height = bodyRect.height() * 0.30f
        when (direction) {
            Direction.LEFT -> bodyRect.right = bodyRect.left + width
            Direction.UP -> bodyRect.bottom = bodyRect.top + height
            Direction.RIGHT -> bodyRect.left = bodyRect.right - width
            Direction.DOWN -> bodyRect.top = bodyRect.bottom - height
        }
    }

    /**
     * Keys come from each reading's graphical position, shifted by the lowest column and row key of
     * the incoming table, or 0 when it is empty. With offsets 2 and 1, position (3, 1) lands at
     * (1, 0).
     */
    private fun Table<Int, Int, TireReading>.normalize(): Table<Int, Int, TireReading> {
        val offsetX = columnKeySet().minOrNull() ?: 0
        val offsetY = rowKeySet().minOrNull() ?: 0
        val newTires = HashBasedTable.create<Int, Int, TireReading>()

        values().forEach {
            // Readings without a graphical position are skipped
            val position = it.identifier.graphicalPosition ?: return@forEach
            // The x coordinate becomes the row key and y the column key. If two readings land on
            // the same shifted position, HashBasedTable.put keeps only the one written last.
            newTires.put(position.xPosition - offsetX, position.yPosition - offsetY, it)
        }

        return newTires
    }

    /**
     * Length the frame gives up to the head along the direction axis. It is the full body length
     * for TRUCK and 93% of it for other heads, so for those heads the frame overlaps the body by
     * 7%.
     */
    private fun getBodyExtent(): Float {
        val extentFactor = when (head) {
            HeadType.TRUCK -> 1f
            else -> 0.93f
        }
        val extent = when (direction) {
            Direction.LEFT, Direction.RIGHT -> bodyRect.width()
            Direction.UP, Direction.DOWN -> bodyRect.height()
        }
        return extent * extentFactor
    }

    /**
     * For TRUCK it is a positive twelfth of the body's cross size, which narrows the frame. Other
     * heads get -0.74 times that size, which pushes both frame edges outward. With a body 400 high
     * the result is 33.3 for TRUCK and -296 otherwise.
     */
    private fun getBodyOffset(): Float {
        val offset = when (direction) {
            Direction.LEFT, Direction.RIGHT -> bodyRect.height()
            Direction.UP, Direction.DOWN -> bodyRect.width()
        }
        return when (head) {
            HeadType.TRUCK -> offset / 12f
            else -> offset * -0.74f
        }
    }

    private fun drawOutlineFrame(canvas: Canvas) {
        // Reset from the inset clip bounds on every draw, because insetOutlineForDirection shifts
        // some edges relative to their current values.
        outlineRect.set(clipBounds)
        insetOutlineForDirection(direction)
        strokeOutline(canvas, outlineRect)
    }

    private fun strokeOutline(canvas: Canvas, rect: RectF) {
        val path = Path().apply { addRect(rect, Path.Direction.CW) }
        // Takes 0.25% of the shorter side and converts it as dp. A 700 x 333 outline gives about
        // 0.83 dp, which is 1.67 px at density 2.
        val widthInSp = minOf(rect.height(), rect.width()) * 0.0025f
        paint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthInSp, context.resources.displayMetrics)
        canvas.drawPath(path, paint)
    }

    private fun drawBody(canvas: Canvas) {
        bodyRect.set(clipBounds)
        shrinkBodyForDirection(direction)
        bodyRenderer.draw(canvas, bodyRect)
    }

    private fun drawTires(canvas: Canvas) {
        tireRect.set(outlineRect)
        val horizontalOffset = outlineRect.width() * 0.012f
        val verticalOffset = outlineRect.height() * 0.012f
        // RectF.inset moves every side inward, so 1.2% is taken from each edge: a 700-wide outline
        // loses 8.4 px on the left and 8.4 px on the right.
        tireRect.inset(horizontalOffset, verticalOffset)
        tireLayer.drawTires(canvas, tireRect, tireDisplayMode)
    }

    private fun readAttributes(attributeSet: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.VehicleBirdView)

        // Each attribute is an ordinal into the enum's values(), so a number outside that range
        // throws when it is indexed.
        head = HeadType.values()[attributes.getInt(R.styleable.VehicleBirdView_birdViewHead, HeadType.TRUCK.ordinal)]
        // Must run before the unit attributes, since this setter creates the tireLayer that the
        // unit setters write into.
        direction = Direction.values()[attributes.getInt(R.styleable.VehicleBirdView_birdViewDirection, Direction.LEFT.ordinal)]
        tireDisplayMode = MeasurementType.values()[attributes.getInt(R.styleable.VehicleBirdView_birdDisplayMode, MeasurementType.PRESSURE.ordinal)]
        pressureUnit = PressureUnit.values()[attributes.getInt(R.styleable.VehicleBirdView_birdPressureUnit, PressureUnit.BAR.ordinal)]
        temperatureUnit = TemperatureUnit.values()[attributes.getInt(R.styleable.VehicleBirdView_birdTemperatureUnit, TemperatureUnit.CELSIUS.ordinal)]

        attributes.recycle()
    }

    private fun initPaint() {
        // Initialize the paint with the desired styles
        paint.apply {
            color = Color.GRAY
            strokeCap = Paint.Cap.ROUND
            strokeMiter = 10f
            pathEffect = DashPathEffect(floatArrayOf(48f, 24f), 0f)
            style = Paint.Style.STROKE
        }
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST takes the smaller of desired and allowed, and any
     * other mode takes the desired size. Example: desired 120 under AT_MOST 80 gives 80 and logs
     * the warning.
     */
    private fun resolveMeasuredSize(desiredSize: Int, measureSpec: Int): Int {
        val result: Int
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.EXACTLY -> {
                result = specSize
            }
            MeasureSpec.AT_MOST -> {
                result = minOf(desiredSize, specSize)
            }
            else -> {
                result = desiredSize
            }
        }
        if (result < desiredSize) {
            Timber.e("measureDimension: The view is too small, the content might get cut")
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.getClipBounds(clipBounds)
        Timber.d("onDraw: ${clipBounds.width()} x ${clipBounds.height()}")
        // Both insets come from the width, so a 1000 x 400 clip loses 50 px on every side and
        // leaves 900 x 300.
        val yInset = (clipBounds.width() * 0.05f).roundToInt()
        val xInset = (clipBounds.width() * 0.05f).roundToInt()
        clipBounds.inset(xInset, yInset)

        drawBody(canvas)
        drawOutlineFrame(canvas)
        drawTires(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Timber.d("onMeasure: ${MeasureSpec.toString(widthMeasureSpec)} x ${MeasureSpec.toString(heightMeasureSpec)}")
        // Horizontal padding
        // Total width = view's own width + left padding + right padding
        val minimumWidth = suggestedMinimumWidth + paddingLeft + paddingRight

        // Vertical padding
        // Total height = view's own height + top padding + bottom padding
        val minimumHeight = suggestedMinimumHeight + paddingTop + paddingBottom

        // Check width and height constraints before setting dimensions
        val adjustedWidth = resolveMeasuredSize(minimumWidth, widthMeasureSpec)
        val adjustedHeight = resolveMeasuredSize(minimumHeight, heightMeasureSpec)

        setMeasuredDimension(adjustedWidth, adjustedHeight)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            // This local shadows the selectedTire property, so the view's highlight stays
            // unchanged.
            val selectedTire = tireLayer.findTireAt(event.x, event.y)
            // Searches all stored readings by identifier. When none matches, the listener still
            // receives TireReading.EMPTY.
            val tireReading = tires.values().find { it.identifier == selectedTire } ?: TireReading.EMPTY
            tireSelectionListener?.onTireSelected(selectedTire, tireReading)

            // performClick() should be called when overriding onTouchEvent()
            performClick()
            return true
        }

        // Consume all touch events
        return true
    }
}
