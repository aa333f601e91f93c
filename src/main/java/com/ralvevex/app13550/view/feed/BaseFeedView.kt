/*
 * A vertical container for one feed item that inflates the subclass layout, finds the optional
 * author-info and link-preview children, and passes each bind on to them. Callers set the menu
 * controller, and optionally the like animation, before bindModel. socialOptionsView is never
 * looked up here, so it only takes part once a subclass or caller assigns it. init() is a hook
 * that runs after the child lookups.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.feed.FeedModel

abstract class BaseFeedView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    protected var userInfoView: BaseFeedUserInfoView? = null
    var socialOptionsView: BaseFeedSocialOptionsView? = null
    protected var ogiView: BaseOgiView? = null

    protected lateinit var feedModel: FeedModel
    protected lateinit var menuController: MenuController
    protected var likeAnimation: Animation? = null

    init {
        orientation = VERTICAL
        // getLayoutId runs inside the superclass constructor, before any subclass property
        // initializers.
        View.inflate(context, getLayoutId(), this)
        // Either view stays null when the layout lacks its id, and bindModel then skips it.
        userInfoView = findViewById(R.id.user_info)
        ogiView = findViewById(R.id.ogi_view)
        init()
    }

    protected open fun init() {}

    protected abstract fun getLayoutId(): Int

    fun setMenuController(menuController: MenuController): BaseFeedView {
        this.menuController = menuController
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation): BaseFeedView {
        this.likeAnimation = likeAnimation
        return this
    }

    /**
     * setMenuController must be called first, since the lateinit controller is read throughout.
     */
    open fun bindModel(model: FeedModel) {
        feedModel = model

        userInfoView?.let {
            it.withMenuController(menuController)
            it.bindModel(model)
        }
        socialOptionsView?.let {
            // The animation may still be null if setLikeAnimation was never called.
            it.setLikeAnimation(likeAnimation)
            it.setMenuController(menuController)
            // Inverts the app setting: hideCommentsAndLikes true gives visibility false.
            it.setCommentsAndLikeVisibility(!menuController.appConfigStorage.appSettings.hideCommentsAndLikes)
            it.bindModel(model)
        }
        ogiView?.let {
            it.bindModel(model.openGraph)
            it.setOnPhotoClickedListener { v: View ->
                val navigationController = menuController.navigationController
                // Reads feedModel at tap time, so it uses the latest bound model; image!! throws
                // if that model's open-graph image is null.
                navigationController.goImageFullScreen(v as ImageView, feedModel.openGraph?.image!!)
            }
        }
    }

}
