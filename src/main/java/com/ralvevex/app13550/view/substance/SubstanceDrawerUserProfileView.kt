/*
 * Builds in code a horizontal row of a round avatar beside a column of a bold white name line and
 * a dimmer white subtitle line. setUserAccount fills it from an Account; a null account goes to
 * setNoUserAccount, which shows a sign-in prompt and hides the subtitle. The avatar is loaded
 * through the image downloader of the MenuController given to setMenuController, so that call has
 * to come before setUserAccount or the avatar stays on the placeholder.
 */
package com.ralvevex.app13550.view.substance

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.account.acountmodel.Account
import com.ralvevex.app13550.util.buildFullName
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.visible
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The user block at the top of the Substance drawer: the avatar and name of the logged-in user, or
 * a sign-in prompt when nobody is logged in. The drawer opens My Account when it is tapped.
 */
class SubstanceDrawerUserProfileView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val avatarIv = CircleImageView(context)
    private val nameTv = TextView(context)
    private val subtitleTv = TextView(context)

    private var menuController: MenuController? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Sizes are kept as dp and sp constants and turned into pixels here: at density 2.0 the 56
        // dp avatar becomes 112 px and the 12 dp gap 24 px. toInt truncates any fractional pixel.
        val density = resources.displayMetrics.density
        val avatarSize = (AVATAR_SIZE_DP * density).toInt()
        val spacing = (SPACING_DP * density).toInt()

        // The placeholder shows from construction, before any account is set.
        avatarIv.setImageResource(R.drawable.placeholder_user_image)
        addView(avatarIv, LayoutParams(avatarSize, avatarSize))

        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        nameTv.setTextColor(Color.WHITE)
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, NAME_TEXT_SIZE_SP)
        nameTv.setTypeface(nameTv.typeface, Typeface.BOLD)
        // One line with an end ellipsis keeps a long name or e-mail from growing the row.
        nameTv.maxLines = 1
        nameTv.ellipsize = TextUtils.TruncateAt.END
        texts.addView(nameTv)
        subtitleTv.setTextColor(Color.WHITE)
        subtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_TEXT_SIZE_SP)
        subtitleTv.alpha = SUBTITLE_ALPHA
        texts.addView(subtitleTv)
        // Width 0 with weight 1 gives the text column all the space left after the avatar, so a
        // long name is ellipsized at the row's edge instead of pushing past it.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = spacing })
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    /**
     * Shows the user's full name, falling back to the e-mail when no name is set.
     */
    fun setUserAccount(account: Account?) {
        if (account == null) {
            setNoUserAccount()
            return
        }
        val fullName = buildFullName(account.firstName, account.lastName)
        nameTv.text = if (fullName.isBlank()) account.email else fullName
        // The subtitle is made visible again because an earlier setNoUserAccount may have hidden
        // it.
        subtitleTv.setText(R.string.MY_ACCOUNT)
        subtitleTv.visible()
        // Without a controller the avatar falls back to the placeholder, which also replaces any
        // previous user's picture.
        val imageDownloader = menuController?.imageDownloader
        if (imageDownloader != null) {
            imageDownloader.downloadArtyGeekImage(avatarIv, account.imageName, R.drawable.placeholder_user_image)
        } else {
            avatarIv.setImageResource(R.drawable.placeholder_user_image)
        }
    }

    /**
     * Resets the name, the subtitle and the avatar, so going from a logged-in user to none leaves
     * nothing stale on screen.
     */
    fun setNoUserAccount() {
        nameTv.setText(R.string.LOG_IN_TO_YOUR_ACCOUNT)
        subtitleTv.gone()
        avatarIv.setImageResource(R.drawable.placeholder_user_image)
    }

    /**
     * Dimensions in dp and sp, converted with the screen density in init; the alpha dims the
     * subtitle against the bold name.
     */
    companion object {
        private const val AVATAR_SIZE_DP = 56f
        private const val SPACING_DP = 12f
        private const val NAME_TEXT_SIZE_SP = 18f
        private const val SUBTITLE_TEXT_SIZE_SP = 13f
        private const val SUBTITLE_ALPHA = 0.8f
    }
}
