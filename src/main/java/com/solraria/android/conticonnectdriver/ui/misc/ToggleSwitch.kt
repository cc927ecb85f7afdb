/*
 * Two-part toggle built from an inflated binding, where each half has a background, text and icon,
 * and one half is highlighted as selected. Taps only notify registered listeners with index 0 or
 * 1. The highlight changes only through setSelectedIndex, so listeners are expected to call it
 * back. Layout passes keep both labels at the wider label's width. The selected index survives
 * configuration changes in a Bundle, while the children save no state of their own.
 */
package com.solraria.android.conticonnectdriver.ui.misc

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.solraria.android.conticonnectdriver.R
import com.solraria.android.conticonnectdriver.binding.ToggleSwitchViewBinding
import com.solraria.android.conticonnectdriver.util.DrawableTinter

class ToggleSwitch @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    private val binding = ToggleSwitchViewBinding.inflate(LayoutInflater.from(context), this)

    @Suppress("PrivatePropertyName")
    private val EXTRA_SUPER_CLASS = "SuperClass"
    @Suppress("PrivatePropertyName")
    private val EXTRA_SELECTED_INDEX = "SelectedIndex"

    private val listeners = mutableListOf<ToggleListener>()
    /**
     * Starts at -1, but onFinishInflate sets it to 1; any value other than 0 is drawn as the right
     * half selected.
     */
    private var selectedIndex = -1

    /**
     * Last measured label widths, cached so minimum widths are recomputed only when a layout pass
     * reports different sizes.
     */
    private var leftWidth = -1
    private var rightWidth = -1

    interface ToggleListener {
        fun onSelected(index: Int)
    }


    fun addListener(listener: ToggleListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ToggleListener) {
        listeners.remove(listener)
    }


    /**
     * The first drawable and view get the accent colour and mark the selected half; the second
     * pair gets the content background colour.
     */
    private fun tintBackgrounds(leftRes: Int, leftView: View, rightRes: Int, rightView: View) {
        DrawableTinter.create(context).run {
            withColor(R.color.colorAccent)
            withDrawable(leftRes)
            tint()
            applyTo(leftView)
        }
        DrawableTinter.create(context).run {
            withColor(R.color.backgroundContent)
            withDrawable(rightRes)
            tint()
            applyTo(rightView)
        }
    }

    private fun updateTextMinWidth(leftWidth: Int, rightWidth: Int) {
        if (this.leftWidth != leftWidth || this.rightWidth != rightWidth) {
            this.leftWidth = leftWidth
            this.rightWidth = rightWidth

            // Example: measured widths 120 and 90 set both minimums to 120; equal widths leave the
            // minimums untouched.
            if (leftWidth != rightWidth) {
                val widerWidth = if (leftWidth > rightWidth) leftWidth else rightWidth
                binding.leftText.minimumWidth = widerWidth
                binding.rightText.minimumWidth = widerWidth
            }
        }
    }


    // Only this view's own state is saved and restored, not that of its children
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) = super.dispatchThawSelfOnly(container)
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) = super.dispatchFreezeSelfOnly(container)

    fun setIcons(leftRes: Int, rightRes: Int) {
        binding.leftIcon.setImageDrawable(ContextCompat.getDrawable(context, leftRes))
        binding.rightIcon.setImageDrawable(ContextCompat.getDrawable(context, rightRes))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Labels start empty until setLeftText or setRightText supplies a string resource.
        binding.leftText.setText("")
        binding.rightText.setText("")

        // Clicks report the index without changing the highlight themselves.
        binding.leftBackground.setOnClickListener {
            listeners.forEach { listener -> listener.onSelected(0) }
        }
        binding.rightBackground.setOnClickListener {
            listeners.forEach { listener -> listener.onSelected(1) }
        }

        // The right half is the default selection after inflation.
        setSelectedIndex(1)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Reads the widths measured for this pass and equalises the labels if they changed.
        val leftWidth = binding.leftText.measuredWidth
        val rightWidth = binding.rightText.measuredWidth
        updateTextMinWidth(leftWidth, rightWidth)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val superState = state.getParcelable<Parcelable>(EXTRA_SUPER_CLASS)
            super.onRestoreInstanceState(superState)
            // A Bundle without the index yields 0, which selects the left half.
            val index = state.getInt(EXTRA_SELECTED_INDEX)
            setSelectedIndex(index)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        // The parent's state is nested in the Bundle so onRestoreInstanceState can hand it back to
        // LinearLayout.
        bundle.putParcelable(EXTRA_SUPER_CLASS, super.onSaveInstanceState())
        bundle.putInt(EXTRA_SELECTED_INDEX, selectedIndex)
        return bundle
    }

    fun setLeftText(@StringRes text: Int) = binding.leftText.setText(text)
    fun setRightText(@StringRes text: Int) = binding.rightText.setText(text)

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        when (index) {
            // Index 0 tints the left half as selected; every other index, including -1, selects
            // the right half.
            0 -> tintBackgrounds(R.drawable.toggleswitch_left, binding.leftBackground, R.drawable.toggleswitch_right, binding.rightBackground)
            else -> tintBackgrounds(R.drawable.toggleswitch_right, binding.rightBackground, R.drawable.toggleswitch_left, binding.leftBackground)
        }
    }
}
