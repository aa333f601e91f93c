package com.ralvevex.app13550.view.navigationdrawer

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * The drawer toggle of the menu screen: ties the toolbar's navigation icon (the animated
 * hamburger, or the back arrow when the indicator is off) to an AnimationSpeedDrawerLayout.
 */
open class ActionBarDrawerToggle(
    activity: AppCompatActivity,
    drawerLayout: AnimationSpeedDrawerLayout,
    toolbar: Toolbar,
    @StringRes openDrawerContentDescRes: Int,
    @StringRes closeDrawerContentDescRes: Int
) : androidx.appcompat.app.ActionBarDrawerToggle(activity, drawerLayout, toolbar,
        openDrawerContentDescRes, closeDrawerContentDescRes)
