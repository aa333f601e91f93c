/*
 * Adds a login button to the base feed view that opens sign-in through the menu controller. After
 * each base binding, it passes the button to initLoginButton, so subclasses can adjust it per
 * item.
 */
package com.ralvevex.app13550.view.feed

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.feed.FeedModel

abstract class BaseFeedUnavailableView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedView(context, attrs, defStyleAttr) {

    private lateinit var loginButton: TextView

    override fun init() {
        super.init()

        loginButton = findViewById(R.id.login_button)
        loginButton.setOnClickListener {
            menuController.navigationController.goLoginSignIn()
        }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initLoginButton(loginButton)
    }

    /**
     * By default this does nothing and leaves the button as the layout defines it.
     */
    protected open fun initLoginButton(loginButton: TextView) {
    }
}
