/*
 * Base Application that also serves as a ViewModelStoreOwner, so view models stored here live as
 * long as the process. Subclasses supply the preferences name, environment and build type.
 * onCreate creates the store, passes those values to AppConfig through initConfig, then runs
 * AppInitializer and the logger setup, in that order.
 */
package com.obvevo.common.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import app.common.LogUtil
import app.config.AppConfig
import app.config.AppConfig.BuildType
import app.config.AppConfig.Environment
import app.startup.AppInitializer
import thirdparty.security.mobile.module.core.common.StringUtils

abstract class BaseApplication : Application(), ViewModelStoreOwner {

    /**
     * Created in onCreate, so reading viewModelStore before then throws an uninitialized lateinit
     * error.
     */
    private lateinit var appViewModelStore: ViewModelStore

    abstract val spName: String

    abstract val environment: Environment

    abstract val buildType: BuildType

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Before onCreate, so classes from the secondary dex files load for all that onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        appViewModelStore = ViewModelStore()
        initConfig();
        AppInitializer.init(this)
        // 日志管理器
        LogUtil.instance.initLogger()
    }

    override val viewModelStore: ViewModelStore
        get() = appViewModelStore

    fun initConfig() {
        var spName = this.spName
        // A blank subclass name is replaced by the fixed default, so AppConfig never gets a blank
        // name.
        if (StringUtils.isBlank(spName)) {
            spName = "mSpName"
        }
        AppConfig.init(this, environment, buildType, spName)
    }

}
