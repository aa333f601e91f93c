/*
 * Shows booking categories in a list and opens the services screen for a category when its row is
 * tapped. Rows are inflated from the layout supplied by the controller's booking template, and
 * each holder binds one category. setBookingCategories replaces the whole list and redraws every
 * row.
 */
package com.ralvevex.app13550.recycler.adapter.booking.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.booking.BookingCategory
import com.ralvevex.app13550.recycler.holder.booking.category.BookingCategoryViewHolder

class BookingCategoryAdapter(private val menuController: MenuController) :
        RecyclerView.Adapter<BookingCategoryViewHolder>() {

    /**
     * The adapter's own copy of the categories, filled by setBookingCategories; the caller's list
     * object itself is not kept.
     */
    private val bookingCategories = mutableListOf<BookingCategory>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCategoryViewHolder {
        val categoryView: View = LayoutInflater.from(parent.context)
                .inflate(menuController.bookingTemplate.getBookingCategoryLayoutRes(), parent, false)
        return BookingCategoryViewHolder(categoryView, menuController)
    }

    override fun getItemCount(): Int = bookingCategories.size

    override fun onBindViewHolder(holder: BookingCategoryViewHolder, position: Int) {
        holder.bind(bookingCategories[position])
        // The tap passes the category's id and title to navigation, reading both by the position
        // given to this bind.
        holder.itemView.setOnClickListener {
            menuController.navigationController.goBookingServices(bookingCategories[position].id,
                    bookingCategories[position].title)
        }
    }

    fun setBookingCategories(bookingCategories: List<BookingCategory>) {
        this.bookingCategories.clear()
        this.bookingCategories.addAll(bookingCategories)
        notifyDataSetChanged()
    }
}
