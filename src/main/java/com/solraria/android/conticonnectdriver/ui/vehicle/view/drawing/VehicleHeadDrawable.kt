/*
 * Draws the vertical or horizontal head image of a HeadType, tinted gray, into a rectangle,
 * keeping the image's aspect ratio and pointing it one fixed way. draw picks the image by axis.
 * fitDrawable then shrinks the caller's RectF in place to the image's proportions. The fitted
 * rectangle is rounded out to integer bounds, and drawOriented paints it, turning RIGHT and DOWN
 * by 180 degrees about the fitted centre. Both images are inflated once at construction and reused
 * on every draw.
 */
package com.solraria.android.conticonnectdriver.ui.vehicle.view.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.Direction
import com.solraria.android.conticonnectdriver.ui.vehicle.view.direction.HeadType
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

class VehicleHeadDrawable(
    context: Context,
    head: HeadType,
    private val direction: Direction
) {

    /**
     * Only one of the two is ever drawn, since direction is fixed; the !! makes construction throw
     * if inflation returns null.
     */
    private val verticalDrawable = VectorDrawableCompat.create(context.resources, head.resIdVertical, null)!!
    private val horizontalDrawable = VectorDrawableCompat.create(context.resources, head.resIdHorizontal, null)!!

    fun draw(canvas: Canvas, bounds: RectF) {
        val drawable = selectDrawable()
        // This mutates bounds, so the caller's RectF comes back shrunk to the fitted area, and the
        // rotation below pivots on that fitted centre.
        fitDrawable(bounds, drawable)

        val rect = Rect()
        // roundOut floors left/top and ceils right/bottom, so the integer bounds never cut into
        // the fitted area.
        bounds.roundOut(rect)
        drawable.bounds = rect
        drawable.setTint(Color.GRAY)

        drawOriented(drawable, canvas, bounds)
    }

    private fun drawOriented(drawable: VectorDrawableCompat, canvas: Canvas, bounds: RectF) {
        when (direction) {
            Direction.LEFT, Direction.UP -> {
                drawable.draw(canvas)
            }
            Direction.RIGHT, Direction.DOWN -> {
                val centerX = bounds.centerX()
                val centerY = bounds.centerY()
                // save/restore keeps the rotation from affecting later drawing on the same canvas.
                canvas.save()
                canvas.rotate(180f, centerX, centerY)
                drawable.draw(canvas)
                canvas.restore()
            }
        }
    }

    /**
     * Picks by axis; drawOriented then turns RIGHT and DOWN by 180 degrees.
     */
    private fun selectDrawable() = when (direction) {
        Direction.LEFT, Direction.RIGHT -> {
            horizontalDrawable
        }
        Direction.UP, Direction.DOWN -> {
            verticalDrawable
        }
    }

    /**
     * The smaller scale fits the image fully inside bounds. For example, bounds 200x100 with a
     * 50x50 image give scaleY 2 and scaleX 4, so height limits and the width is trimmed at scale
     * 2.
     */
    private fun fitDrawable(bounds: RectF, drawable: VectorDrawableCompat) {
        val scaleY = bounds.height() / drawable.intrinsicHeight.toFloat()
        val scaleX = bounds.width() / drawable.intrinsicWidth.toFloat()

        if (scaleX >= scaleY)
            insetHorizontally(bounds, drawable, scaleY)
        else
            insetVertically(bounds, drawable, scaleX)
    }

    private fun insetHorizontally(bounds: RectF, drawable: VectorDrawableCompat, scale: Float) {
        // Continuing the example, drawn width is 50*2 = 100 and inset is (200-100)/2 = 50. LEFT
        // and UP centre the image (offsets 50..150), RIGHT keeps it at the left edge (0..100) and
        // DOWN at the right edge (100..200); toInt truncation can leave under a pixel of slack.
        val inset = ((bounds.width() - drawable.intrinsicWidth * scale) / 2).toInt()

        when (direction) {
            Direction.LEFT, Direction.UP -> {
                bounds.left += inset.toFloat()
                bounds.right -= inset.toFloat()
            }
            Direction.RIGHT -> {
                bounds.right -= (inset * 2).toFloat()
            }
            Direction.DOWN -> {
                bounds.left += (inset * 2).toFloat()
            }
        }
    }

    private fun insetVertically(bounds: RectF, drawable: VectorDrawableCompat, scale: Float) {
        // LEFT gives all the height slack to the bottom (image at top), UP gives it to the top
        // (image at bottom), and RIGHT and DOWN split it evenly; e.g. bounds 100x200 with a 50x50
        // image give scale 2 and slack 100.
        when (direction) {
            Direction.LEFT -> {
                val inset = (bounds.height() - drawable.intrinsicHeight * scale).toInt()
                bounds.bottom -= inset.toFloat()
            }
            Direction.UP -> {
                val inset = (bounds.height() - drawable.intrinsicHeight * scale).toInt()
                bounds.top += inset.toFloat()
            }
            Direction.RIGHT, Direction.DOWN -> {
                val inset = ((bounds.height() - drawable.intrinsicHeight * scale) / 2).toInt()
                bounds.top += inset.toFloat()
                bounds.bottom -= inset.toFloat()
            }
        }
    }
}
