/*
 * Blueberry-styled variant of the events list screen. It extends BaseEventsFragment and fills in
 * its hooks: its own layout, a BlueberryEventAdapter built from the listeners it is handed, and
 * spacing between list items. Once the inherited view setup has run, the toolbar and a separate
 * status bar view are styled together, and titles are written straight onto the toolbar.
 */
package com.ralvevex.app13550.fragment.events.list

import android.os.Bundle
import android.view.View

import com.ralvevex.app13550.R
import com.ralvevex.app13550.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13550.recycler.adapter.event.list.BlueberryEventAdapter
import com.ralvevex.app13550.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.initEssentialStyleToolbarAndStatusBar

class BlueberryEventsFragment : BaseEventsFragment() {

    /**
     * Bound by id through the view delegate, and read only from onViewCreated, once the fragment's
     * view exists.
     */
    private val statusBar: View by view(R.id.fragment_blueberry_events_status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, so the inherited toolbar is in place before it is styled
        // together with the status bar.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initRecycler() {
        super.initRecycler()
        // Adds vertical spacing between rows on top of whatever the base recycler setup already
        // applies.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(context))
    }

    override fun getRecyclerAdapter(
        menuController: MenuController,
        onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
        onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
        onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
    ): BlueberryEventAdapter {
        // The listeners are passed through unchanged, so item, share, attend and location taps
        // reach whatever objects the caller supplied.
        return BlueberryEventAdapter(
            menuController,
            onEventItemClickListener,
            onEventShareItemClickListener,
            onEventAttendItemClickListener,
            onEventLocationClickListener
        )
    }

    override fun getLayoutRes() = R.layout.fragment_events_blueberry

    companion object {
        val TAG: String = BlueberryEventsFragment::class.java.name

        fun newInstance() = BlueberryEventsFragment()
    }
}
