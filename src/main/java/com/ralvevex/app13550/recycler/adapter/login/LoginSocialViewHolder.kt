/*
 * Shows one login option as an icon. bind sets the background by whether the option is active,
 * loads the icon from its path and makes a tap pass the option to the supplied listener.
 */
package com.ralvevex.app13550.recycler.adapter.login

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.model.network.LoginTypeModel
import com.ralvevex.app13550.util.extension.android.colorizeBackgroundShape

class LoginSocialViewHolder(itemView: View, private val baseContract: BaseContract, private val listener: (LoginTypeModel) -> Unit) : RecyclerView.ViewHolder(itemView) {

    private val socialLoginIv = itemView.findViewById<ImageView>(R.id.socialLoginIv)

    fun bind(loginTypesModel: LoginTypeModel) {
        loadBackground(loginTypesModel.isActive)
        loadSocialLogo(loginTypesModel.iconPath)
        // The listener is reset on each bind, so a recycled holder reports the option it currently
        // shows.
        socialLoginIv.setOnClickListener {
            listener.invoke(loginTypesModel)
        }
    }

    private fun loadBackground(active: Boolean) {
        if (active) {
            // Active options get the main template's background; inactive ones have their
            // background shape tinted with the inactive colour.
            baseContract.mainTemplate.loadViewBackground(socialLoginIv, baseContract)
        } else {
            socialLoginIv.colorizeBackgroundShape(ContextCompat.getColor(socialLoginIv.context, R.color.social_icon_inactive_bg))
        }
    }

    private fun loadSocialLogo(iconPath: String) {
        baseContract.imageDownloader.downloadSimpleImage(iconPath, R.drawable.ic_social_placeholder, socialLoginIv)
    }
}
