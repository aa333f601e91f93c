/*
 * Shows a login screen whose button has the brand colour with white text. Its validators get only
 * the two fields, with no error labels or colours. A horizontal row of social links is shown with
 * it. show starts the screen from any context.
 */
package com.ralvevex.app13550.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.validation.BaseValidator
import com.ralvevex.app13550.util.validation.EmailValidator
import com.ralvevex.app13550.util.validation.PasswordValidator
import com.ralvevex.app13550.util.validation.ValidationHelper

class LoginTwoActivity : BasePrivateLoginActivity() {

    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)

    override fun getValidationHelper(): BaseValidator =
        ValidationHelper()
            .add(EmailValidator(emailEt))
            .add(PasswordValidator(passwordEt))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pan mode shifts the window instead of resizing it when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        socialLinksRv.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = false
            // Only links with a non-empty url are added, so blank entries in appConfigStorage
            // never show up in the row.
            adapter = SocialLinkRecyclerAdapter(this@LoginTwoActivity)
                .apply { addAll(appConfigStorage.socialLinks.filter { it.url.isNotEmpty() }) }
        }
    }

    override fun getLayoutRes() = R.layout.activity_login_two

    override fun getLoginButtonFilledColor() = brandColor

    override fun getLoginButtonTextColor() = Color.WHITE

    companion object {

        fun show(context: Context) {
            context.startActivity(Intent(context, LoginTwoActivity::class.java))
        }
    }
}
