/*
 * Feeds a fixed list of fragments to a ViewPager, taking page count, content and id from that
 * list.
 */
package com.valnoto.scan.npsychic.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MineImageAdapterSR(private val fragmentManager: FragmentManager, private val fragments: List<Fragment>?) :
    FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        // The list must be non-null, because !! throws otherwise.
        return fragments!!.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getItemId(position: Int): Long {
        return fragments!![position].hashCode().toLong()
    }

}
