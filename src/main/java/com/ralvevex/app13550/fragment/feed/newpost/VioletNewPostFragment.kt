/*
 * Shows the violet-styled new-post screen. The shared base sets up the view first, then this class
 * tints the send icon grey and shows the saved account's user name. initSendImageColor recolors
 * the same icon later, so the starting grey matches its empty-description case.
 */
package com.ralvevex.app13550.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.account.acountmodel.userName
import com.ralvevex.app13550.model.feed.FeedModel
import com.ralvevex.app13550.util.extension.android.colorizeDrawable
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.view.feed.BaseNewPostOgView
import com.ralvevex.app13550.view.feed.violet.VioletNewPostOgView

class VioletNewPostFragment : BaseEssentialStyleNewPostFragment() {

    private val userNameView: TextView by view(R.id.userName)

    override val layoutRes: Int = R.layout.fragment_new_post_violet

    override val ogView: BaseNewPostOgView get() = VioletNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sendImage.drawable.colorizeDrawable(ContextCompat.getColor(context!!, R.color.violet_grey))
        val account = menuController.accountManager.restoreAccount()
        // Falls back to the UNKNOWN string when no account is restored or when its userName()
        // gives null.
        userNameView.text = account?.userName() ?: getString(R.string.UNKNOWN)
    }

    // Send icon is grey while the description is empty, green otherwise
    override fun initSendImageColor(desc: String) {
        // Only a zero-length string counts as empty. A description of two spaces has length 2, so
        // it turns the icon green.
        val color = if (desc.isEmpty()) {
            ContextCompat.getColor(context!!, R.color.violet_grey)
        } else {
            ContextCompat.getColor(context!!, R.color.violet_green)
        }
        sendImage.drawable.colorizeDrawable(color)
    }

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): VioletNewPostFragment {
            val fragment = VioletNewPostFragment()
            val bundle = Bundle()
            bundle.putParcelable(EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = bundle
            return fragment
        }
    }
}
