/*
 * Extension helpers for Android views: visibility toggles, one-shot pre-draw callbacks, finding
 * the hosting Activity, and recoloring backgrounds. Some helpers recolor an existing
 * GradientDrawable background, while colorizeGradientView installs a new linear gradient. The
 * recoloring helpers expect the background to already be a GradientDrawable, but
 * colorizeGradientView replaces any background outright.
 */
package com.ralvevex.app13550.util.extension.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewTreeObserver

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13550.model.settings.brandgradient.colors
import com.ralvevex.app13550.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13550.util.extension.ViewFinderDelegate

import kotlin.properties.ReadOnlyProperty

// Write-only: the color resource can't be read back from a view
var View.backgroundColorRes: Int
    get() = throw IllegalAccessException("Can't get textColorRes")
    set(@ColorRes colorId) {
        setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

/**
 * Runs action once, on the next pre-draw pass, then unregisters itself; returning true lets that
 * frame draw. If the observer captured at registration has died, removal goes through the view's
 * current observer instead.
 */
inline fun <T : View> T.doOnPreDraw(crossinline action: (T) -> Unit) {
    val vto = viewTreeObserver
    vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            action(this@doOnPreDraw)
            if (vto.isAlive) {
                vto.removeOnPreDrawListener(this)
            } else {
                this@doOnPreDraw.viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    })
}

fun <T : View> view(id: Int): ReadOnlyProperty<View, T> = ViewFinderDelegate<T>(id)

fun <T : View> View.optionalView(id: Int): ReadOnlyProperty<View, T?> =
        OptionalViewFinderDelegate<T>(id)

/**
 * The cast throws when the background is not a GradientDrawable. Calling mutate() keeps the color
 * change from reaching other views that share the same drawable state.
 */
fun View.colorizeBackgroundShape(color: Int) {

    (background as GradientDrawable).apply {
        mutate()
        setColor(color)
    }
}

fun View.colorizeBackgroundStroke(color: Int) {
    val drawable = background
    drawable.colorizeBackgroundDrawableStroke(color)
}

/**
 * Always installs a new linear gradient drawable with a zero-width stroke, discarding the old
 * background.
 */
fun View.colorizeGradientView(gradient: BrandGradient, orientation: GradientDrawable.Orientation) {
    val gd = GradientDrawable()
    gd.gradientType = GradientDrawable.LINEAR_GRADIENT
    gd.orientation = orientation
    gd.colors = gradient.colors()
    gd.setStroke(0, 0)
    this.background = gd
}

fun View.colorizeBackgroundGradientView(gradient: BrandGradient) {
    (background as GradientDrawable).apply {
        mutate()
        colors = gradient.colors()
    }
}

fun View.isRtl(): Boolean = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. It throws if
 * the chain ends first, as it does with an application context.
 */
val View.activity: Activity
    get() {
        var context: Context = this.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        throw IllegalStateException("View isn't attached to the activity")
    }

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.isVisible(): Boolean = this.visibility == View.VISIBLE

val View.isInvisible: Boolean
    get() = this.visibility == View.INVISIBLE

val View.isGone: Boolean
    get() = this.visibility == View.GONE

/**
 * Shows the view when expression is true and otherwise applies the otherwise visibility, which is
 * GONE by default. The matching callback runs after the visibility change.
 */
fun View.visibleIf(
    expression: Boolean,
    otherwise: Int = View.GONE,
    invokeIfTrue: () -> Unit = {},
    invokeIfFalse: () -> Unit = {}
) {
    if (expression) {
        visible()
        invokeIfTrue()
    } else {
        visibility = otherwise
        invokeIfFalse()
    }
}
