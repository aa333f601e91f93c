/*
 * Shows a bottom sheet where the user picks product options, then hands the chosen dimension back
 * to the caller. newInstance puts the product model in the arguments and the listener in a field.
 * onViewCreated reads the model back, styles the confirm button through the host's shop template,
 * and builds an OptionsController over the recycler. The confirm button checks that controller
 * before it reports the choice and closes the sheet.
 */
package com.ralvevex.app13550.fragment.shop.productdetails.bottompicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuActivity
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.fragment.shop.productdetails.base.OptionsController
import com.ralvevex.app13550.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13550.util.toast.showErrorToast
import com.ralvevex.app13550.view.ItemPickerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomPickerDialog : BottomSheetDialogFragment() {

    private var productModel: BaseProductModel? = null
    private lateinit var optionsController: OptionsController
    private lateinit var menuController: MenuController
    /**
     * Only newInstance sets this, and it is kept outside the arguments, so an instance made
     * through the no-arg constructor has no listener; onConfirmClicked checks isInitialized for
     * that case.
     */
    private lateinit var onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected

    companion object {
        @JvmStatic
        fun newInstance(productModel: BaseProductModel, onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected): BottomPickerDialog {
            return BottomPickerDialog().apply {
                this.onDimensionItemSelected = onDimensionItemSelected
                arguments = Bundle().apply { putParcelable(DIMENSIONS_LIST_PREF, productModel) }
            }
        }

        val TAG = BottomPickerDialog::class.java.name
        private const val DIMENSIONS_LIST_PREF = "DIMENSIONS_LIST_PREF"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity or this cast throws; onViewCreated needs menuController
        // to reach the shop template.
        menuController = this@BottomPickerDialog.activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_picker_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        productModel = arguments?.getParcelable<BaseProductModel>(DIMENSIONS_LIST_PREF)

        val shopTemplate = menuController.shopTemplate

        val confirmBtn = requireView().findViewById<Button>(R.id.confirmPickBtn)
        shopTemplate.initConfirmPickButton(confirmBtn, menuController, resources)

        val pickerRecycler = view.findViewById<RecyclerView>(R.id.pickerValuesRecycler)
        // optionsController is created only when the arguments hold a model.
        productModel?.let {
            optionsController = OptionsController(it, pickerRecycler, menuController)
        }
        initClickListeners()
    }

    private fun initClickListeners() {
        requireView().findViewById<Button>(R.id.confirmPickBtn).setOnClickListener { onConfirmClicked() }
        requireView().findViewById<ImageView>(R.id.closeDialogIv).setOnClickListener { dismiss() }
    }

    private fun onConfirmClicked() {
        // The selected dimension is reported and the sheet closed only when every option has a
        // value. Otherwise an error toast is shown and the sheet stays open so the user can finish
        // choosing.
        if (!optionsController.hasUnselectedOption) {
            if (::onDimensionItemSelected.isInitialized) {
                onDimensionItemSelected.updatePrice(optionsController.selectedDimension)
            }
            dismiss()
        } else {
            context?.showErrorToast(R.string.CHOSE_ALL_OPTIONS)
        }
    }
}
