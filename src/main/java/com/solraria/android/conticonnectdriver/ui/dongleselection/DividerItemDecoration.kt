package com.solraria.android.conticonnectdriver.ui.dongleselection

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solraria.android.conticonnectdriver.R

/**
 * Implementation of custom divider, which will display in the middle of the recycler view elements.
 */
class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /** Drawable used as a divider. */
    private val divider: Drawable?

    /** Margin to the left and to the right. */
    private val horizontalMargin: Int

    init {
        divider = ContextCompat.getDrawable(context, R.drawable.dongle_selection_dialog_divider)
        val resources = context.resources
        horizontalMargin = resources.getDimensionPixelSize(R.dimen.dongle_selection_divider_margin_horizontal)
    }

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // The item at adapter position 0 gets no top offset. Every other item is pushed down by the
        // divider height, which leaves the gap the divider is drawn into.
        if (parent.getChildAdapterPosition(view) != 0) {
            if (divider != null) {
                outRect.top = divider.intrinsicHeight
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        if (divider == null) return

        // With n children there are n - 1 dividers, one below each child except the last. For
        // example, 3 visible children get 2 dividers.
        for (i in 0 until parent.childCount - 1) {
            divider.bounds = getItemRect(parent, i)
            divider.draw(canvas)
        }
    }

    /**
     * Creates rectangle for specific child element in recycler view.
     *
     * @param view      recycler view.
     * @param itemIndex index of the child element in the view.
     * @return rectangle for child element.
     */
    private fun getItemRect(view: RecyclerView, itemIndex: Int): Rect {
        val left = view.paddingLeft + horizontalMargin
        // For example, width 1000, padding 16 on each side and margin 24 give left 40 and right
        // 960.
        val right = view.width - view.paddingRight - horizontalMargin

        val item = view.getChildAt(itemIndex)
        val params = item.layoutParams as RecyclerView.LayoutParams
        // The divider starts at the bottom-margin edge of the child, which lines it up with the
        // top offset of the next item.
        val top = item.bottom + params.bottomMargin
        // This is reached only after onDraw has already returned early when divider is null.
        val bottom = top + divider!!.intrinsicHeight

        return Rect(left, top, right, bottom)
    }
}
