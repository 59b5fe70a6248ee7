package com.zalronix.app.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of fragments with tab titles; setTitles refreshes the titles of a TabLayout set up with
 * the pager.
 */
class TitleFragmentPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>, private var titles: Array<String>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * titles must be at least as long as fragments; a missing title throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]

    fun setTitles(titles: Array<String>) {
        this.titles = titles
        notifyDataSetChanged()
    }
}
