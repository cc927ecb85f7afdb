/*
 * Constraint layout that lets an attached listener see key events before the input method does.
 */
package com.solraria.android.conticonnectdriver.ui.misc

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.constraintlayout.widget.ConstraintLayout

class KeyEventInterceptingConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    var listener: KeyEventListener? = null

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        // With a listener set, its result is returned as is, so the default dispatch runs only
        // when no listener exists.
        return listener?.handleKeyEvent(event) ?: super.dispatchKeyEventPreIme(event)
    }

    interface KeyEventListener {
        fun handleKeyEvent(event: KeyEvent): Boolean
    }
}
