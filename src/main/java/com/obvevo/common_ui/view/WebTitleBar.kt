/*
 * A web-page title bar that inflates view_web_title_bar into itself, binds its views and gives
 * them default icons. It then lets callers switch style, page arrows, message badge and
 * background. Taps on the back layout, left layout, right icon and two page arrows go to onClick.
 * onClick maps them to a ClickTarget for the single listener. setStyle keeps searchMode in step
 * with the right icon's image, and setPage controls which arrows are shown and which can still be
 * tapped.
 */
package com.obvevo.common_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.obvevo.common_ui.R

/**
 * @功能 标题栏
 */
class WebTitleBar : RelativeLayout, View.OnClickListener {
    /**
     * Starts true to match the default search icon set in bindViews; only setStyle changes it.
     */
    private var searchMode = true
    /**
     * 控件
     */
    private lateinit var rootLayout: RelativeLayout
    private lateinit var leftLayout: RelativeLayout
    private lateinit var backLayout: RelativeLayout
    private lateinit var leftIcon: ImageView
    private lateinit var backIcon: ImageView
    private lateinit var titleView: TextView
    private lateinit var rightIcon: ImageView
    private lateinit var previousPageIcon: ImageView
    private lateinit var nextPageIcon: ImageView
    /**
     * Badge text that setMessageNumber fills and shows or hides.
     */
    private lateinit var messageNumberView: TextView

    /**
     * 事件
     */
    private var clickListener: ClickListener? = null

    /**
     * 构造器
     */
    constructor(context: Context) : this(context, null)
    /**
     * Inflates and binds, also for the one-argument constructor, so the setters below find their
     * views.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_web_title_bar, this)

        // 绑定控件
        bindViews(view)
    }

    /**
     * 绑定控件
     */
    private fun bindViews(view: View) {
        backIcon = view.findViewById(R.id.iv_back)
        backLayout = view.findViewById(R.id.rl_back_layout)
        titleView = view.findViewById(R.id.tv_title)
        leftIcon = view.findViewById(R.id.iv_left_icon)
        rightIcon = view.findViewById(R.id.iv_right_icon)
        previousPageIcon = view.findViewById(R.id.iv_previous_page)
        nextPageIcon = view.findViewById(R.id.iv_next_page)
        leftLayout = view.findViewById(R.id.rl_left_layout)
        messageNumberView = view.findViewById(R.id.tv_message_number)
        rootLayout = view.findViewById(R.id.rl_root)

        // 监听
        backLayout.setOnClickListener(this)
        leftLayout.setOnClickListener(this)
        rightIcon.setOnClickListener(this)
        previousPageIcon.setOnClickListener(this)
        nextPageIcon.setOnClickListener(this)

        // 默认图标
        leftIcon.setImageResource(R.drawable.icon_title_bar_message)
        // These defaults give the bar icons before setStyle or setPage is called; setStyle and
        // setPage overwrite some of them later.
        rightIcon.setImageResource(R.drawable.icon_title_bar_search)
        backIcon.setImageResource(R.drawable.icon_title_bar_back)
        previousPageIcon.setImageResource(R.drawable.icon_title_bar_left_black)
        nextPageIcon.setImageResource(R.drawable.icon_title_bar_right_black)
    }

    /**
     * 按钮点击
     */
    override fun onClick(v: View) {
        // 事件目标
        val type = when (v) {
            // Identity comparison against the bound fields. Unknown views become NULL and are not
            // forwarded, and nothing happens while no listener is set.
            backLayout -> ClickTarget.BACK
            leftLayout -> ClickTarget.LEFT
            rightIcon -> ClickTarget.RIGHT
            previousPageIcon -> ClickTarget.PREVIOUS_PAGE
            nextPageIcon -> ClickTarget.NEXT_PAGE
            else -> ClickTarget.NULL
        }

        // 事件触发
        if (type != ClickTarget.NULL) clickListener?.onTargetClick(type)
    }

    /**
     * 设置监听
     */
    fun setOnTitleBarClickListener(listener: ClickListener) {
        this.clickListener = listener
    }
    /**
     * A plain interface, so Kotlin callers must pass an object expression, not a lambda.
     */
    interface ClickListener {
        fun onTargetClick(type: ClickTarget)
    }

    /**
     * 设置返回
     */
    fun setBack(main: Int) {
        // Only 1 hides the back icon; every other value shows it.
        backIcon.visibility = if (main == 1) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 设置text
     */
    fun setTitle(title: String) {
        titleView.text = title
    }
    /**
     * Example: style 4 gives the add-group icon, searchMode false, the left layout GONE and the
     * right icon visible. Style 3 gives the search icon with both sides visible. Any value other
     * than 1 to 4 keeps the search icon and hides both sides.
     */
    fun setStyle(style: Int) {
        // 右侧搜索 Mode
        rightIcon.setImageResource(if (style == 4) R.drawable.icon_add_group else R.drawable.icon_title_bar_search)
        searchMode = style != 4

        // 显示左侧图标
        leftLayout.visibility = if (style == 2 || style == 3) View.VISIBLE else View.GONE

        // 显示右侧图标
        rightIcon.visibility = if (style == 1 || style == 3 || style == 4) View.VISIBLE else View.GONE
    }

    /**
     * 设置消息数量
     */
    fun setMessageNumber(messageNumber: Int) {
        // Example: 150 shows "···" and 42 shows "42". For 0 the text is set to "0" but hidden by
        // the next line.
        messageNumberView.text = if (messageNumber > 99) "···" else messageNumber.toString()
        messageNumberView.visibility = if (messageNumber == 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 右侧图标是否为搜索模式
     */
    fun isSearchMode(): Boolean {
        return searchMode
    }

    /**
     * 设置页面
     */
    fun setPage(page: Int) {
        // Page 0 hides both arrows. 1 greys the previous arrow and 2 greys the next one, and any
        // other value shows both arrows in black.
        previousPageIcon.visibility = if (page == 0) View.INVISIBLE else View.VISIBLE
        nextPageIcon.visibility = if (page == 0) View.INVISIBLE else View.VISIBLE
        previousPageIcon.setImageResource(if (page == 1) R.drawable.icon_title_bar_left_gray else R.drawable.icon_title_bar_left_black)
        nextPageIcon.setImageResource(if (page == 2) R.drawable.icon_title_bar_right_gray else R.drawable.icon_title_bar_right_black)
        // A non-clickable view does not fire its listener, so a greyed arrow never reaches
        // onClick. setOnClickListener sets clickable back to true, so re-registering listeners
        // after this would undo it.
        previousPageIcon.isClickable = page != 1
        nextPageIcon.isClickable = page != 2
    }

    /**
     * 设置背景
     */
    fun setTitleBg(industry: Boolean) {
        // true uses the color_ffc94f resource and false uses white; the color is resolved from the
        // view's context each call.
        rootLayout.setBackgroundColor(if (industry) ContextCompat.getColor(context, R.color.color_ffc94f) else ContextCompat.getColor(context, R.color.white))
    }

    /**
     * 事件目标
     */
    enum class ClickTarget {
        BACK,
        LEFT,
        RIGHT,
        PREVIOUS_PAGE,
        NEXT_PAGE,
        /**
         * Internal marker for an unmatched view; never passed to the listener.
         */
        NULL
    }
}
