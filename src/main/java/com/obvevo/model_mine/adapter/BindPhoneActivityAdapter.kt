/*
 * Provides the two pages of a pager: position 0 is BindPhoneFragment, where the phone number is
 * typed, and position 1 is QrCodeFragment, where the SMS code is typed.
 */
package com.obvevo.model_mine.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.obvevo.model_mine.fragment.BindPhoneFragment
import com.obvevo.model_mine.fragment.QrCodeFragment

class BindPhoneActivityAdapter (fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity){

    private val fragments = HashMap<Int, Fragment>()

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Only positions 0 and 1 are handled; any other position reaches the null branch, and the !!
     * throws. getItemCount returns 2, so the pager never asks for another position.
     */
    override fun createFragment(position: Int): Fragment {
        val fragment = fragments[position]
        if (fragment == null) {
            return when (position) {
                0 -> {
                    BindPhoneFragment()
                }
                1 -> {
                    QrCodeFragment()
                }
                else -> null
            }!!
        }
        return fragment
    }
}
