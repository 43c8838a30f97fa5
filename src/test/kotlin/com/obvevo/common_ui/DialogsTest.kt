package com.obvevo.common_ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obvevo.common_ui.view.FirstOpenDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.dialog.AddGroupDialog
import ui.dialog.BindDialog
import ui.dialog.PayDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogsTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()

    @Test
    fun addGroupDialogEnablesConfirmOnlyWithTextAndDropsALoneSpace() {
        val dialog = AddGroupDialog(activity)
        dialog.setOnBindDialogClickListener(object : AddGroupDialog.GroupDialogListener {
            override fun onConfirm(groupName: String) { calls += "confirm:$groupName" }
            override fun onCancel() { calls += "cancel" }
        })
        dialog.show()
        val input = dialog.findViewById<EditText>(R.id.et_group_name)
        val confirm = dialog.findViewById<TextView>(R.id.tv_confirm)
        assertFalse(confirm.isEnabled)

        input.text.append(" ")
        assertEquals("", input.text.toString())
        assertFalse(confirm.isEnabled)

        input.text.append("ab")
        input.text.append(" ")
        assertEquals("ab", input.text.toString())
        assertTrue(confirm.isEnabled)
        assertEquals(ContextCompat.getColor(activity, R.color.color_ff9626), confirm.currentTextColor)

        input.text.append("c d")
        assertEquals("abc d", input.text.toString())
        confirm.performClick()
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertEquals(listOf("confirm:abc d", "cancel"), calls)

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

        dialog.setTypeText(true)
        assertEquals("该手机已注册,", text(R.id.tv_type))
        dialog.setTypeText(false)
        assertEquals("该微信已注册,", text(R.id.tv_type))
        dialog.setNameText(true, "13800138000")
        assertEquals("手机号码：13800138000", text(R.id.tv_name))
        dialog.setNameText(false, "小明")
        assertEquals("昵称：小明", text(R.id.tv_name))
        dialog.setVipDaysText(0, 5)
        assertEquals("VIP:未开通(合并后可用5天)", text(R.id.tv_vip_days))
        dialog.setVipDaysText(3, 0)
        assertEquals("VIP:剩余3天", text(R.id.tv_vip_days))
        dialog.setVipDaysText(3, 4)
        assertEquals("VIP:剩余3天(合并后可用7天)", text(R.id.tv_vip_days))
        dialog.setStockNumberText(0)
        assertEquals("自选股：无", text(R.id.tv_stock_number))
        dialog.setStockNumberText(4)
        assertEquals("自选股：4只", text(R.id.tv_stock_number))

        dialog.findViewById<TextView>(R.id.tv_merge).performClick()
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertEquals(listOf("merge", "cancel"), calls)
    }

    @Test
    fun payAndFirstOpenDialogsReachTheirListeners() {
        val pay = PayDialog(activity)
        pay.setOnPayDialogClickListener(object : PayDialog.PayDialogListener {
            override fun onPay() { calls += "pay" }
            override fun onCancel() { calls += "payCancel" }
        })
        pay.show()
        pay.findViewById<TextView>(R.id.tv_pay).performClick()
        pay.findViewById<TextView>(R.id.tv_cancel).performClick()
        pay.dismiss()

        val first = FirstOpenDialog(activity)
        first.setOnFirstOpenDialogClickListener(object : FirstOpenDialog.OnFirstOpenDialogClickListener {
            override fun onRefuse() { calls += "refuse" }
            override fun onAgree() { calls += "agree" }
            override fun onPolicyClick() { calls += "policy" }
            override fun onAgreementClick() { calls += "agreement" }
        })
        first.show()
        shadowOf(Looper.getMainLooper()).idle()
        first.findViewById<TextView>(R.id.tv_agree).performClick()
        first.findViewById<TextView>(R.id.tv_refuse).performClick()
        // Each text's two fixed ranges cover the two titles and reach policy, then agreement.
        for ((id, ranges) in listOf(R.id.tv_1 to listOf(56 to 66, 67 to 77), R.id.tv_2 to listOf(9 to 19, 20 to 30))) {
            val tv = first.findViewById<TextView>(id)
            val text = tv.text as Spanned
            for ((start, end) in ranges) {
                val linked = text.subSequence(start, end).toString()
                assertTrue(linked, linked.startsWith("《") && linked.endsWith("》"))
                val spans = text.getSpans(start + 1, end - 1, ClickableSpan::class.java)
                assertEquals(1, spans.size)
                spans[0].onClick(tv)
            }
        }
        assertEquals(
            listOf("pay", "payCancel", "agree", "refuse", "policy", "agreement", "policy", "agreement"),
            calls
        )
    }
}
