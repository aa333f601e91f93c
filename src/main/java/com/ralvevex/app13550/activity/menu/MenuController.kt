/*
 * Describes what the menu host activity offers to helpers and presenters: the activity itself,
 * navigation, popups, toolbar setup, permission requests and device-token registration, on top of
 * BaseContract.
 */
package com.ralvevex.app13550.activity.menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.util.permission.PermissionHelper
import com.ralvevex.app13550.util.popup.PopupService

interface MenuController : BaseContract {

    val activity: AppCompatActivity

    val navigationController: NavigationController

    val popupService: PopupService

    fun initActionBar(toolbar: Toolbar)

    fun requestPermission(permissionHelper: PermissionHelper)

    fun onRegisterDeviceToken()

    fun onUnregisterDeviceToken()
}
