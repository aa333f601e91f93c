/*
 * Concrete feed adapter whose view template is read from the menu controller each time
 * feedTemplate is accessed.
 */
package com.ralvevex.app13550.recycler.adapter.feed

import android.content.Context

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractFeedTemplate

class FeedAdapter(context: Context, menuController: MenuController): BaseFeedAdapter(context, menuController) {
    override val feedTemplate: AbstractFeedTemplate
        get() = menuController.feedTemplate
}
