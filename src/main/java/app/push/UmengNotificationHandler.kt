/*
 * Intercepts incoming push messages. When push is enabled in PrefsStore, each message's extras are
 * saved as a Message row, and once the insert finishes a notification is built and posted under
 * the row's uid, with the default notification suppressed. When push is disabled, the library's
 * default handling applies and nothing is stored.
 */
package app.push

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.obvevo.business_layer.R
import com.obvevo.business_layer.activity.WebActivity
import com.obvevo.business_layer.db.entity.Message
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage

import app.util.PrefsStore

/**
 *   自定义业务消息处理继承UmengMessageHandler类
 */
class UmengNotificationHandler : UmengMessageHandler() {

    override fun getNotification(context: Context?, message: UMessage?): Notification? {
        // Push disabled: fall back to the default notification without saving anything.
        if (!PrefsStore.getPushSetting()) {//没有开启推送功能则不保存消息
            return super.getNotification(context, message)
        }
        // 插入数据库并显示通知

        message?.let { umMessage ->
            context?.let { ctx ->
                val openUrl:String = umMessage.extra.get("openUrl")?:""
                val startDate:String = umMessage.extra.get("startDate")?:""
                val endDate:String = umMessage.extra.get("endDate")?:""
                val pushType:String = umMessage.extra.get("pushType")?:""
                val date:String = umMessage.extra.get("date")?:""
                val time:String = umMessage.extra.get("time")?:""
                val code:String = umMessage.extra.get("code")?:""
                val content = umMessage.text?:""
                // Every missing extra or text arrives here as an empty string. The lambda runs on
                // the main thread after the insert and receives the stored row's uid.
                saveMessage(Message(openUrl,pushType,startDate, endDate, date, time, code,0,content), ctx) {

                    // The channel is created again before each notification. Its id must match the
                    // channelId passed to buildNotification for the notification to appear on API
                    // 26 and later.
                    createChannel(ctx,"","","")

                    val notification = buildNotification(
                        ctx,
                        umMessage,
                        "",
                        it
                    )

                    // Using the uid as the notification id gives each stored message its own
                    // notification instead of replacing the previous one.
                    NotificationManagerCompat.from(ctx)
                        .notify(
                            it,
                            notification
                        )
                }
            }
        }

        // The stored message's own notification is posted above, so no default one is returned.
        return null
    }

    companion object {

    }

    /**
     * 该方法作用是自定义创建通知的行为
     */
    private fun buildNotification(context: Context,
                             message: UMessage,
                             channelId: String,
                             notifyId: Int) : Notification {
        val intent = Intent(context, WebActivity::class.java)
        val bundle = Bundle()
        val url = message.extra.get("openUrl")
        val pendingIntent =
            if(TextUtils.isEmpty(url)){
                PendingIntent.getActivity(
                    context,
                    notifyId, Intent(), PendingIntent.FLAG_UPDATE_CURRENT)
            }else{

                bundle.putString("Url", url)
                bundle.putInt("", notifyId)
                intent.action = "notification"
                intent.putExtra("WebActivity", bundle)

                PendingIntent.getActivity(
                    context,
                    notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }

        // Auto-cancel removes the notification when tapped. PRIORITY_HIGH and DEFAULT_ALL give
        // heads-up display, sound, vibration and lights on versions without channels.
        return  NotificationCompat.Builder(context,channelId)
            .setSmallIcon(R.drawable.test_icon)
            .setContentTitle(message.title)
            .setContentText(message.text)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setTicker("")
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(pendingIntent)
                .setAutoCancel(true)
            .build()
    }

}
