/*
 * Lists login options in a RecyclerView. addAll replaces the whole list and redraws it, and each
 * row is inflated from item_social_login into a LoginSocialViewHolder that receives the shared
 * contract and the click callback.
 */
package com.ralvevex.app13550.recycler.adapter.login

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.base.BaseContract
import com.ralvevex.app13550.model.network.LoginTypeModel
import com.ralvevex.app13550.util.extension.android.inflate

class LoginTypesAdapter(private val baseContract: BaseContract, private val onSocialLoginClicked: (LoginTypeModel) -> Unit) : RecyclerView.Adapter<LoginSocialViewHolder>() {

    private val loginTypes = mutableListOf<LoginTypeModel>()

    fun addAll(loginTypes: List<LoginTypeModel>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    /**
     * The second parameter is the view type, though it is named position; it is not used, so every
     * row gets the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): LoginSocialViewHolder =
            LoginSocialViewHolder(viewGroup.inflate(R.layout.item_social_login), baseContract, onSocialLoginClicked)

    override fun onBindViewHolder(holder: LoginSocialViewHolder, position: Int) = holder.bind(loginTypes[position])

    override fun getItemCount(): Int = loginTypes.size
}
