package com.solraria.android.conticonnectdriver.documentview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.webkit.WebView

class DocumentsWebView(
    context: Context,
    attrs: AttributeSet?
): WebView(context, attrs) {
    private var bottomListener: OnBottomReachedListener? = null
    private var bottomReached: Boolean = false

    interface OnBottomReachedListener {
        fun onBottomReached(reached: Boolean)
    }

    /**
     * t is the new vertical scroll offset.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        updateBottomState(t)
        super.onScrollChanged(l, t, oldl, oldt)
    }

    /**
     * A page that fits the view never scrolls, so each drawn frame checks the state as well.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateBottomState(scrollY)
    }

    private fun updateBottomState(scrollY: Int) {
        val newState = isNearBottom(scrollY)
        // Notify only when the near-bottom state flips, not on every scroll event; it starts
        // false, so the first call comes on reaching the bottom.
        if (bottomReached != newState) {
            bottomReached = newState
            notifyBottomChanged()
        }
    }

    // True when the visible area ends within 200 px of the bottom of the scrollable content
    private fun isNearBottom(scrollY: Int): Boolean =
        computeVerticalScrollRange() - (scrollY + height) <= 200

    private fun notifyBottomChanged() {
        bottomListener?.onBottomReached(bottomReached)
    }

    fun setOnBottomReachedListener(listener: OnBottomReachedListener?) {
        this.bottomListener = listener
    }
}
