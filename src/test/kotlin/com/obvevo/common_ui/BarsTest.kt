/*
 * Robolectric tests of custom title bars, bottom bars and edit-text views built against a plain
 * Activity. They check which child views each setter shows, hides, selects or makes clickable, and
 * the order in which clicks reach the registered listeners. Each test makes its views afresh, so
 * no state carries over between tests.
 */
package com.obvevo.common_ui

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import com.obvevo.common.view.NewBottomBar
import com.obvevo.common.view.NewStockBottomBar
import com.obvevo.common_ui.view.CodeEditText
import com.obvevo.common_ui.view.PhoneEditText
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.common_ui.view.WebTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarsTest {

    /**
     * JUnit makes a new class instance per test, so each test gets its own resumed Activity to
     * host the views.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * An empty attribute set, so the two-argument constructors run as they would from XML
     * inflation with no attributes.
     */
    private fun attrs() = Robolectric.buildAttributeSet().build()

    @Test
    fun barsAndEditTextsMadeInCodeInflateTheirViews() {
        // No assertions here: the one-argument constructors must inflate their layouts so that
        // these calls find their views without throwing.
        WebTitleBar(activity).setTitle("t")
        TitleBar(activity).setTitle("t")
        CodeEditText(activity).clear()
        PhoneEditText(activity).view.setText("1")
    }

    @Test
    fun webTitleBarStylesPagesBadgeAndBack() {
        val bar = WebTitleBar(activity, attrs())
        val left = bar.findViewById<View>(R.id.rl_left_layout)
        val right = bar.findViewById<View>(R.id.iv_right_icon)
        val previous = bar.findViewById<View>(R.id.iv_previous_page)
        val next = bar.findViewById<View>(R.id.iv_next_page)
        val badge = bar.findViewById<TextView>(R.id.tv_message_number)

        // style -> left visibility, right visibility, search mode
        val styles = mapOf(
            0 to Triple(View.GONE, View.GONE, true),
            1 to Triple(View.GONE, View.VISIBLE, true),
            2 to Triple(View.VISIBLE, View.GONE, true),
            3 to Triple(View.VISIBLE, View.VISIBLE, true),
            4 to Triple(View.GONE, View.VISIBLE, false)
        )
        // For styles 0 to 3 the table reads as bits: bit 1 shows the right icon and bit 2 the
        // left, so style 3 shows both. Style 4 shows only the right icon and leaves search mode.
        for ((style, expected) in styles) {
            bar.setStyle(style)
            assertEquals("style $style", expected, Triple(left.visibility, right.visibility, bar.isSearchMode()))
        }

        // Page 0 hides both arrows as INVISIBLE, which keeps their space. Pages 1, 2 and 3 show
        // both arrows: page 1 disables previous, page 2 disables next and page 3 enables both.
        bar.setPage(0)
        assertEquals(View.INVISIBLE, previous.visibility)
        assertEquals(View.INVISIBLE, next.visibility)
        // page -> previous clickable, next clickable
        for ((page, expected) in mapOf(1 to (false to true), 2 to (true to false), 3 to (true to true))) {
            bar.setPage(page)
            assertEquals(View.VISIBLE, previous.visibility)
            assertEquals(View.VISIBLE, next.visibility)
            assertEquals("page $page", expected, previous.isClickable to next.isClickable)
        }

        bar.setMessageNumber(42)
        assertEquals("42" to View.VISIBLE, badge.text.toString() to badge.visibility)
        bar.setMessageNumber(99)
        assertEquals("99", badge.text.toString())
        // Counts up to 99 show as digits; 100 shows the ellipsis text instead, and 0 hides the
        // badge.
        bar.setMessageNumber(100)
        assertEquals("···" to View.VISIBLE, badge.text.toString() to badge.visibility)
        bar.setMessageNumber(0)
        assertEquals(View.INVISIBLE, badge.visibility)

        val back = bar.findViewById<View>(R.id.iv_back)
        bar.setBack(1)
        assertEquals(View.INVISIBLE, back.visibility)
        bar.setBack(0)
        assertEquals(View.VISIBLE, back.visibility)

        val clicks = mutableListOf<WebTitleBar.ClickTarget>()
        bar.setOnTitleBarClickListener(object : WebTitleBar.ClickListener {
            override fun onTargetClick(type: WebTitleBar.ClickTarget) { clicks += type }
        })
        // Each view fires one callback, so the recorded targets follow the click order exactly.
        bar.findViewById<View>(R.id.rl_back_layout).performClick()
        left.performClick()
        right.performClick()
        previous.performClick()
        next.performClick()
        assertEquals(
            listOf(
                WebTitleBar.ClickTarget.BACK, WebTitleBar.ClickTarget.LEFT, WebTitleBar.ClickTarget.RIGHT,
                WebTitleBar.ClickTarget.PREVIOUS_PAGE, WebTitleBar.ClickTarget.NEXT_PAGE
            ),
            clicks
        )
    }

    @Test
    fun bottomBarSelectsOneTabAndReportsClickedPositions() {
        val bar = NewBottomBar(activity, attrs())
        val icons = listOf(R.id.iv_home, R.id.iv_stock, R.id.iv_optional, R.id.iv_treasure, R.id.iv_mine)
        val texts = listOf(R.id.tv_home, R.id.tv_stock, R.id.tv_optional, R.id.tv_treasure, R.id.tv_mine)
        // After each setPosition exactly one index may be selected, for icons and texts alike;
        // positions run home 0, stock 1, optional 2, treasure 3, mine 4.
        for (position in listOf(2, 4, 0)) {
            bar.setPosition(position)
            assertEquals(listOf(position), icons.indices.filter { bar.findViewById<View>(icons[it]).isSelected })
            assertEquals(listOf(position), texts.indices.filter { bar.findViewById<View>(texts[it]).isSelected })
        }

        val clicked = mutableListOf<Int>()
        bar.setBottomBarClickListener(object : NewBottomBar.BottomBarClickListener {
            override fun onTabSelected(position: Int) { clicked += position }
        })
        listOf(R.id.ll_mine, R.id.ll_home, R.id.ll_treasure, R.id.ll_stock, R.id.ll_optional)
            .forEach { bar.findViewById<View>(it).performClick() }
        // Clicks report each tab's own position, so clicking mine, home, treasure, stock and
        // optional in turn gives 4, 0, 3, 1, 2.
        assertEquals(listOf(4, 0, 3, 1, 2), clicked)
        // Clicking leaves the highlight where setPosition put it.
        assertTrue(bar.findViewById<View>(R.id.iv_home).isSelected)
    }

    @Test
    fun stockBottomBarFirstIconSetsTextAndTheEditingFlagSentWithClicks() {
        // setFirstIcon(true) shows the edit text and sets the editing flag. Every click reports
        // its tab position together with the current flag: optional 0, pk 1, remind 2, setting 3.
        val bar = NewStockBottomBar(activity, attrs())
        val clicked = mutableListOf<Pair<Int, Boolean>>()
        bar.setStockBottomBarClickListener(object : NewStockBottomBar.StockBottomBarClickListener {
            override fun onTabSelected(position: Int, editing: Boolean) { clicked += position to editing }
        })
        val text = bar.findViewById<TextView>(R.id.tv_optional)

        bar.setFirstIcon(true)
        assertEquals("编辑自选", text.text.toString())
        bar.findViewById<View>(R.id.ll_optional).performClick()
        bar.findViewById<View>(R.id.ll_pk).performClick()
        bar.setFirstIcon(false)
        assertEquals("加入自选", text.text.toString())
        bar.findViewById<View>(R.id.ll_optional).performClick()
        bar.findViewById<View>(R.id.ll_remind).performClick()
        bar.findViewById<View>(R.id.ll_setting).performClick()
        assertEquals(listOf(0 to true, 1 to true, 0 to false, 2 to false, 3 to false), clicked)
    }
}
