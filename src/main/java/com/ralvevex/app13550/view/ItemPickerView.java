/*
 * A product option picker: a titled list of dimension options that can open a bottom picker dialog
 * and that tracks which options are selected. Setup takes two calls. initPicker supplies the
 * product, the dimension list and the listener, and setupPickerMode builds the layout manager and
 * adapter from a shop template. Methods that touch the adapter or the product need both calls done
 * first. When the dialog reports a dimension, its options go into the adapter, the derived
 * dimension models become the adapter's previous selection, and the listener receives the
 * dimension resolved from the current selection.
 */
package com.ralvevex.app13550.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13550.R;
import com.ralvevex.app13550.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app13550.model.shop.DimensionsModel;
import com.ralvevex.app13550.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app13550.model.shop.productdetails.option.Option;
import com.ralvevex.app13550.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app13550.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app13550.recycler.adapter.shop.dimensionpicker.DimensionsAdapter;
import com.ralvevex.app13550.util.Utils;
import com.ralvevex.app13550.util.optionpicker.ProductDimensionsHelperKt;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerView extends FrameLayout {

    private RecyclerView mProductDimensionsRecycler;
    private TextView mTitleTv;
    private DimensionsAdapter mDimensionsAdapter;
    private List<DimensionsModel> mDimensionsModels;
    /**
     * A reused buffer for the dimension models derived from the latest option update; it is
     * cleared and refilled on every update.
     */
    private ArrayList<DimensionsModel> mAvailableDimensionValues;
    private OnDimensionItemSelected mOnDimensionItemSelected;
    private ProductModel mProductModel;

    public ItemPickerView(Context context) {
        super(context);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View root = inflate(getContext(), R.layout.picker_layout, this);
        mProductDimensionsRecycler = root.findViewById(R.id.product_dimensions_recycler);
        mTitleTv = root.findViewById(R.id.choose_characteristic_tv);
        mAvailableDimensionValues = new ArrayList<>();
        // The list takes every touch for its scrolling: a tap on it is a click on the whole control.
        final GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return performClick();
            }
        });
        mProductDimensionsRecycler.setOnTouchListener((view, event) -> {
            tapDetector.onTouchEvent(event);
            // Returning false leaves the event to the list, so scrolling still works; the detector
            // only watches the stream.
            return false;
        });
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, and the current text is kept.
        if (Utils.isEmptyOrNullString(title) == false) {
            mTitleTv.setText(title);
        }
    }

    public void setTitle(int resId) {
        final String title = getContext().getString(resId);
        setTitle(title);
    }

    public void initPicker(ProductModel productModel, List<DimensionsModel> dimensionsModels,
                           OnDimensionItemSelected listener) {
        mProductModel = productModel;
        mDimensionsModels = dimensionsModels;
        mOnDimensionItemSelected = listener;
    }

    public void setupPickerMode(AbstractShopTemplate template) {
        // The template chooses the list's layout manager and the adapter's look. This must run
        // before updateAvailableValue or any selection query, since they all use
        // mDimensionsAdapter.
        RecyclerView.LayoutManager dimensionsRecyclerManager = template.getDimensionsLayoutManager(getContext());
        mDimensionsAdapter = new DimensionsAdapter(template);
        mProductDimensionsRecycler.setHasFixedSize(true);
        mProductDimensionsRecycler.setLayoutManager(dimensionsRecyclerManager);
        mProductDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    public void setTitleVisibility(boolean isVisible) {
        mTitleTv.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void showPicker(FragmentManager fragmentManager) {
        // The dialog gets its own listener, which only forwards the chosen dimension's options to
        // updateAvailableValue. The listener from initPicker is reached through that method, never
        // directly from the dialog.
        BottomPickerDialog dialog = BottomPickerDialog.newInstance(mProductModel,
                new OnDimensionItemSelected() {
            @Override
            public void updatePrice(Dimension dimension) {
                updateAvailableValue(dimension.getOptions());
            }
        });
        dialog.show(fragmentManager, BottomPickerDialog.Companion.getTAG());
    }

    public void updateAvailableValue(List<Option> existedOptions) {
        // Order matters here. The adapter receives the options first. Then the models computed
        // from the product and those options replace the buffer and become the adapter's previous
        // selection. Only after that is the listener told, so getSelectedDimension reads the
        // updated selection.
        mAvailableDimensionValues.clear();
        mDimensionsAdapter.addAll(existedOptions);
        List<DimensionsModel> availableDimensions = ProductDimensionsHelperKt.getDimensionsModels(mProductModel,
                existedOptions);
        mAvailableDimensionValues.addAll(availableDimensions);
        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, true);
        if (mOnDimensionItemSelected != null) {
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    /**
     * A dimension title counts as selected when some selected option has the same name. For
     * example, titles Size and Color with selected options Size and Color return true, while only
     * Size selected returns false. An empty dimension list returns true.
     */
    public boolean isAllOptionsSelected() {
        List<String> existedOptions = getAllExistedOptions();

        for (String option : existedOptions) {
            if (isOptionSelected(option) == false) {
                return false;
            }
        }

        return true;
    }

    private boolean isOptionSelected(String option) {
        for (Option selectedOption : mDimensionsAdapter.getSelectedOptions()) {
            if (selectedOption.getName().equals(option)) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    private List<String> getAllExistedOptions() {
        List<String> allOptions = new ArrayList<>();
        // mDimensionsModels comes from initPicker, which must have run first, or this loop has no
        // list to walk.
        for (DimensionsModel dimensionModel : mDimensionsModels) {
            allOptions.add(dimensionModel.getTitle());
        }
        return allOptions;
    }

    public Dimension getSelectedDimension() {
        // The helper resolves a dimension from the product and the adapter's current selection.
        return ProductDimensionsHelperKt.getDimensionByOption(mProductModel, mDimensionsAdapter.getSelectedOptions());
    }

    public interface OnDimensionItemSelected {
        void updatePrice(Dimension dimension);
    }
}
