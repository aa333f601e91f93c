/*
 * Fragment that shows the user's loyalty entries in a card holding a vertical list with dividers.
 * When attached, it treats the hosting context as a MenuController. After its view is created it
 * sets up the recycler and adapter, then builds the presenter and asks it for the list at once.
 * onLoyaltyReceived shows the card when there is data and hides it when the list is empty.
 */
package com.ralvevex.app13550.fragment.history.myloyalty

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
import com.ralvevex.app13550.model.account.MyLoyaltyModel
import com.ralvevex.app13550.recycler.adapter.loyalty.ProfileLoyaltyAdapter
import com.ralvevex.app13550.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13550.util.extension.android.gone
import com.ralvevex.app13550.util.extension.android.view
import com.ralvevex.app13550.util.extension.android.visible

import timber.log.Timber

class MyLoyaltyFragment : BaseFragment(), MyLoyaltyContract.View {

    /**
     * Assigned in onViewCreated; calling getPresenter before that throws, because the property is
     * lateinit.
     */
    private lateinit var presenter: MyLoyaltyContract.Presenter
    override fun getPresenter() = presenter
    private lateinit var menuController: MenuController
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)
    private lateinit var recyclerAdapter: ProfileLoyaltyAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement MenuController, this cast throws ClassCastException.
        menuController = context as MenuController
    }

    companion object {
        fun newInstance(): MyLoyaltyFragment {
            return MyLoyaltyFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context!!,
            R.drawable.recycler_profile_line_divider)))

        recycler.layoutManager = LinearLayoutManager(activity)
        // This must be assigned before the presenter is created below; otherwise an early
        // onLoyaltyReceived would touch an uninitialised lateinit adapter.
        recyclerAdapter = ProfileLoyaltyAdapter(menuController)
        recycler.adapter = recyclerAdapter

        // The request goes out only after the recycler and adapter are ready.
        presenter = MyLoyaltyPresenter(this, menuController).apply {
            requestMyLoyaltyList()
        }
    }

    override fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>) {
        if (loyalties.isNotEmpty()) {
            card.visible()
            recyclerAdapter.setLoyalties(loyalties)
        } else {
            // An empty list hides the whole card, and the adapter keeps whatever it held before.
            card.gone()
        }
    }
}
