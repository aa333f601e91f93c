package com.ralvevex.app13550.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout
import com.ralvevex.app13550.util.extension.android.colorizeGradientView

/**
 * Screen toolbars. Each one becomes the activity's action bar and is handed to the menu controller,
 * which adds the drawer toggle (or the back arrow on screens without the drawer). The styled
 * variants also paint the toolbar, the layout's status bar strip and the system status bar in the
 * brand colours, with white titles on top.
 */
fun initActionBar(menuController: MenuController, toolbar: Toolbar) {
    menuController.activity.setSupportActionBar(toolbar)
    menuController.initActionBar(toolbar)
}

/**
 * Essential (Blueberry) style: toolbar and status bar in the plain brand colour.
 */
fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View) {
    initActionBar(menuController, toolbar)
    val brandColor = menuController.brandColor
    toolbar.setBackgroundColor(brandColor)
    setWhiteTitles(toolbar)
    statusBar.setBackgroundColor(brandColor)
    colorSystemStatusBar(menuController.activity, brandColor)
}

/**
 * Violet style: toolbar and status bar strip share the brand gradient, running left to right.
 */
fun initVioletToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar, statusBar: View) {
    initActionBar(menuController, toolbar)
    toolbar.colorizeGradientView(menuController.brandGradient, GradientDrawable.Orientation.LEFT_RIGHT)
    setWhiteTitles(toolbar)
    statusBar.colorizeGradientView(menuController.brandGradient, GradientDrawable.Orientation.LEFT_RIGHT)
    colorSystemStatusBar(menuController.activity, menuController.brandColor)
}

/**
 * Substance style: the toolbar sits transparent inside its layout, which carries the brand gradient
 * from top-left to bottom-right.
 */
fun initSubstanceToolbar(menuController: MenuController, toolbarLayout: View, toolbar: Toolbar) {
    val screenTitle = toolbar.title
    initActionBar(menuController, toolbar)
    if (toolbarLayout is SubstanceToolbarLayout && toolbarLayout.innerToolbar === toolbar) {
        // The toolbar in the bar shows the bar's title or its own, not the activity's (a stale "Sign in")
        menuController.activity.supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.title = toolbarLayout.title ?: screenTitle
    }
    // Cleared first: the news feed's bar is both the layout and the toolbar
    toolbar.setBackgroundColor(Color.TRANSPARENT)
    toolbarLayout.colorizeGradientView(menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
    setWhiteTitles(toolbar)
    colorSystemStatusBar(menuController.activity, menuController.brandColor)
}

/**
 * A collapsing header: once collapsed, the toolbar and the status bar area show the brand colour.
 */
fun initCollapsingToolbar(menuController: MenuController, collapsingToolbarLayout: CollapsingToolbarLayout, toolbar: Toolbar) {
    initActionBar(menuController, toolbar)
    val brandColor = menuController.brandColor
    collapsingToolbarLayout.setContentScrimColor(brandColor)
    collapsingToolbarLayout.setStatusBarScrimColor(brandColor)
    collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE)
    colorSystemStatusBar(menuController.activity, brandColor)
}

private fun setWhiteTitles(toolbar: Toolbar) {
    toolbar.setTitleTextColor(Color.WHITE)
    toolbar.setSubtitleTextColor(Color.WHITE)
}

private fun colorSystemStatusBar(activity: Activity, @ColorInt color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        activity.window.statusBarColor = color
    }
}
