/*
 * Keeps a replaceable list of popup definitions and shows a dialog for each one whose trigger
 * matches the current menu section or the ANY trigger. runPopupIfNeed first calls cancelShow on
 * every builder made so far, then maps the menu type to a trigger and builds one
 * EventDialogBuilder per match. Each builder is recorded so a later call can cancel it.
 * updatePopups should run before any trigger, because matching reads only the stored list.
 */
package com.ralvevex.app13550.util.popup

import android.app.Activity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.settings.AppPopup
import com.ralvevex.app13550.model.settings.NavigationItem
import com.ralvevex.app13550.model.settings.TriggerType
import com.ralvevex.app13550.util.builder.EventDialogBuilder
import com.ralvevex.app13550.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13550.util.openUrl

class PopupService(val activity: Activity, private val menuController: MenuController) {

    /**
     * Written only by updatePopups and read only through getPopups.
     */
    private val popups = mutableListOf<AppPopup>()
    /**
     * Every builder created is kept here so cancelPreviousPopups can reach it.
     */
    private val eventDialogBuilders = mutableListOf<EventDialogBuilder>()

    fun updatePopups(appPopups: List<AppPopup>) {
        // Clearing first replaces the list rather than appending to it, so an empty argument
        // leaves nothing to match.
        popups.clear()
        popups.addAll(appPopups)
    }

    fun checkAnyTrigger() {
        performTriggeredSection(TriggerType.ANY)
    }

    fun runPopupIfNeed(menuType: NavigationItem.MenuType) {
        cancelPreviousPopups()

        // Menu types not listed fall to the empty else branch and show nothing, though earlier
        // popups were still cancelled.
        when (menuType) {
            NavigationItem.MenuType.FEED -> performTriggeredSection(TriggerType.FEED)
            NavigationItem.MenuType.SHOP -> performTriggeredSection(TriggerType.SHOP)
            NavigationItem.MenuType.BOOKING -> performTriggeredSection(TriggerType.BOOKING)
            NavigationItem.MenuType.EVENTS -> performTriggeredSection(TriggerType.EVENTS)
            NavigationItem.MenuType.ABOUT -> performTriggeredSection(TriggerType.ABOUT_US)
            NavigationItem.MenuType.MY_ACCOUNT -> performTriggeredSection(TriggerType.PROFILE)
            else -> {}
        }
    }

    private fun performTriggeredSection(triggerType: TriggerType) {
        val popupList = getPopups(triggerType)
        if (!isEmptyOrNullCollection(popupList)) {
            popupList.forEach {
                val eventDialogBuilder = EventDialogBuilder(activity, menuController)
                        .setDescription(it.description)
                        .setTitle(it.title)
                        .setImage(it.image)
                        .setDelay(it.delay)

                // An action button needs both fields set; its handler cancels the dialog before
                // opening the url with the activity.
                if (it.buttonTitle != null && it.url != null) {
                    eventDialogBuilder.setActionButton(
                            it.buttonTitle!!, it.url!!
                    ) { dialog ->
                        dialog.cancel()
                        openUrl(activity, it.url!!)
                    }
                }
                eventDialogBuilders.add(eventDialogBuilder)
                eventDialogBuilder.show()
            }
        }
    }

    private fun getPopups(triggerType: TriggerType): List<AppPopup> {
        // filter keeps list order, so matching popups are built and shown in the order they were
        // received.
        return popups.filter { it.trigger == triggerType }
    }

    fun cancelPreviousPopups() {
        eventDialogBuilders.forEach {
            it.cancelShow()
        }
    }
}
