/*
 * Shows a message overview screen with three rows (daily, weekly and stock-change reminders) plus
 * an empty hint, all driven by flows from the message DAO. initData wires the title-bar and row
 * clicks and starts one collector per flow. Each collector only sets views and fills the two url
 * fields, which the row click listeners read later. A row click first calls clearMessage, which
 * marks the matching unread messages as read in a coroutine on Dispatchers.IO and cancels the
 * app's notifications, then opens a web page or the remind list.
 */
package com.obvevo.model_message.activity

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.common.LogUtil
import app.databinding.DataBindingConfig
import app.util.DateUtil
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.db.entity.Message
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_message.R
import com.obvevo.model_message.databinding.ActivityMessageBinding
import com.obvevo.model_message.viewmodel.MessageViewModel
import thirdparty.app.binding.BindingIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.collect
import kotlin.math.abs

/**
 *@desc:消息
 */
@Route(path = "/Message/Message")
class MessageActivity : BaseActivity<ActivityMessageBinding, MessageViewModel>() {
    /**
     * These hold the latest daily and weekly open urls, written by the collectors and read by the
     * row clicks. The "" start value means a click before any emission opens nothing, since
     * openWebUrl skips empty urls.
     */
    private var dailyOpenUrl: String? = ""
    private var weeklyOpenUrl: String? = ""

    override fun getDataBindingConfig(): DataBindingConfig<MessageViewModel> {
        return DataBindingConfig(R.layout.activity_message, BindingIds.vm, MessageViewModel::class.java)
    }

    /**
     * Every flow below goes through distinctUntilChanged, so a repeat emission of an equal value
     * does not touch the views again.
     */
    override fun initData() {
        mBinding.titleBar.setTitleHideRight(
            getString(R.string.str_message),
            R.drawable.icon_title_bar_back
        )
        mBinding.titleBar.setOnTitleBarClickListener(object : TitleBar.ClickListener {
            override fun onTargetClick(clickType: TitleBar.ClickTarget) {
                when (clickType) {
                    TitleBar.ClickTarget.LEFT_ICON -> finish()
                    else -> {}
                }
            }
        })
        // Type 0 marks every row returned by getUnreadMessages as read, not only daily ones.
        mBinding.clearDailyView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                clearMessage(0)
            }
        })
        mBinding.llRemindLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The database update in clearMessage is launched but not awaited, so the remind
                // list may open before the rows are marked read.
                clearMessage(3)
                navigate("/Message/RemindList", this@MessageActivity)
            }
        })
        val messageDao = AppDatabase.getInstance().getMessageDao()
        val lastDailyMessage = messageDao.getLatestDailyMessage().distinctUntilChanged()
        launch({
            lastDailyMessage.collect {
                if (it.isNotEmpty()) {
                    // Only the first element of the list is shown; for example, a date "12345678"
                    // is displayed as "56月78日".
                    mBinding.tvDailyTime.text = formatMonthDay(it[0].date)
                    // The unread-daily count collector below also sets ivDailyPoint, so whichever
                    // of the two flows emits last decides the dot.
                    mBinding.ivDailyPoint.visibility = if (it[0].isRead == 1) View.GONE else View.VISIBLE
                    dailyOpenUrl = it[0].openUrl
                    mBinding.llDailyLayout.visibility = View.VISIBLE
                } else {
                    mBinding.llDailyLayout.visibility = View.GONE
                }
            }
        })
        mBinding.llDailyLayout.setOnClickListener {
            clearMessage(1)
            openWebUrl(dailyOpenUrl)
        }
        val lastWeeklyMessage = messageDao.getLatestWeeklyMessage().distinctUntilChanged()
        launch({
            lastWeeklyMessage.collect {
                if (it.isNotEmpty()) {
                    // If either date is shorter than eight characters, that side comes out empty,
                    // giving text such as "~56月78日".
                    mBinding.tvWeeklyTime.text = formatMonthDay(it[0].startDate) + "~" + formatMonthDay(it[0].endDate)
                    mBinding.ivWeeklyPoint.visibility = if (it[0].isRead == 1) View.GONE else View.VISIBLE
                    weeklyOpenUrl = it[0].openUrl
                    mBinding.llWeeklyLayout.visibility = View.VISIBLE
                } else {
                    mBinding.llWeeklyLayout.visibility = View.GONE
                }
            }
        })
        mBinding.llWeeklyLayout.setOnClickListener {
            clearMessage(2)
            openWebUrl(weeklyOpenUrl)
        }
        val lastStockMessage = messageDao.getLatestStockChangeMessage().distinctUntilChanged()
        launch({
            lastStockMessage.collect {
                if (it.isNotEmpty()) {
                    mBinding.tvStockDetails.text = it[0].text
                    mBinding.tvRemindTime.text = formatRemindTime(it[0].time)
                    mBinding.llRemindLayout.visibility = View.VISIBLE
                } else mBinding.llRemindLayout.visibility = View.GONE
            }
        })
        val stockCount = messageDao.countUnreadStockChange().distinctUntilChanged()
        launch({
            stockCount.collect {
                if (it == 0) mBinding.tvStockRemindNumber.visibility = View.GONE
                else {
                    mBinding.tvStockRemindNumber.visibility = View.VISIBLE
                    // Counts from 1 to 99 are shown as digits; 100 or more shows a fixed
                    // placeholder string instead.
                    mBinding.tvStockRemindNumber.text = if (it > 99) "\u00b7\u00b7\u00b7" else "$it"
                }
            }
        })
        val dailyCount = messageDao.countUnreadDaily().distinctUntilChanged()
        launch({
            dailyCount.collect {
                if (it == 0) {
                    mBinding.ivDailyPoint.visibility = View.GONE
                } else {
                    mBinding.ivDailyPoint.visibility = View.VISIBLE
                }
            }
        })
        val weeklyCount = messageDao.countUnreadWeekly().distinctUntilChanged()
        launch({
            weeklyCount.collect {
                if (it == 0) {
                    mBinding.ivWeeklyPoint.visibility = View.GONE
                } else {
                    mBinding.ivWeeklyPoint.visibility = View.VISIBLE
                }
            }
        })
        // Shows the empty hint when there are no messages at all
        val query = messageDao.getAllMessages().distinctUntilChanged()
        launch({
            query.collect {
                // This hint depends only on the full message list, independently of the three
                // rows, which hide themselves on their own flows.
                mBinding.llNoMessageLayout.visibility = if (it.size == 0) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Formats a yyyyMMdd date as MM月dd日; shorter input gives an empty string.
     * @param time: yyyyMMdd
     */
    fun formatMonthDay(time: String?): String {
        // Characters 4 to 7 give the month and day; anything after the eighth character is
        // ignored.
        if (time == null || time.length < "yyyyMMdd".length) return ""
        var res = ""
        res += time[4]
        res += time[5]
        res += "月"
        res += time[6]
        res += time[7]
        res += "日"
        return res
    }

    /**
     * Formats a millisecond timestamp.
     * @param time format----HH:mm within a day of now, otherwise yyyy-MM-dd
     */
    fun formatRemindTime(time: String?): String {
        if (time == null) return ""
        // A time one hour old gives HH:mm, while one 25 hours old gives yyyy-MM-dd, as
        // DAY_IN_MILLIS is 86,400,000 ms.
        val nowMillis = System.currentTimeMillis()
        // abs() means a timestamp up to a day in the future also shows as
        // HH:mm. A non-numeric time makes toLong() throw.
        if (abs(nowMillis - time.toLong()) < DateUtils.DAY_IN_MILLIS) return DateUtil.formatTime(
            time.toLong(),
            "HH:mm"
        )
        return DateUtil.formatTime(time.toLong(), "yyyy-MM-dd")
    }

    // Opens the url in the web page, if there is one
    fun openWebUrl(url: String?) {
        // TextUtils.isEmpty is true for both null and "", so either case skips navigation.
        if (!TextUtils.isEmpty(url)) {
            val bundle = Bundle()
            // The url is passed under the key "Url" to the "/business/Web" route.
            bundle.putString("Url", url)
            navigateWithBundle(
                "/business/Web",
                this,
                false,
                "WebActivity",
                bundle
            )
        }
    }

    /**
     * Marks the unread messages of a category as read and clears the notifications.
     * @param type message category to mark as read
     */
    fun clearMessage(type: Int) {
        val dao = AppDatabase.getInstance().getMessageDao()
        launch({
            // Type 0 reads getUnreadMessages, 1 the daily, 2 the weekly and 3 the stock-change
            // unread messages. Any other value gives an empty list, so nothing is written.
            var messages : List<Message> =  when (type) {
                0 -> dao.getUnreadMessages()

                1 -> dao.getUnreadDailyMessages()

                2 -> dao.getUnreadWeeklyMessages()

                3 -> dao.getUnreadStockChangeMessages()

                else -> {
                    arrayListOf<Message>();
                }
            }
            // The update call is skipped when nothing was unread. Otherwise each message's isRead
            // flag is set to 1 in place, and the whole list is written back in one updateMessages
            // call.
            if (messages.isNotEmpty()) {
                for (msg in messages) {
                    msg.isRead = 1
                }
                dao.updateMessages(messages);
                LogUtil.debug("message 数据库更新")
            }
        }, Dispatchers.IO)
        // This runs right after launch returns, not after the update. It cancels every
        // notification of the app whatever the type, even when no message was unread.
        val notificationManager =
            appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * Only adds a debug log after the base class teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debug("remind destroy")
    }
}
