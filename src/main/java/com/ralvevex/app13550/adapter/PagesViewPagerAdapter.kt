/*
 * Holds pager pages as fragments, each with an optional tab item, in two parallel lists that
 * addFragment grows together, so index i in both describes one page. The tab item's name becomes
 * the page title, or null when there is none.
 */
package com.ralvevex.app13550.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.ralvevex.app13550.model.addon.TabsItem

class PagesViewPagerAdapter(fragmentManager: FragmentManager): FragmentStatePagerAdapter(fragmentManager) {

    private val fragments: MutableList<Fragment> = arrayListOf()
    private val tabsItems: MutableList<TabsItem?> = arrayListOf()

    fun addFragment(fragment: Fragment, tabsItem: TabsItem?) {
        fragments.add(fragment)
        tabsItems.add(tabsItem)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): String? {
        return tabsItems[position]?.name
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * POSITION_NONE makes each notifyDataSetChanged destroy and rebuild every page instead of
     * keeping any at its old position.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
