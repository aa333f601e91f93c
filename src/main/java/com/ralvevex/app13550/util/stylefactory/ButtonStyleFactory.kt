/*
 * Builds state-list drawables and color lists that paint buttons, tabs and icons in a brand color
 * or brand gradient. Most functions load a shape resource, cast it to GradientDrawable or
 * LayerDrawable, recolor it, and register it under disabled, pressed, focused and enabled state
 * sets. A StateListDrawable or ColorStateList uses the first entry whose state set matches the
 * view, so the order of addState calls decides which look wins. A cast fails with
 * ClassCastException if a resource is not of the expected drawable type. @JvmOverloads gives Java
 * callers overloads for the default arguments.
 */
package com.ralvevex.app13550.util.stylefactory

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13550.model.settings.brandgradient.colors
import com.ralvevex.app13550.util.dp2px
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13550.util.extension.android.colorizeDrawable

@JvmOverloads
fun substanceButtonBg(resources: Resources,
                          gradient: BrandGradient,
                          backgroundResId: Int = R.drawable.substance_button,
                          gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TL_BR): StateListDrawable {
    // The same btnOff instance goes under all four state sets below, so the button looks the same
    // whether disabled, pressed, focused or idle.
    val stateDrawable = StateListDrawable()
    val btnOff = resources.getDrawable(backgroundResId) as GradientDrawable
    btnOff.gradientType = GradientDrawable.LINEAR_GRADIENT
    btnOff.orientation = gradientOrientation
    btnOff.colors = gradient.colors()
    // A width of 0 removes any stroke the shape resource defines, leaving only the gradient fill.
    btnOff.setStroke(0, 0)

    // A negative attribute id means "not in this state", so this entry matches any disabled view
    // before the later entries are checked.
    val stateNotEnabled = intArrayOf(-android.R.attr.state_enabled)
    stateDrawable.addState(stateNotEnabled, btnOff)
    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), btnOff)
    stateDrawable.addState(intArrayOf(android.R.attr.state_focused), btnOff)
    stateDrawable.addState(intArrayOf(android.R.attr.state_enabled), btnOff)
    return stateDrawable
}

@JvmOverloads
fun substanceButtonStrokeBg(resources: Resources,
                      gradient: BrandGradient,
                      gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TL_BR): StateListDrawable {
    val stateDrawable = StateListDrawable()

    val strokeDrawable = GradientDrawable()
    strokeDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    strokeDrawable.orientation = gradientOrientation
    strokeDrawable.colors = gradient.colors()
    strokeDrawable.setStroke(0, 0)
    // The outer radius from dp2px(5f) is larger than the inner one from dp2px(4f) below, so the
    // white layer's corners follow the gradient's corners once inset.
    strokeDrawable.cornerRadius = resources.dp2px(5f).toFloat()

    val contentDrawable = GradientDrawable()
    contentDrawable.setColor(Color.WHITE)
    contentDrawable.cornerRadius = resources.dp2px(4f).toFloat()

    val strokeSize = resources.dp2px(2f)
    val stateNormal = LayerDrawable(arrayOf<Drawable>(strokeDrawable, contentDrawable))
    // Insetting layer 1, the white content, by strokeSize on every side lets the gradient layer
    // show only as a ring. If dp2px(2f) gives 4, the white layer sits 4 px in from each edge,
    // leaving a 4 px gradient border.
    stateNormal.setLayerInset(1, strokeSize, strokeSize, strokeSize, strokeSize)

    val stateNotEnabled = intArrayOf(-android.R.attr.state_enabled)
    stateDrawable.addState(stateNotEnabled, stateNormal)
    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), stateNormal)
    stateDrawable.addState(intArrayOf(android.R.attr.state_focused), stateNormal)
    stateDrawable.addState(intArrayOf(android.R.attr.state_enabled), stateNormal)
    return stateDrawable
}

@JvmOverloads
fun substanceTabViewBg(resources: Resources,
                      gradient: BrandGradient,
                      gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TL_BR): StateListDrawable {
    val stateDrawable = StateListDrawable()

    // Unlike substanceButtonStrokeBg, no setStroke call is made here, so these shapes keep
    // GradientDrawable's default of no stroke.
    val strokeDrawable = GradientDrawable()
    strokeDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    strokeDrawable.orientation = gradientOrientation
    strokeDrawable.colors = gradient.colors()
    strokeDrawable.cornerRadius = resources.dp2px(5f).toFloat()

    val contentDrawable = GradientDrawable()
    contentDrawable.setColor(Color.WHITE)
    contentDrawable.cornerRadius = resources.dp2px(4f).toFloat()

    val selectedDrawable = GradientDrawable()
    selectedDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
    selectedDrawable.orientation = gradientOrientation
    selectedDrawable.colors = gradient.colors()
    selectedDrawable.cornerRadius = resources.dp2px(5f).toFloat()

    val strokeSize = resources.dp2px(2f)
    val unselectedDrawable = LayerDrawable(arrayOf<Drawable>(strokeDrawable, contentDrawable))
    unselectedDrawable.setLayerInset(1, strokeSize, strokeSize, strokeSize, strokeSize)

    // A selected view gets the outlined layer with the white centre, and an unselected view gets
    // the full gradient fill. The two entries are exclusive, so every view matches one of them.
    stateDrawable.addState(intArrayOf(android.R.attr.state_selected), unselectedDrawable)
    stateDrawable.addState(intArrayOf(-android.R.attr.state_selected), selectedDrawable)
    return stateDrawable
}

@JvmOverloads
fun violetDreamsButton(resources: Resources,
                       brandColor: Int,
                       strokeSize: Int = 0,
                       strokeColor: Int = 0,
                       backgroundResId: Int = R.drawable.btn_violet_dreems): StateListDrawable {
    // strokeSize defaults to 0, which draws no stroke, and strokeColor defaults to 0, which is
    // fully transparent ARGB.
    val stateDrawable = StateListDrawable()
    val btnBg = resources.getDrawable(backgroundResId) as GradientDrawable
    btnBg.setColor(brandColor)
    btnBg.setStroke(strokeSize, strokeColor)

    val stateNotEnabled = intArrayOf(-android.R.attr.state_enabled)
    stateDrawable.addState(stateNotEnabled, btnBg)
    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), btnBg)
    stateDrawable.addState(intArrayOf(android.R.attr.state_focused), btnBg)
    stateDrawable.addState(intArrayOf(android.R.attr.state_enabled), btnBg)
    return stateDrawable
}

fun filledRoundedButtonBg(resources: Resources, brandColor: Int): StateListDrawable {
    val stateDrawable = StateListDrawable()
    val btnBg = resources.getDrawable(R.drawable.filled_rounded_button) as GradientDrawable
    btnBg.setColor(brandColor)
    // Removes any stroke defined in the filled_rounded_button resource, so only the brand fill
    // shows.
    btnBg.setStroke(0, 0)

    val stateNotEnabled = intArrayOf(-android.R.attr.state_enabled)
    stateDrawable.addState(stateNotEnabled, btnBg)
    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), btnBg)
    stateDrawable.addState(intArrayOf(android.R.attr.state_focused), btnBg)
    stateDrawable.addState(intArrayOf(android.R.attr.state_enabled), btnBg)
    return stateDrawable
}

/**
 * Unlike the functions above, this one uses two shapes: idle shows only a 3 px border in color,
 * while disabled, pressed and focused show that border filled with the same color.
 */
fun blueberryBorderedButtonBg(resources: Resources, color: Int): StateListDrawable {
    val stateDrawable = StateListDrawable()

    val stateNormal = resources.getDrawable(R.drawable.bordered_button_normal) as GradientDrawable
    stateNormal.setStroke(3, color)

    val statePressed = resources.getDrawable(R.drawable.bordered_button_pressed) as GradientDrawable
    statePressed.setStroke(3, color)
    statePressed.setColor(color)

    val stateNotEnabled = intArrayOf(-android.R.attr.state_enabled)
    // Entry order decides the result. A disabled view matches the first entry; an enabled pressed
    // view fails it and matches the second; an enabled view that is neither pressed nor focused
    // reaches only the last entry and gets stateNormal.
    stateDrawable.addState(stateNotEnabled, statePressed)
    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), statePressed)
    stateDrawable.addState(intArrayOf(android.R.attr.state_focused), statePressed)
    stateDrawable.addState(intArrayOf(android.R.attr.state_enabled), stateNormal)
    return stateDrawable
}

/**
 * Matches the backgrounds above: text is white whenever the background is filled with the brand
 * color and brandColor on the idle outlined shape. The first matching state set wins, in the same
 * order as the background entries.
 */
fun borderedButtonTextColor(brandColor: Int): ColorStateList {
    val stateNotEnabled = intArrayOf(-android.R.attr.state_enabled)
    val statePressed = intArrayOf(android.R.attr.state_pressed)
    val stateFocused = intArrayOf(android.R.attr.state_focused)
    val stateEnabled = intArrayOf(android.R.attr.state_enabled)
    return ColorStateList(
            arrayOf(stateNotEnabled, statePressed, stateFocused, stateEnabled),
            intArrayOf(Color.WHITE, Color.WHITE, Color.WHITE, brandColor))
}

fun addButtonIcon(resources: Resources, brandColor: Int): StateListDrawable {
    val stateDrawable = StateListDrawable()

    val stateNormal = resources.getDrawable(R.drawable.ic_add_normal)
    // colorizeDrawable is called on the idle icon with brandColor, and that drawable is used only
    // for the enabled state.
    stateNormal.colorizeDrawable(brandColor)

    val statePressed = resources.getDrawable(R.drawable.add_button_icon_pressed) as LayerDrawable
    // The pressed resource must contain a layer with id add_icon_bg that is a GradientDrawable;
    // only that layer gets the brand fill.
    val statePressedBg = statePressed.findDrawableByLayerId(R.id.add_icon_bg) as GradientDrawable
    statePressedBg.setColor(brandColor)

    val stateNotEnabled = intArrayOf(-android.R.attr.state_enabled)
    stateDrawable.addState(stateNotEnabled, statePressed)
    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), statePressed)
    stateDrawable.addState(intArrayOf(android.R.attr.state_focused), statePressed)
    stateDrawable.addState(intArrayOf(android.R.attr.state_enabled), stateNormal)
    return stateDrawable
}

fun addAboutIcon(context: Context, normalDrawableId: Int, pressedDrawableId: Int, brandColor: Int): StateListDrawable {
    val stateDrawable = StateListDrawable()
    // Both !! assertions throw if ContextCompat.getDrawable returns null for the given id.
    val stateNormal = ContextCompat.getDrawable(context, normalDrawableId)!!
    stateNormal.colorizeDrawable(brandColor)

    val statePressed = (ContextCompat.getDrawable(context, pressedDrawableId) as LayerDrawable?)!!
    // The pressed drawable must contain an add_icon_bg layer, as in addButtonIcon, even though its
    // resource id comes from the caller.
    val statePressedBg = statePressed.findDrawableByLayerId(R.id.add_icon_bg) as GradientDrawable
    statePressedBg.setColor(brandColor)

    val stateNotEnabled = intArrayOf(-android.R.attr.state_enabled)
    stateDrawable.addState(stateNotEnabled, statePressed)
    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), statePressed)
    stateDrawable.addState(intArrayOf(android.R.attr.state_focused), statePressed)
    stateDrawable.addState(intArrayOf(android.R.attr.state_enabled), stateNormal)
    return stateDrawable
}

fun addButtonBackground(resources: Resources, brandColor: Int): StateListDrawable {
    val stateDrawable = StateListDrawable()

    val stateNormal = resources.getDrawable(R.drawable.bordered_button_normal) as GradientDrawable
    stateNormal.setStroke(3, brandColor)

    val statePressed = resources.getDrawable(R.drawable.bordered_button_pressed) as GradientDrawable
    statePressed.setStroke(3, brandColor)
    statePressed.setColor(brandColor)

    // No disabled entry is added here. The empty state set matches every view, so it acts as the
    // fallback: a disabled button that is neither pressed nor focused gets stateNormal.
    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), statePressed)
    stateDrawable.addState(intArrayOf(android.R.attr.state_focused), statePressed)
    stateDrawable.addState(intArrayOf(), stateNormal)
    return stateDrawable
}

/**
 * Gives the same colors in the same order as borderedButtonTextColor: white for disabled, pressed
 * and focused, brandColor otherwise.
 */
fun addButtonTextColor(brandColor: Int): ColorStateList {
    val stateNotEnabled = intArrayOf(-android.R.attr.state_enabled)
    val statePressed = intArrayOf(android.R.attr.state_pressed)
    val stateFocused = intArrayOf(android.R.attr.state_focused)
    val stateEnabled = intArrayOf(android.R.attr.state_enabled)
    return ColorStateList(
            arrayOf(stateNotEnabled, statePressed, stateFocused, stateEnabled),
            intArrayOf(Color.WHITE, Color.WHITE, Color.WHITE, brandColor))
}

/**
 * Unlike the factories above, this recolors the button's existing background through extension
 * functions instead of building a new drawable, then sets the text color directly.
 */
fun colorizeButtonComponentsBg(button: Button, shapeColor: Int, strokeColor: Int, textColor: Int) {
    button.colorizeBackgroundShape(shapeColor)
    button.colorizeBackgroundStroke(strokeColor)
    button.setTextColor(textColor)
}
