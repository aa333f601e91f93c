/*
 * A bottom sheet that shows a caller-supplied list of text values in a horizontal list and reports
 * which one was tapped. The caller passes the values through setData, which stores them in the
 * fragment arguments, and registers a callback with setOnPanelItemClickListener; both have to
 * happen before the sheet is shown. When the view is created the list is built and filled from the
 * arguments. A tap forwards the item position to the callback and then closes the sheet.
 */
package com.ralvevex.app13550.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.app13550.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13550.util.extension.android.view
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = SubstanceProfileEditBirthPanel::class.java.simpleName

        /**
         * Bundle key under which setData stores the values and onViewCreated reads them back.
         */
        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"

        fun newInstance(): SubstanceProfileEditBirthPanel {
            return SubstanceProfileEditBirthPanel()
        }
    }

    /**
     * Assigned only through setOnPanelItemClickListener, so it must be set before any item can be
     * tapped, or the lateinit access throws.
     */
    private lateinit var onPanelItemClickListener: (position: Int) -> Unit

    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter

    private val recyclerData by view<RecyclerView>(R.id.recycler_birth_data)

    private var menuController: MenuController? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // The arguments must already exist, so setData has to be called before the view is
        // created; a bundle that lacks the key yields an empty list instead.
        recyclerAdapter.setItems(arguments!!.getCharSequenceArrayList(EXTRA_LIST_DATA)
            ?.toList()
            ?: emptyList())
    }

    private fun initRecyclerView(): RecyclerView {
        with(recyclerData) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The position is handed to the caller first, and only then is the sheet dismissed.
            recyclerAdapter = SubstanceProfileEditBirthAdapter { position ->
                onPanelItemClickListener(position)
                dismiss()
            }
            addItemDecoration(HorizontalSpaceItemDecoration(context))
            adapter = recyclerAdapter
            return this
        }
    }

    fun setOnPanelItemClickListener(onPanelItemClickListener: (position: Int) -> Unit) {
        this.onPanelItemClickListener = onPanelItemClickListener
    }

    fun setData(values: List<CharSequence>) {
        // The bundle accepts only an ArrayList, hence the conversion; assigning a fresh bundle
        // replaces any values set earlier.
        arguments = Bundle().apply {
            putCharSequenceArrayList(EXTRA_LIST_DATA, ArrayList<CharSequence>(values))
        }
    }
}
