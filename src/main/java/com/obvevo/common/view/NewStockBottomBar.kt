/*
 * Four-entry bottom bar whose first entry switches between two states. onClick maps each tapped
 * container to an index from 0 to 3 and passes it to the listener together with the current
 * editingOptional flag. Only setFirstIcon changes that flag, and it updates the first entry's icon
 * and label at the same time. As with the other bar, only the two-argument constructor inflates
 * and binds the child views.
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
 * 说明:股票详情底部导航条
 */

class NewStockBottomBar : RelativeLayout, View.OnClickListener {

    private var clickListener: StockBottomBarClickListener? = null

    private lateinit var optionalLayout: LinearLayout
    private lateinit var pkLayout: LinearLayout
    private lateinit var remindLayout: LinearLayout
    private lateinit var settingLayout: LinearLayout


    private lateinit var optionalIcon: ImageView
    private lateinit var optionalText: TextView

    /**
     * False until setFirstIcon(true) is called; sent with every click, whichever entry was tapped.
     */
    private var editingOptional = false


    /**
     * Leaves the lateinit views unbound, so setFirstIcon and click handling need the two-argument
     * constructor.
     */
    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.new_stock_bottom_bar, this)
        initViews(view)
    }

    fun setStockBottomBarClickListener(listener: StockBottomBarClickListener) {
        this.clickListener = listener
    }


    private fun initViews(view: View) {

        optionalLayout = view.findViewById(R.id.ll_optional)
        pkLayout = view.findViewById(R.id.ll_pk)
        remindLayout = view.findViewById(R.id.ll_remind)
        settingLayout = view.findViewById(R.id.ll_setting)


        optionalIcon = view.findViewById(R.id.iv_optional)
        optionalText = view.findViewById(R.id.tv_optional)



        optionalLayout.setOnClickListener(this)
        pkLayout.setOnClickListener(this)
        remindLayout.setOnClickListener(this)
        settingLayout.setOnClickListener(this)

    }

    override fun onClick(view: View) {

        var position = 0
        if (view == optionalLayout) {
            position = 0
        } else if (view == pkLayout) {
            position = 1
        } else if (view == remindLayout) {
            position = 2
        } else if (view == settingLayout) {
            position = 3
        }

        // The flag is passed for all four indices, not just 0, so listeners must check the
        // position themselves.
        clickListener?.onTabSelected(position, editingOptional)
    }


    /**
     * Keeps the flag, icon and label in step: true shows the edit drawable and 编辑自选, false shows
     * the add drawable and 加入自选.
     */
    fun setFirstIcon(selected: Boolean) {
        if (selected) {
            editingOptional = true
            optionalIcon.setImageResource(R.drawable.icon_stock_details_edit_optional)
            optionalText.text = "编辑自选"
        } else {
            editingOptional = false
            optionalIcon.setImageResource(R.drawable.icon_stock_details_add_optional)
            optionalText.text = "加入自选"
        }

    }

    interface StockBottomBarClickListener {
        fun onTabSelected(position: Int, editing: Boolean)
    }


}
