/*
 * Substance-styled variant of the events list screen. It extends BaseEventsFragment with its own
 * layout, a SubstanceEventAdapter and divider lines between rows. After the base view setup, the
 * custom SubstanceToolbarLayout is initialised together with the inherited toolbar. Titles are
 * shown in the custom layout rather than on the plain toolbar, which is the main difference from
 * the Blueberry variant.
 */
package com.ralvevex.app13550.fragment.events.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13550.recycler.adapter.event.list.SubstanceEventAdapter
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initSubstanceToolbar
import com.ralvevex.app13550.view.substance.SubstanceToolbarLayout

class SubstanceEventsFragment : BaseEventsFragment() {

    /**
     * Public, unlike the Blueberry status bar, and bound by id through the view delegate; use it
     * only after the view is created.
     */
    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the inherited toolbar exists before it is wired into the custom
        // toolbar layout.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the custom layout; the plain toolbar's own title is left untouched
        // here.
        substanceToolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // Adds a vertical divider between rows after the base recycler setup.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    override fun getRecyclerAdapter(
        menuController: MenuController,
        onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
        onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
        onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
    ): SubstanceEventAdapter {
        // Built with the same arguments as the Blueberry adapter; only the adapter class differs.
        return SubstanceEventAdapter(
            menuController,
            onEventItemClickListener,
            onEventShareItemClickListener,
            onEventAttendItemClickListener,
            onEventLocationClickListener
        )
    }

    override fun getLayoutRes() = R.layout.fragment_events_substance

    companion object {
        val TAG: String = SubstanceEventsFragment::class.java.name

        fun newInstance() = SubstanceEventsFragment()
    }
}
