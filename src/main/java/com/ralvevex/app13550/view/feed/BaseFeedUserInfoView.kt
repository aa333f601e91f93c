/*
 * Draws the author header of a feed item (avatar, name, creation date and pin mark) and handles
 * its taps and popup-menu choices. withMenuController must run before bindModel, since binding
 * reads the menuController's image downloader, and bindModel must run before any tap or menu
 * choice, since those read feedModel. Taps on the name or avatar open the owner's profile, but
 * only for feeds where isClient() holds. Edit and delete choices are posted as events carrying the
 * bound model; report goes straight to navigation with the feed id.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.activity.menu.NavigationController
import com.ralvevex.app13550.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13550.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.getFullSpaceDateTime
import com.ralvevex.app13550.util.extension.android.visibleIf
import com.ralvevex.app13550.util.extension.model.feed.isClient
import com.ralvevex.app13550.util.extension.model.feed.userImageName
import com.ralvevex.app13550.util.extension.model.feed.userName

import org.greenrobot.eventbus.EventBus

abstract class BaseFeedUserInfoView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    // The layout has to be inflated before the views below are looked up.
    init {
        View.inflate(context, getLayoutId(), this)
    }

    /**
     * Nullable because findViewById gives null when the layout has no menu button, so subclass
     * layouts may leave it out.
     */
    protected val menuBtn: View? = findViewById<View>(R.id.menu_button)
    /**
     * These four ids must exist in every layout from getLayoutId, because the views are stored in
     * non-null properties.
     */
    protected val pinTv: ImageView = findViewById(R.id.pin)
    protected val userLogoIv: ImageView = findViewById(R.id.user_logo)
    protected val userNameTv: TextView = findViewById(R.id.user_name)
    protected val dateTv: TextView = findViewById(R.id.date)

    /**
     * Reading either lateinit property before it is set throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var feedModel: FeedModel
    protected lateinit var menuController: MenuController

    init {
        userNameTv.setOnClickListener(this)
        userLogoIv.setOnClickListener(this)
        menuBtn?.setOnClickListener(this)
    }

    /**
     * Called from the constructor's init block, before subclass properties are initialized, so it
     * should return a constant resource id.
     */
    protected abstract fun getLayoutId(): Int

    /**
     * Gives false when no user is logged in; if the feed has no owner, equals(null) is also false.
     */
    protected fun isMyFeed(): Boolean = menuController.loggedUserId?.equals(feedModel.feedOwner?.id) ?: false

    fun withMenuController(menuController: MenuController): BaseFeedUserInfoView {
        this.menuController = menuController
        return this
    }

    open fun bindModel(model: FeedModel) {
        feedModel = model

        // The placeholder branch resets the avatar when the name is null or empty, so a reused
        // view does not keep an earlier author's image.
        if (!model.userImageName().isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, model.userImageName())
        } else {
            userLogoIv.setImageResource(R.drawable.placeholder_user_image)
        }
        userNameTv.text = model.userName()
        dateTv.text = model.createdOn.getFullSpaceDateTime()
        pinTv.visibleIf(model.isFixed)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Name and avatar share one route; for non-client feeds the tap does nothing, and
            // feedOwner!! throws if a client feed has no owner.
            R.id.user_name, R.id.user_logo -> {
                if (feedModel.isClient()) {
                    val navigationController: NavigationController = menuController.navigationController
                    navigationController.goProfileWithTransition(userLogoIv, feedModel.feedOwner!!.id)
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_edit -> EventBus.getDefault().post(FeedEditEvent(feedModel))
            R.id.menu_item_delete -> EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            R.id.menu_item_report -> menuController.navigationController.goFeedReport(feedModel.id)
        }
        // Returns false for every item, including the three it acts on.
        return false
    }
}
