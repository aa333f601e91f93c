/*
 * Lists a product's options in a RecyclerView, grouped under title rows sorted by group name, and
 * lets the user toggle options in the shared OptionsTable. The constructor flattens the table's
 * optionsByName map into indexToOption, where a null entry marks a title. getItemViewType and
 * onBindViewHolder both read that list, so adapter positions map one to one onto it. Fonts and the
 * title margin come from the menu controller's shop template at construction, but the color state
 * lists are built lazily once the adapter is attached, because they need the RecyclerView's
 * context.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.model.shop.productdetails.OptionsTable
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.model.shop.productdetails.option.Option
import com.ralvevex.app13550.model.shop.productdetails.option.OptionType
import com.ralvevex.app13550.util.dp2px
import com.ralvevex.app13550.util.extension.android.inflate

class ProductOptionsAdapter(
    private val optionsTable: OptionsTable,
    menuController: MenuController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var maxSpanCount = 0

    private lateinit var recyclerView: RecyclerView

    /**
     * Lazy because recyclerView is a lateinit set only in onAttachedToRecyclerView, so reading
     * these colors before the adapter is attached would throw. They are first read when a text or
     * color holder is created.
     */
    private val backgroundColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionBackgroundColors(recyclerView.context, menuController)
    }

    private val textColors: ColorStateList by lazy {
        menuController.shopTemplate.createProductOptionTextColors(recyclerView.context, menuController)
    }

    private val optionFont: Int = menuController.shopTemplate.getTextOptionFont()

    private val titleFont: Int = menuController.shopTemplate.getOptionTitleFont()

    private val titleMarginTopDp: Int = menuController.shopTemplate.getOptionTitleMarginTopDp()

    /**
     * Toggles the option in the shared table, then rebinds every row so that each row reads its
     * state from the table again.
     */
    private val onItemClickListener: (Option) -> Unit = { optionModel ->
        optionsTable.toggleOption(optionModel)
        this@ProductOptionsAdapter.notifyDataSetChanged()
    }

    /**
     * Group names are put in natural String order, so groups appear sorted rather than in the
     * map's own key order.
     */
    private val titles = mutableListOf<String>().apply {
        addAll(optionsTable.optionsByName.keys)
        sort()
    }

    // A null entry marks a group title row, followed by that group's options
    private val indexToOption = mutableListOf<Option?>().apply {
        // Example: groups Size [S, M] and Color [Red] give [null, Red, null, S, M], with title
        // rows at positions 0 and 2.
        for (title in titles) {
            add(null)
            for (option in optionsTable.optionsByName.getValue(title)) {
                add(option)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TITLE -> {
                val titleView = (parent.inflate(R.layout.item_product_option_group_title) as TextView).also {
                    it.typeface = ResourcesCompat.getFont(parent.context, titleFont)
                    val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                    // The template gives the margin in dp, and dp2px converts it before it is set
                    // as the top margin.
                    layoutParams.topMargin = dp2px(parent.resources, titleMarginTopDp)
                }
                TitleViewHolder(titleView)
            }
            OPTION_TEXT -> TextViewHolder(createTextOptionView(parent), backgroundColors, textColors, onItemClickListener)
            OPTION_COLOR -> ColorViewHolder(parent.inflate(R.layout.item_product_option_color), backgroundColors, onItemClickListener)
            else -> throw IllegalArgumentException("Illegal viewType=$viewType")
        }
    }

    fun createTextOptionView(parent: ViewGroup): TextView {
        val optionView = parent.inflate(R.layout.item_product_option_text) as TextView
        optionView.typeface = ResourcesCompat.getFont(parent.context, optionFont)
        return optionView
    }

    override fun getItemCount(): Int = indexToOption.size

    /**
     * A null entry gives a title row, an option of type COLOR gives a color row, and every other
     * option gives a text row.
     */
    override fun getItemViewType(position: Int): Int {
        val option = indexToOption[position]
        return when {
            option == null -> TITLE
            option.type == OptionType.COLOR -> OPTION_COLOR
            option.type == OptionType.COLOR -> throw IllegalStateException()
            else -> OPTION_TEXT
        }
    }

    /**
     * A title row takes its text from the name of the option right after it, so each title must be
     * followed by at least one option. Item rows are given the option and its current state from
     * the table.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val optionModel: Option? = indexToOption[position]
        if (holder is TitleViewHolder) {
            holder.bind(indexToOption[position + 1]!!.name)
        } else if (holder is ItemViewHolder) {
            holder.bind(optionModel!!, optionsTable.getOptionState(optionModel))
        }
    }

    val selectedDimension: Dimension get() = optionsTable.selectedRow

    val hasUnselectedOption: Boolean
        get() = optionsTable.hasUnselectedOption

    /**
     * Returns null at title positions.
     */
    fun getItem(position: Int): Option? = indexToOption[position]

    companion object {
        const val TITLE = 0
        const val OPTION_TEXT = 1
        const val OPTION_COLOR = 2
    }
}
