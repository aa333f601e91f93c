/*
 * Base for product lists that a text query can narrow. The full list is kept in productsList and
 * the shown subset in filteredProducts. setData and appendData change the full list and then
 * reapply the stored query, so the filter stays in force across reloads and appends. getItem and
 * getItemCount use positions in the filtered list.
 */
package com.ralvevex.app13550.recycler.adapter.shop

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel

import java.util.Locale

abstract class FilterableProductsListAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    private val productsList = mutableListOf<ProductModel>()

    /**
     * Starts as the same list object as productsList, so everything is shown until filterList
     * assigns a new list.
     */
    private var filteredProducts: List<ProductModel> = productsList

    private var filterQueue = ""

    fun isEmpty(): Boolean = filteredProducts.isEmpty()

    fun getFilterQueue(): String = filterQueue

    /**
     * Uses the full list and ignores the filter. At least one product must be loaded, because
     * lastIndex is -1 on an empty list.
     */
    fun getLastItemId(): Int = productsList[productsList.lastIndex].id

    fun setData(productModels: List<ProductModel>) {
        productsList.clear()
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun updateProduct(productModel: ProductModel) {
        var productPos = -1
        productsList
                .firstOrNull { it.id == productModel.id }
                ?.let {
                    //never pass here if productPos = -1
                    productPos = productsList.indexOf(it)
                    productsList[productPos] = productModel
                    // The position is found again in the filtered list because a row's index on
                    // screen can differ from its index in the full list.
                    filteredProducts = filteredProducts.map { p -> if (p.id == productModel.id) productModel else p }
                    productPos = filteredProducts.indexOfFirst { p -> p.id == productModel.id }
                }
        // Is -1 when no shown product has the same id, so nothing is redrawn.
        if (productPos != -1) {
            notifyItemChanged(productPos)
        }
    }

    fun appendData(productModels: List<ProductModel>) {
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun filterList(queue: String) {
        filterQueue = queue
        // A product is kept when its name, lowercased and trimmed, contains the query as given.
        // For example, " Apple Pie" becomes "apple pie", which matches "apple" but not "Apple".
        filteredProducts = productsList.filter { it.name!!.lowercase(Locale.getDefault()).trim().contains(queue) }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ProductModel {
        return filteredProducts[position]
    }

    override fun getItemCount(): Int {
        return filteredProducts.size
    }
}
