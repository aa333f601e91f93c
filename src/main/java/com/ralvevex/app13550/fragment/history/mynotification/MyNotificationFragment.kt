/*
 * Shows the user's notifications in a divided vertical list inside a card. The host activity is
 * cast to MenuController on attach and passed to both the adapter and the presenter. Once the view
 * exists, the recycler is set up first. A presenter is then created and asked for the list. Its
 * answer arrives in onNotificationReceived, which either fills the adapter or hides the card.
 */
package com.ralvevex.app13550.fragment.history.mynotification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13550.R
import com.ralvevex.app13550.activity.menu.MenuController
import com.ralvevex.app13550.base.fragment.BaseFragment
import com.ralvevex.app13550.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13550.recycler.adapter.notification.ProfileNotificationAdapter
import com.ralvevex.app13550.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible
import timber.log.Timber

class MyNotificationFragment : BaseFragment(), MyNotificationContract.View {

    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)
    private lateinit var recyclerAdapter: ProfileNotificationAdapter

    /**
     * Assigned only in onViewCreated, so calling getPresenter before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MyNotificationContract.Presenter
    private lateinit var menuController: MenuController

    override fun getPresenter(): MyNotificationContract.Presenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController; any other host makes this cast throw
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Must run before the request below, because onNotificationReceived writes to
        // recyclerAdapter, which is only assigned here.
        initRecycler()
        presenter = MyNotificationPresenter(this, menuController)
        presenter.requestMyNotificationList()
    }

    private fun initRecycler() {
        val drawable = ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(drawable))
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recyclerAdapter = ProfileNotificationAdapter(menuController)
        recycler.adapter = recyclerAdapter
    }

    override fun onNotificationReceived(notifications: List<MyNotificationModel>) {
        // An empty list hides the whole card and leaves the adapter's existing contents untouched.
        if (notifications.isNotEmpty()) {
            card.visible()
            recyclerAdapter.setNotification(notifications)
        } else {
            card.gone()
        }
    }

    companion object {

        /**
         * Takes no arguments; everything the screen needs comes from the host activity.
         */
        fun newInstance(): MyNotificationFragment {
            return MyNotificationFragment()
        }
    }
}
