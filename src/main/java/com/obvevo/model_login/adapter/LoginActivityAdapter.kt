/*
 * Supplies the three login pages to ViewPager2, mapping positions 0, 1 and 2 to
 * LoginStep1Fragment, LoginStep3Fragment and LoginStep4Fragment.
 */
package com.obvevo.model_login.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvevo.model_login.fragment.LoginStep1Fragment
import com.obvevo.model_login.fragment.LoginStep3Fragment
import com.obvevo.model_login.fragment.LoginStep4Fragment
import java.util.HashMap

class LoginActivityAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int =3

    // 按位置查找的 Fragment 缓存
    val fragmentCache = HashMap<Int, Fragment?>()

    /**
     * ViewPager2 only asks for positions below getItemCount, so 0 to 2 here; any other position
     * reaches the !! with null.
     */
    override fun createFragment(position: Int): Fragment {
        var fragment = fragmentCache[position]
        if (fragment == null) {
            fragment = when (position) {
                0 -> LoginStep1Fragment()
                1 -> LoginStep3Fragment()
                2 -> LoginStep4Fragment()
                else -> null
            }
        }
        // Each page gets argument "LoginActivity" = position + 1; for example, position 1
        // (LoginStep3Fragment) receives 2.
        return fragment!!.apply { arguments = Bundle().apply {
            putInt("LoginActivity",position+1)
            } }
    }
}
