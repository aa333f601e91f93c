/*
 * Shows a caller-built list of fragments as pager pages: addFragment appends pages in display
 * order, getItem and getCount read that list, and clear empties it. Callers must call
 * notifyDataSetChanged after changing the list.
 */
package com.ralvevex.app13550.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class DefaultViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
    private val fragmentList: MutableList<Fragment> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    fun addFragment(fragment: Fragment): Boolean {
        return fragmentList.add(fragment)
    }

    fun clear() {
        fragmentList.clear()
    }

    /**
     * Returning null means no fragment states are saved with the pager for later restore.
     */
    override fun saveState(): Nothing? {
        return null
    }
}
