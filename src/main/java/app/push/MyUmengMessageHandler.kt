/*
 * Top-level push helpers. One registers a high-importance notification channel on Android 8.0 and
 * later. The other stores a push Message in the Room database off the main thread, then hands the
 * stored row's uid to a callback on the main thread. createChannel and saveMessage are thin
 * wrappers over createNotificationChannel and insertMessage.
 */
package app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.room.withTransaction
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.business_layer.db.entity.Message

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun createChannel(context: Context,
                          channelId: String,
                          channelName: String,
                          channelDesc: String) {
    //创建通知渠道，Android 8.0需要
    createNotificationChannel(context, channelId, channelName, channelDesc)
}

fun saveMessage(message: Message, context: Context,
                        onNext: (id: Int) -> Unit) {
    //将消息存储至数据库
    insertMessage(message, context, onNext)
}

fun insertMessage(message: Message, context: Context,
                          onNext: (id: Int) -> Unit) {
        // GlobalScope ties the insert to no lifecycle, so it finishes even if the caller goes
        // away. The callback is skipped when no latest message or uid comes back.
        GlobalScope.launch {
            AppDatabase.getInstance().getMessageDao().apply {
                // One transaction, so no other message is inserted between this insert and the read.
                val lastMessage = AppDatabase.getInstance().withTransaction {
                    this.insertMessages(message)
                    //获取最近插入的一条
                    getLatestMessage()
                }
                //通知主线程拿到当前id并弹出通知
                withContext(Dispatchers.Main) {
                    //通知主线程显示通知
                    lastMessage?.uid?.let { onNext.invoke(it) }
                }
            }
        }
}
fun createNotificationChannel(context: Context, channelId: String, channelName: String, channelDesc: String) {
    // Channels exist only from API 26; on older versions this does nothing and the notification's
    // own priority applies instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(channelId, channelName, importance)
        channel.description = channelDesc
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}
