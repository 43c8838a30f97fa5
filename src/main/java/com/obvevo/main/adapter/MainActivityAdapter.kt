/*
 * Feeds a ViewPager2 a fixed five pages, building each one on demand through createFragment.
 */
package com.obvevo.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvevo.main.fragment.MainFragment

class MainActivityAdapter(activity: FragmentActivity) :
    FragmentStateAdapter(activity) {

    // 按位置存放的 Fragment，缺失时使用 MainFragment
    lateinit var fragments: HashMap<Int, Fragment>

    override fun getItemCount(): Int {
        return 5
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position] ?: MainFragment()
    }
}
