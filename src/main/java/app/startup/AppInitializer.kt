package app.startup

import android.app.Application
import app.network.RequestHeaderInterceptor
import app.network.TokenInterceptor
import app.network2.RetrofitClient
import app.push.PushRegisterCallback
import app.push.UmengNotificationHandler
import app.push.createNotificationChannel
import com.alibaba.android.arouter.launcher.ARouter
import com.obvevo.business_layer.db.AppDatabase
import com.obvevo.stock.R
import com.umeng.message.PushAgent

/**
 * Starts, once per process, what the screens rely on: the API addresses and interceptors, the database, the
 * router, push registration and the notification channel.
 */
object AppInitializer {
    fun init(application: Application) {
        RetrofitClient.setBaseUrls(
            application.getString(R.string.config_api_dev),
            application.getString(R.string.config_api_test),
            application.getString(R.string.config_api_pro),
            application.getString(R.string.config_api_pro_test)
        )
        RetrofitClient.addInterceptors(RequestHeaderInterceptor(), TokenInterceptor())
        AppDatabase.init(application)
        ARouter.init(application)
        // UmengNotificationHandler posts on the channel id "".
        createNotificationChannel(application, "", application.getString(R.string.config_push_channel), "")
        val pushAgent = PushAgent.getInstance(application)
        pushAgent.messageHandler = UmengNotificationHandler()
        pushAgent.register(PushRegisterCallback(pushAgent))
    }
}
