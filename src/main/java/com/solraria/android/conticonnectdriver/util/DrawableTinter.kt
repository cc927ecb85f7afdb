package com.solraria.android.conticonnectdriver.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat

/**
 * Call withDrawable and withColor, then tint, before applyTo or getTintedDrawable; each of these
 * throws if an earlier step is missing.
 */
class DrawableTinter private constructor(private val context: Context) {

    private var drawable: Drawable? = null
    /**
     * Zero marks the color as unset, so a resource that resolves to 0 is also rejected by tint.
     */
    private var color: Int = 0
    private var tintedDrawable: Drawable? = null

    companion object {
        fun create(context: Context): DrawableTinter {
            return DrawableTinter(context)
        }
    }

    /**
     * Informe o drawable a ser definido no contexto.
     */
    fun withDrawable(resId: Int): DrawableTinter {
        drawable = ContextCompat.getDrawable(context, resId)
        return this
    }

    /**
     * Informe a cor a ser definida no contexto.
     */
    fun withColor(resId: Int): DrawableTinter {
        color = ContextCompat.getColor(context, resId)
        return this
    }

    /**
     * Aplica a transação de drawable definido no método {@link #withDrawable(int)} e
     * a cor definido no {@link #withColor(int)}.
     */
    fun tint(): DrawableTinter {
        val drawable = drawable
            ?: throw NullPointerException("You must report the drawable resource using the withDrawable () method")
        check(color != 0) { "You must tell the color to be defined by the withColor () method" }
        // Mutating first keeps the tint from leaking into other drawables loaded from the same
        // resource.
        tintedDrawable = drawable.mutate()
        tintedDrawable = DrawableCompat.wrap(tintedDrawable!!)
        DrawableCompat.setTint(tintedDrawable!!, color)
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with the tint color.
        DrawableCompat.setTintMode(
            tintedDrawable!!,
            PorterDuff.Mode.SRC_IN
        )
        return this
    }

    /**
     * Aplica o drawable colorido na view informada.
     */
    fun applyTo(target: View) {
        val drawable = tintedDrawable
            ?: throw NullPointerException("You must call the tint ()")
        ViewCompat.setBackground(target, drawable)
    }

    fun getTintedDrawable(): Drawable {
        return tintedDrawable
            ?: throw NullPointerException("You must call the tint ()")
    }
}
