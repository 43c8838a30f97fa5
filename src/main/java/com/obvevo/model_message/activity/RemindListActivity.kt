/*
 * Shows stock-change reminders from the local database as a list grouped by day, and marks them
 * read when the screen stops. Each emission of the DAO flow rebuilds the messages list and puts a
 * date header before each day's messages, then tells the adapter to redraw. The adapter holds this
 * same list object, so the list is not copied.
 */
package com.obvevo.model_message.activity

import android.app.NotificationManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.DataBindingConfig
import app.util.DateUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvevo.business_layer.base.BaseActivity
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.db.entity.Message
import com.obvevo.common_ui.view.TitleBar
import com.obvevo.model_message.R
import com.obvevo.model_message.adapter.RemindListAdapter
import com.obvevo.model_message.databinding.ActivityRemindListBinding
import com.obvevo.model_message.viewmodel.RemindListViewModel
import kotlinx.coroutines.Dispatchers
import thirdparty.app.binding.BindingIds
import kotlinx.coroutines.flow.collect

@Route(path = "/Message/RemindList")
class RemindListActivity: BaseActivity<ActivityRemindListBinding, RemindListViewModel>() {

    /**
     * The activity owns this list, but the adapter reads it directly. It changes only inside the
     * flow collector, and each change is followed by notifyDataSetChanged.
     */
    val messages: MutableList<Message> = mutableListOf()

    val adapter = RemindListAdapter(this@RemindListActivity, messages)

    override fun getDataBindingConfig(): DataBindingConfig<RemindListViewModel> {
        return DataBindingConfig(R.layout.activity_remind_list,
                BindingIds.vm, RemindListViewModel::class.java)
    }

    //初始化数据
    override fun initData() {
        mBinding.vTitleBar.setTitleHideRight(getString(R.string.str_message_remind), R.drawable.icon_title_bar_back)
        mBinding.vTitleBar.setOnTitleBarClickListener(object: TitleBar.ClickListener {
            override fun onTargetClick(clickType: TitleBar.ClickTarget) {
                if(clickType == TitleBar.ClickTarget.LEFT_ICON){
                    finish()
                }
            }
        })
        mBinding.rvList.layoutManager = LinearLayoutManager(this@RemindListActivity)
        mBinding.rvList.adapter = adapter
        val flow = AppDatabase.getInstance().getMessageDao().getMessagesByType(Message.STOCK_CHANGE)
        //按日期分组，每组前插入一条日期分割项
        launch({
            flow.collect{ remindList ->
                messages.clear()
                for (remind in remindList) {
                    // Messages with no time are dropped, since they cannot be dated or grouped.
                    // For example, two messages on one day and one on the next give five rows:
                    // header, message, message, header, message.
                    if (remind.time != null) {
                        var timeStr = DateUtil.formatTime(remind.time.toLong(), "yyyy-MM-dd")
                        var dateHeader = Message(null,null,null,
                                null,null,timeStr,null,1,null)
                        // Relies on Message equality so that each day's header is added only once
                        // per rebuild.
                        if(!messages.contains(dateHeader)){
                            messages.add(dateHeader)
                        }
                        messages.add(remind)
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    //页面停止时设置未读提醒消息为已读
    override fun onStop() {
        super.onStop()
        clearMessage()
    }

    fun  clearMessage(){
        val messageDao =  AppDatabase.getInstance().getMessageDao()
        launch({
            val messages = messageDao.getUnreadStockChangeMessages()
            if(messages.isNotEmpty()){
                for (message in messages) {
                    message.isRead = 1
                }
                messageDao.updateMessages(messages)
            }
        }, Dispatchers.IO)
        // Runs at once on the calling thread without waiting for the IO update above. It cancels
        // every notification this app has posted, not only reminders.
        val notificationManager = appContext
            .getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
