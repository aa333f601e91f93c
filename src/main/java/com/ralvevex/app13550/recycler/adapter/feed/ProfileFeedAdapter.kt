/*
 * Feed adapter for profiles that takes all shared behaviour from BaseFeedAdapter and swaps in the
 * controller's profile feed template.
 */
package com.ralvevex.app13550.recycler.adapter.feed

import android.content.Context
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractFeedTemplate

class ProfileFeedAdapter(context: Context, menuController: MenuController): BaseFeedAdapter(context, menuController) {

    override val feedTemplate: AbstractFeedTemplate
        get() = menuController.profileFeedTemplate
}
