/*
 * Base row for a comment: it inflates a subclass-supplied layout into a vertical LinearLayout and
 * fills the avatar, user name, date and text from a CommentModel. The supplied layout must contain
 * the four view ids used below. The image downloader and menu controller come from separate
 * setters and are needed only by setData and the tap listeners, so they should be set before
 * setData is called.
 */
package com.ralvevex.app13550.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.component.network.ImageDownloader
import com.ralvevex.app13550.model.comment.commentmodel.CommentModel
import com.ralvevex.app13550.model.comment.commentmodel.isClient
import com.ralvevex.app13550.util.getFullSpaceDateTime
import com.ralvevex.app13550.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13550.util.extension.android.view
import de.hdodenhof.circleimageview.CircleImageView

open class BaseCommentView constructor(
        val layoutId: Int,
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating here, before any setData call, makes sure the child views exist when they are
     * first looked up.
     */
    init {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, layoutId, this)
    }

    protected val userLogoView: CircleImageView by view(R.id.user_logo)
    protected val userNameView: TextView by view(R.id.user_name)
    protected val dateView: TextView by view(R.id.date)
    protected val commentView: TextView by view(R.id.user_comment)

    /**
     * Optional: if it is never set, the avatar download is skipped and the view keeps whatever
     * image it had.
     */
    private var imageDownloader: ImageDownloader? = null
    private var menuController: MenuController? = null

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setMenuView(menuController: MenuController) {
        this.menuController = menuController
    }

    open fun setData(model: CommentModel) {
        // A missing owner or an empty image name both fall back to the user placeholder image.
        if (model.commentOwner?.imageName.isNullOrEmpty()) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            imageDownloader?.downloadArtyGeekImage(userLogoView, model.commentOwner?.imageName, R.drawable.image_placeholder)
        }
        // Only client comments get profile-opening listeners; a tap then needs menuController and
        // commentOwner.id to be non-null, otherwise !! throws at tap time.
        if (model.isClient()) {
            val listener = OnClickListener {
                menuController!!.navigationController.goProfile(model.commentOwner?.id!!)
            }
            userNameView.setOnClickListener(listener)
            userLogoView.setOnClickListener(listener)
        }
        // Falls back to the UNKNOWN string when the owner or the user name is null.
        userNameView.text = model.commentOwner?.userName ?: context.getText(R.string.UNKNOWN)
        dateView.text = model.createdOn.getFullSpaceDateTime()
        commentView.text = model.text
        commentView.makeTextViewWithHyperlink()
    }
}
