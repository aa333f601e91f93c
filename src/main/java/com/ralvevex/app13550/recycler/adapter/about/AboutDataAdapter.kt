/*
 * Shows app data models in a RecyclerView. Each row is inflated from the layout id that the menu
 * controller's main template supplies, and an AboutDataViewHolder binds it and receives the
 * section click callback. Callers replace the whole list through addAll, which then redraws every
 * row.
 */
package com.ralvevex.app13550.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.about.appdata.AppDataModel
import com.ralvevex.app13550.model.about.appdata.SectionType
import com.ralvevex.app13550.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.app13550.util.extension.android.inflate

class AboutDataAdapter(private val menuController: MenuController,
                       private val onSectionClicked: (SectionType) -> Unit) : RecyclerView.Adapter<AboutDataViewHolder>() {

    private val appDataModels = ArrayList<AppDataModel>()

    /**
     * Replaces the contents rather than appending, so calling it twice with the same list leaves
     * one copy, and an empty list clears the view.
     */
    fun addAll(appDataModels: List<AppDataModel>) {
        this.appDataModels.clear()
        this.appDataModels.addAll(appDataModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutDataViewHolder {
        return AboutDataViewHolder(parent.inflate(menuController.mainTemplate.getAppDataLayoutId()), onSectionClicked)
    }

    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) {
        holder.bind(appDataModels[position])
    }

    override fun getItemCount() = appDataModels.size

}
