/*
 * Binds one about-section row: it shows the section logo, the section title and the section's data
 * entries, and it reports a tap on the whole row to the adapter's listener with that section's
 * type.
 */
package com.ralvevex.app13550.recycler.holder.about

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.model.about.appdata.AppDataModel
import com.ralvevex.app13550.model.about.appdata.SectionType

class AboutDataViewHolder(private val root: View, private val listener: (SectionType) -> Unit) : RecyclerView.ViewHolder(root) {

    /**
     * Nullable, with a safe call in bind, so a layout without this view skips the logo.
     */
    private val sectionIv: ImageView? = root.findViewById(R.id.section_logo_iv)
    private val sectionNameTv: TextView = root.findViewById(R.id.section_name_tv)
    private val dataListTv: TextView = root.findViewById(R.id.data_list_tv)

    fun bind(appDataModel: AppDataModel) {
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        // Each entry goes on its own line, and an empty list leaves the text blank.
        dataListTv.text = TextUtils.join("\n", appDataModel.dataList)
        // The listener is replaced on every bind, so a recycled row reports the section it was
        // last bound to.
        root.setOnClickListener { listener.invoke(appDataModel.sectionType) }
    }
}
