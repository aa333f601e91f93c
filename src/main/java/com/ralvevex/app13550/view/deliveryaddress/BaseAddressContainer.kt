/*
 * Base address form view that inflates the layout a subclass names through getLayoutRes. It fills
 * a country spinner from getCountries, with a hint entry in front, and chains a ValidationHelper
 * over the spinner and the city, address and zip code fields. The country, city, address and
 * zipCode properties read and write those widgets, and areInputsValid runs the chained validators.
 * Subclasses can append more validators to validationHelper after this class's init has run.
 */
package com.ralvevex.app13550.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.ralvevex.app13550.R
import com.ralvevex.app13550.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13550.util.getCountries
import com.ralvevex.app13550.util.getCountryCode
import com.ralvevex.app13550.util.extension.android.trimmedText
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.validation.CountrySpinnerValidator
import com.ralvevex.app13550.util.validation.EmptyEditTextValidator
import com.ralvevex.app13550.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

abstract class BaseAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        // Spinner position of the "nothing selected" hint item
        const val NOTHING_SELECTED = 0
    }

    protected val cityTil by view<TextInputLayout>(R.id.city_input_layout)
    protected val addressTil by view<TextInputLayout>(R.id.address_input_layout)
    protected val zipCodeTil by view<TextInputLayout>(R.id.zip_code_input_layout)
    protected val countriesSpn by view<AppCompatSpinner>(R.id.countries_spinner)
    protected val cityEt by view<TextInputEditText>(R.id.city_et)
    protected val addressEt by view<TextInputEditText>(R.id.address_et)
    protected val zipCodeEt by view<TextInputEditText>(R.id.zip_code_et)

    protected val zipCodeTv by view<TextView>(R.id.zip_code_label)
    protected val addressTv by view<TextView>(R.id.address_label)
    protected val countryTv by view<TextView>(R.id.country_label)
    protected val cityTv by view<TextView>(R.id.city_label)

    /**
     * Built once in init. The order of its values fixes the spinner order, so both country
     * accessors index into values with the hint offset.
     */
    protected lateinit var availableCountries: Map<String, String>
    protected lateinit var validationHelper: ValidationHelper

    /**
     * The getter returns an empty string while the hint is selected; otherwise it returns what
     * getCountryCode gives for the selected full name. The setter instead takes a full name,
     * matched case-insensitively, and an unknown or empty value selects the hint.
     */
    var country: String?
        get() = with(countriesSpn) {
            if (selectedItemPosition == NOTHING_SELECTED) return@with ""
            // Adapter positions are shifted by one because of the hint item
            val countryName = availableCountries.values.toTypedArray()[selectedItemPosition - 1]
            return@with getCountryCode(countryName)
        }
        set(value) {
            countriesSpn.setSelection(getPositionByCountry(value))
        }

    var city: String?
        get() = cityEt.trimmedText()
        set(value) = cityEt.setText(value)

    var address: String?
        get() = addressEt.trimmedText()
        set(value) = addressEt.setText(value)

    var zipCode: String?
        get() = zipCodeEt.trimmedText()
        set(value) = zipCodeEt.setText(value)

    init {
        // getLayoutRes is called here while the subclass is still being constructed, so overrides
        // must not rely on the subclass's own fields. The layout must contain every id looked up
        // above.
        inflate(context, getLayoutRes(), this)
        orientation = LinearLayout.VERTICAL

        init()
    }

    /**
     * Must run after inflation, since the spinner and fields it wires come from the inflated
     * layout.
     */
    private fun init() {
        availableCountries = getCountries()
        val initialAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, availableCountries.values.toTypedArray())
        initialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        countriesSpn.prompt = resources.getString(R.string.SELECT_YOUR_COUNTRY)
        // The plain adapter is wrapped so that position 0 shows the hint. This is why
        // NOTHING_SELECTED is 0 and the accessors shift positions by one.
        countriesSpn.adapter = NothingSelectedSpinnerAdapter(initialAdapter, R.layout.country_spinner_item, context,
                context.getString(R.string.SELECT_YOUR_COUNTRY))

        // Validators are added in this order, and subclasses append more through add on this same
        // helper.
        validationHelper = ValidationHelper()
                .add(CountrySpinnerValidator(countriesSpn, NOTHING_SELECTED))
                .add(EmptyEditTextValidator(cityTil, cityEt, R.string.WRONG_CITY_VALIDATION))
                .add(EmptyEditTextValidator(addressTil, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
                .add(EmptyEditTextValidator(zipCodeTil, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    protected abstract fun getLayoutRes(): Int

    fun areInputsValid(): Boolean {
        return validationHelper.isValid()
    }

    /**
     * Linear scan for a case-insensitive match that returns i + 1 to skip the hint, so "germany"
     * among France and Germany gives 2. It returns NOTHING_SELECTED when the name is null, empty
     * or absent, and a duplicate name resolves to its first occurrence.
     */
    private fun getPositionByCountry(countryToSearch: String?): Int {
        val countriesFullNames = availableCountries.values.toTypedArray()

        var index = NOTHING_SELECTED
        if (countryToSearch.isNullOrEmpty()) {
            return index
        }

        for (i in countriesFullNames.indices) {
            if (countriesFullNames[i].equals(countryToSearch, true)) {
                index = i + 1
                break
            }
        }

        return index
    }
}
