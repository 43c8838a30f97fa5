/*
 * Renders the reminder list as two kinds of row: date headers and stock messages. getItemViewType
 * treats any entry with a null pushType as a header, and onBindViewHolder casts the holder to
 * match, so the view types and holder classes must stay in step. Clicking a message row opens its
 * URL in the web screen, and a long press deletes the entry from the database.
 */
package com.obvevo.model_message.adapter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtil
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.db.entity.Message
import com.obvevo.model_message.R
import com.obvevo.model_message.activity.RemindListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The list is not copied, so changes made by its owner show up only after the owner calls a notify
 * method.
 */
class RemindListAdapter(val context: Context, val messages: List<Message>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val viewTypeTime = 1  //时间展示分割
    private val viewTypeItem = 2 //消息Item

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        return if (viewType == viewTypeTime) {
            TimeViewHolder(inflater.inflate(R.layout.item_remind_type1, parent, false))
        } else {
            ItemViewHolder(inflater.inflate(R.layout.item_remind_type2, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == viewTypeTime) {
            (holder as TimeViewHolder).bindTime(messages, position)
        } else {
            (holder as ItemViewHolder).bind(messages, position, context)
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun getItemViewType(position: Int): Int {
        // This null check alone separates headers from messages, so any message stored without a
        // pushType is drawn as a date header.
        return if (messages[position].pushType == null) {
            viewTypeTime
        } else viewTypeItem
    }


     class TimeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)

        fun bindTime(messages: List<Message>, position: Int) {
            // Header entries already hold a formatted date string in time, so it is shown as is,
            // while message rows parse time as a number.
            timeView.text = messages[position].time
        }
    }


    class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val detailsLayout: RelativeLayout  = itemView.findViewById(R.id.rl_details_layout)
        private val stockNameView: TextView = itemView.findViewById(R.id.tv_stock_name)
        private val stockTimeView: TextView = itemView.findViewById(R.id.tv_stock_time)
        private val stockTextView: TextView = itemView.findViewById(R.id.tv_stock_text)

        fun bind(messages: List<Message>, position: Int, context: Context) {
            val message = messages[position]
            // Listeners are reset on every bind, because a recycled holder would otherwise keep
            // acting on the message it showed before.
            detailsLayout.setOnClickListener{
                openWebPage(message.openUrl, context)
            }
            //股票
            stockNameView.text = message.code
            //时间
            if (message.time != null) {
                // Here time must be a numeric string, since a non-numeric value makes toLong
                // throw.
                stockTimeView.text = DateUtil.formatTime(message.time.toLong(), "yyyy-MM-dd HH:mm")
            } else {
                stockTimeView.text = ""
            }
            stockTextView.text = message.text
            //长按删除
            detailsLayout.setOnLongClickListener(MessageLongClickListener(message))
        }

        /**
         * Empty or null URLs are skipped. Otherwise the context must be a RemindListActivity,
         * because the cast fails for any other context.
         */
        private fun openWebPage(url: String?, context: Context?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val bundle = Bundle()
            bundle.putString("Url", url)
            (context as RemindListActivity).navigateWithBundle("/business/Web",
                context, false, "WebActivity", bundle
            )
        }

         class MessageLongClickListener(val message: Message): View.OnLongClickListener{

            /**
             * The delete runs in a new IO scope that nothing cancels, and the adapter's list is
             * left unchanged here, so the row goes away only when its owner rebuilds the list.
             * Returning true consumes the long press.
             */
            override fun onLongClick(v: View?): Boolean {
                val messageDao =  AppDatabase.getInstance().getMessageDao()
                CoroutineScope(Dispatchers.IO).launch {
                    messageDao.deleteMessages(message)
                }
                return true
            }
        }
    }
}
