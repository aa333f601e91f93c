package com.ralvevex.app13550.model.shop.productdetails

import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13550.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13550.model.shop.productdetails.option.Option

/**
 * A product's dimensions seen as a table: each dimension is a row, each option name a column. It
 * keeps at most one selected option per name and tells which options can still be chosen.
 */
class OptionsTable(private val rows: ArrayList<Dimension>) {

    enum class OptionState {
        ENABLED,
        SELECTED,
        DISABLED
    }

    /**
     * Option name to its distinct options, in the order they first appear in the rows. For example,
     * rows (S, red), (M, red), (M, blue) give Size -> [S, M] and Color -> [red, blue].
     */
    val optionsByName: Map<String, List<Option>> = LinkedHashMap<String, MutableList<Option>>().apply {
        for (row in rows) {
            for (option in row.options) {
                val options = getOrPut(option.name) { mutableListOf() }
                if (!options.contains(option)) {
                    options.add(option)
                }
            }
        }
    }

    private val selectedOptions = LinkedHashMap<String, Option>()

    /**
     * True while some option name has no selected option.
     */
    val hasUnselectedOption: Boolean
        get() = optionsByName.keys.any { !selectedOptions.containsKey(it) }

    /**
     * The first row holding every selected option, preferring one still in stock; the first row
     * when nothing matches, e.g. before any selection on a table whose rows all are out of stock.
     */
    val selectedRow: Dimension
        get() {
            val matchingRows = rows.filter { row -> selectedOptions.values.all { row.options.contains(it) } }
            return matchingRows.firstOrNull { !it.isOutOfStock() } ?: matchingRows.firstOrNull() ?: rows.first()
        }

    /**
     * Selects the option, replacing any selected option of the same name; selecting the already
     * selected option clears its name.
     */
    fun toggleOption(option: Option) {
        if (selectedOptions[option.name] == option) {
            selectedOptions.remove(option.name)
        } else {
            selectedOptions[option.name] = option
        }
    }

    /**
     * An option is enabled when some in-stock row holds it together with the options selected
     * under the other names; otherwise it is disabled.
     */
    fun getOptionState(option: Option): OptionState {
        if (selectedOptions[option.name] == option) return OptionState.SELECTED
        val otherSelected = selectedOptions.filterKeys { it != option.name }.values
        val isAvailable = rows.any { row ->
            !row.isOutOfStock() && row.options.contains(option) && otherSelected.all { row.options.contains(it) }
        }
        return if (isAvailable) OptionState.ENABLED else OptionState.DISABLED
    }
}
