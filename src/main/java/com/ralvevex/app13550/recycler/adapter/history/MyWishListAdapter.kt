/*
 * Keeps the wish rows for a RecyclerView, with view holders made by the menu controller's main
 * template. updateWishList replaces the list or appends a page, and deleteProductFromWishList
 * removes one row, each followed by the matching notify call.
 */
package com.ralvevex.app13550.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.history.WishModel
import com.ralvevex.app13550.recycler.holder.history.wish.BaseMyWishListViewHolder

class MyWishListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyWishListViewHolder>() {

    private val wishes = mutableListOf<WishModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyWishListViewHolder {
        return menuController.mainTemplate.createMyWishListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyWishListViewHolder, position: Int) = holder.bind(wishes[position])

    override fun getItemCount(): Int = wishes.size

    fun updateWishList(modelList: List<WishModel>, isPagination: Boolean) {
        if (!isPagination) {
            wishes.clear()
            wishes.addAll(modelList)
            notifyDataSetChanged()
        } else {
            wishes.addAll(modelList)
            notifyItemRangeInserted(wishes.size - modelList.size, modelList.size)
        }
    }

    fun deleteProductFromWishList(wishModel: WishModel) {
        // indexOf matches by the model's equals, so the first row equal to the argument is
        // removed; an absent model gives -1 and is ignored.
        val index = wishes.indexOf(wishModel)
        if (index != -1) {
            wishes.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
