/*
 * A title bar view that inflates view_title_bar into itself, binds its child views once, and sets
 * a title, a left icon and up to two right-side controls. Taps on the left layout, right layout 1,
 * right icon 2 and the two page arrows all arrive at onClick. onClick turns the tapped view into a
 * ClickTarget and passes it to the one registered ClickListener. Every setter reads lateinit
 * fields, so it only works after the constructor has run bindViews.
 */
package com.obvevo.common_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.obvevo.common_ui.R

/**
 * @功能 标题栏
 */
class TitleBar : RelativeLayout, View.OnClickListener {

    /**
     * 控件
     */
    private lateinit var leftLayout: RelativeLayout
    /**
     * This layout, not right1Icon, receives the tap for RIGHT_ICON_1; right1Icon only holds the
     * image and the selected flag.
     */
    private lateinit var rightLayout1: RelativeLayout
    private lateinit var leftIcon: ImageView
    private lateinit var titleView: TextView
    private lateinit var right1Icon: ImageView
    private lateinit var right2Icon: ImageView
    private lateinit var previousPageIcon: ImageView
    private lateinit var nextPageIcon: ImageView

    /**
     * 事件
     */
    private var clickListener: ClickListener? = null

    /**
     * 构造器
     */
    constructor(context: Context) : this(context, null)
    /**
     * Inflates the layout and binds the views, also for the one-argument constructor. Every
     * setter below reads lateinit fields that are set only here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_title_bar, this)

        // 绑定控件
        bindViews(view)
    }

    /**
     * 绑定控件
     */
    private fun bindViews(view: View) {
        leftIcon = view.findViewById(R.id.iv_left_icon)
        leftLayout = view.findViewById(R.id.rl_left_layout)
        titleView = view.findViewById(R.id.tv_title)
        right1Icon = view.findViewById(R.id.iv_right_icon_1)
        right2Icon = view.findViewById(R.id.iv_right_icon_2)
        previousPageIcon = view.findViewById(R.id.iv_previous_page)
        nextPageIcon = view.findViewById(R.id.iv_next_page)
        rightLayout1 = view.findViewById(R.id.rl_right_layout_1)

        // Each registered view reaches onClick, which identifies it by these fields. A view added
        // here also needs a branch there, or it maps to NULL and its tap is dropped.
        leftLayout.setOnClickListener(this)
        rightLayout1.setOnClickListener(this)
        right2Icon.setOnClickListener(this)
        previousPageIcon.setOnClickListener(this)
        nextPageIcon.setOnClickListener(this)
    }

    /**
     * 设置标题、右侧不显示
     */
    fun setTitleHideRight(title: String, leftIconResource: Int) {
        setTitleAndLeftIcon(title, leftIconResource)
        // INVISIBLE keeps the hidden views' space in the layout, and invisible views get no
        // touches, so no right-side target can fire.
        rightLayout1.visibility = View.INVISIBLE
        right2Icon.visibility = View.INVISIBLE
    }

    /**
     * 设置标题与只有一个右侧图标
     */
    fun setTitleWithRightIcon(title: String, leftIconResource: Int, right2IconResource: Int) {
        // 一个右侧图标
        setTitleAndLeftIcon(title, leftIconResource)
        // Of the right-side controls only icon 2 stays visible, so RIGHT_ICON_2 is the only
        // right-side target that can be tapped.
        right2Icon.setImageResource(right2IconResource)
        rightLayout1.visibility = View.INVISIBLE
        right2Icon.visibility = View.VISIBLE
    }

    /**
     * 右侧按钮1的状态
     */
    fun getRight1Selected(): Boolean {
        // A click on rightLayout1 does not change this flag; only setRight1Selected does.
        return right1Icon.isSelected
    }
    fun setRight1Selected(selected: Boolean) {
        right1Icon.isSelected = selected
    }
    fun setRight1ImageResource(resource: Int) {
        right1Icon.setImageResource(resource)
    }

    /**
     * 标题和左侧图标
     */
    fun setTitleAndLeftIcon(title: String, leftIconResource: Int) {
        titleView.text = title
        leftIcon.setImageResource(leftIconResource)
    }

    /**
     * 按钮点击
     */
    override fun onClick(v: View) {
        // 事件目标
        val type = when (v) {
            // when compares with ==, which for views is identity. Any unmatched view becomes NULL,
            // which is never passed on, and with no listener set nothing happens.
            leftLayout -> ClickTarget.LEFT_ICON
            rightLayout1 -> ClickTarget.RIGHT_ICON_1
            right2Icon -> ClickTarget.RIGHT_ICON_2
            previousPageIcon -> ClickTarget.PREVIOUS_PAGE
            nextPageIcon -> ClickTarget.NEXT_PAGE
            else -> ClickTarget.NULL
        }

        // 事件触发
        if (type != ClickTarget.NULL) clickListener?.onTargetClick(type)
    }

    /**
     * 设置返回
     */
    fun setback(int: Int) {
        // Only 1 hides the icon; setback(0) or setback(2) both show it.
        leftIcon.visibility = if (int == 1) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 设置text
     */
    fun setTitle(str: String) {
        titleView.text = str
    }

    /**
     * 设置右侧存在的图标
     * 0 全部隐藏 / 1 隐藏右侧布局1 / 2 隐藏右侧图标2 / 3 全部显示
     */
    fun setright(right: Int) {
        // Values outside 0..3 match no branch and leave both visibilities as they were.
        when (right) {
            0 -> {
                rightLayout1.visibility = View.INVISIBLE
                right2Icon.visibility = View.INVISIBLE
            }
            1 -> {
                rightLayout1.visibility = View.INVISIBLE
                right2Icon.visibility = View.VISIBLE
            }
            2 -> {
                rightLayout1.visibility = View.VISIBLE
                right2Icon.visibility = View.INVISIBLE
            }
            3 -> {
                rightLayout1.visibility = View.VISIBLE
                right2Icon.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置消息数量
     */
    fun setMessageNumber(messageNumber: Int) {
    }

    /**
     * 设置监听
     */
    fun setOnTitleBarClickListener(listener: ClickListener) {
        // Replaces any earlier listener; there is only one slot.
        this.clickListener = listener
    }
    /**
     * As a fun interface it can be given as a Kotlin lambda.
     */
    fun interface ClickListener {
        fun onTargetClick(type: ClickTarget)
    }

    /**
     * 事件目标
     */
    enum class ClickTarget {
        LEFT_ICON,
        RIGHT_ICON_1,
        RIGHT_ICON_2,
        PREVIOUS_PAGE,
        NEXT_PAGE,
        /**
         * Internal marker for an unknown source; onClick never delivers it.
         */
        NULL
    }
}
