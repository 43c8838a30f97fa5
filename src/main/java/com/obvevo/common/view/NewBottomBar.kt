/*
 * Five-tab bottom navigation bar that inflates its own layout and turns taps into tab indices.
 * onClick maps each tapped container to an index from 0 to 4 and forwards it to the registered
 * listener without changing the highlight. Highlighting is driven separately by setPosition, which
 * remembers the selected icon and label so it can clear them before marking the new pair.
 */
package com.obvevo.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvevo.common.R

/**
 * 说明:底部导航条
 */
class NewBottomBar : RelativeLayout, View.OnClickListener {

    /**
     * Receives the tab index on each click; while it is null, taps are ignored.
     */
    private var clickListener: BottomBarClickListener? = null

    private lateinit var homeLayout: LinearLayout
    private lateinit var stockLayout: LinearLayout
    private lateinit var optionalLayout: LinearLayout
    private lateinit var treasureLayout: LinearLayout
    private lateinit var mineLayout: LinearLayout

    private lateinit var homeIcon: ImageView
    private lateinit var stockIcon: ImageView
    private lateinit var optionalIcon: ImageView
    private lateinit var treasureIcon: ImageView
    private lateinit var mineIcon: ImageView

    private lateinit var homeText: TextView
    private lateinit var stockText: TextView
    private lateinit var optionalText: TextView
    private lateinit var treasureText: TextView
    private lateinit var mineText: TextView


    /**
     * Icon and label of the currently highlighted tab, kept so setPosition can clear them; both
     * stay null until the first setPosition call with 0 to 4.
     */
    var mSelectedImage: View? = null
    var mSelectedText: View? = null

    /**
     * Only stored and returned by setMainEnable and getMainEnable; nothing in this class reads it.
     */
    var mEnable = true

    /**
     * This constructor neither inflates the layout nor binds the lateinit views, so setPosition
     * and click handling need the two-argument constructor.
     */
    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.new_bottom_bar, this)
        initViews(view)
    }

    fun setBottomBarClickListener(listener: BottomBarClickListener) {
        this.clickListener = listener
    }


    private fun initViews(view: View) {

        homeLayout = view.findViewById(R.id.ll_home)
        stockLayout = view.findViewById(R.id.ll_stock)
        optionalLayout = view.findViewById(R.id.ll_optional)
        treasureLayout = view.findViewById(R.id.ll_treasure)
        mineLayout = view.findViewById(R.id.ll_mine)

        homeIcon = view.findViewById(R.id.iv_home)
        stockIcon = view.findViewById(R.id.iv_stock)
        optionalIcon = view.findViewById(R.id.iv_optional)
        treasureIcon = view.findViewById(R.id.iv_treasure)
        mineIcon = view.findViewById(R.id.iv_mine)

        homeText = view.findViewById(R.id.tv_home)
        stockText = view.findViewById(R.id.tv_stock)
        optionalText = view.findViewById(R.id.tv_optional)
        treasureText = view.findViewById(R.id.tv_treasure)
        mineText = view.findViewById(R.id.tv_mine)


        // All five containers share this instance as their listener, and onClick tells them apart
        // by identity.
        homeLayout.setOnClickListener(this)
        stockLayout.setOnClickListener(this)
        optionalLayout.setOnClickListener(this)
        treasureLayout.setOnClickListener(this)
        mineLayout.setOnClickListener(this)

    }

    override fun onClick(view: View) {

        var position = 0
        if (view == homeLayout) {
            position = 0
        } else if (view == stockLayout) {
            position = 1
        } else if (view == optionalLayout) {
            position = 2
        } else if (view == treasureLayout) {
            position = 3
        } else if (view == mineLayout) {
            position = 4
        }

        // Only reports the index; the highlight changes only when setPosition is called.
        clickListener?.onTabSelected(position)
    }



    fun setPosition(position: Int) {
        // Clearing the old pair first keeps exactly one tab highlighted; with a position outside 0
        // to 4 the when matches nothing, so the same pair is reselected below, e.g. setPosition(7)
        // after setPosition(2) leaves tab 2 highlighted.
        mSelectedImage?.isSelected = false
        mSelectedText?.isSelected = false

        when (position) {
            0 -> {
                mSelectedImage = homeIcon
                mSelectedText = homeText
            }
            1 ->{
                mSelectedImage = stockIcon
                mSelectedText = stockText
            }
            2 -> {
                mSelectedImage = optionalIcon
                mSelectedText = optionalText
            }
            3 -> {
                mSelectedImage = treasureIcon
                mSelectedText = treasureText
            }
            4 -> {
                mSelectedImage = mineIcon
                mSelectedText = mineText
            }
        }
        mSelectedImage?.isSelected = true
        mSelectedText?.isSelected = true
    }

    fun setMainEnable(enable: Boolean) {
        mEnable = enable
    }

    fun getMainEnable(): Boolean {
        return mEnable
    }

    interface BottomBarClickListener {
        fun onTabSelected(position: Int)
    }


}
