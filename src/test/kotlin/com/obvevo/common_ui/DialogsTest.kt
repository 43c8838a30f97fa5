/*
 * Robolectric tests of two dialogs shown over a plain Activity: the group-name dialog's input
 * filtering and confirm enabling, and the bind dialog's four text setters. Listener calls go into
 * one list, which starts empty for each test because JUnit makes a new instance per test.
 */
package com.obvevo.common_ui

import android.app.Activity
import android.app.Application
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.dialog.AddGroupDialog
import ui.dialog.BindDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()

    @Test
    fun addGroupDialogEnablesConfirmOnlyWithTextAndDropsALoneSpace() {
        val dialog = AddGroupDialog(activity)
        dialog.setOnGroupDialogClickListener(object : AddGroupDialog.GroupDialogListener {
            override fun onConfirm(groupName: String) { calls += "confirm:$groupName" }
            override fun onCancel() { calls += "cancel" }
        })
        dialog.show()
        val input = dialog.findViewById<EditText>(R.id.et_group_name)
        val confirm = dialog.findViewById<TextView>(R.id.tv_confirm)
        assertFalse(confirm.isEnabled)

        // A space typed alone is removed, so blank input never enables confirm; the space appended
        // after "ab" is dropped the same way.
        input.text.append(" ")
        assertEquals("", input.text.toString())
        assertFalse(confirm.isEnabled)

        input.text.append("ab")
        input.text.append(" ")
        assertEquals("ab", input.text.toString())
        assertTrue(confirm.isEnabled)
        assertEquals(ContextCompat.getColor(activity, R.color.color_ff9626), confirm.currentTextColor)

        // A space inside a longer insertion stays, so "c d" gives "abc d", and confirm passes that
        // whole text.
        input.text.append("c d")
        assertEquals("abc d", input.text.toString())
        confirm.performClick()
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertEquals(listOf("confirm:abc d", "cancel"), calls)

        // Emptying the field disables confirm again and turns its colour from color_ff9626 back to
        // color_333333.
        input.setText("")
        assertFalse(confirm.isEnabled)
        assertEquals(ContextCompat.getColor(activity, R.color.color_333333), confirm.currentTextColor)
    }

    @Test
    fun bindDialogShowsTheFourTextsAndReachesItsListener() {
        val dialog = BindDialog(activity)
        dialog.setOnBindDialogClickListener(object : BindDialog.BindDialogListener {
            override fun onMerge() { calls += "merge" }
            override fun onCancel() { calls += "cancel" }
        })
        dialog.show()
        fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()

        // true selects the phone wording and false the other wording, both for the type line and
        // for the name prefix.
        dialog.setTypeText(true)
        assertEquals("该手机已注册,", text(R.id.tv_type))
        dialog.setTypeText(false)
        assertEquals("该微信已注册,", text(R.id.tv_type))
        dialog.setNameText(true, "13800138000")
        assertEquals("手机号码：13800138000", text(R.id.tv_name))
        dialog.setNameText(false, "小明")
        assertEquals("昵称：小明", text(R.id.tv_name))
        // setVipDaysText takes current days and days to add. 0 current days shows the not-opened
        // wording, 0 to add drops the bracket, and 3 with 4 shows 7, the sum, in the bracket.
        dialog.setVipDaysText(0, 5)
        assertEquals("VIP:未开通(合并后可用5天)", text(R.id.tv_vip_days))
        dialog.setVipDaysText(3, 0)
        assertEquals("VIP:剩余3天", text(R.id.tv_vip_days))
        dialog.setVipDaysText(3, 4)
        assertEquals("VIP:剩余3天(合并后可用7天)", text(R.id.tv_vip_days))
        // A stock count of 0 shows a word instead of a number; 4 shows the count with its unit.
        dialog.setStockNumberText(0)
        assertEquals("自选股：无", text(R.id.tv_stock_number))
        dialog.setStockNumberText(4)
        assertEquals("自选股：4只", text(R.id.tv_stock_number))

        dialog.findViewById<TextView>(R.id.tv_merge).performClick()
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertEquals(listOf("merge", "cancel"), calls)
    }
}
