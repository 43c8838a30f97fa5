/*
 * Keeps the process-wide environment and build type, set once by init, which also starts SpHelper
 * with the given preferences name; code such as the network client reads them afterwards.
 */
package app.config

import android.app.Application
import app.common.SpHelper

/**
 *
 * app config
 */

object AppConfig {

    lateinit var mEnvironment: app.config.AppConfig.Environment
        private set
    lateinit var mBuildType: app.config.AppConfig.BuildType
        private set

    /** 是否是debug环境 true debug false release  */
    val isDebug: Boolean
        get() = mBuildType ===app.config.AppConfig.BuildType.DEBUG


    /**
     * Reading isDebug or either property before this runs throws, since both are lateinit.
     */
    fun init(context: Application,environment: app.config.AppConfig.Environment,buildType:app.config.AppConfig.BuildType,spName:String,) {
        app.config.AppConfig.mEnvironment = environment
        app.config.AppConfig.mBuildType = buildType
        SpHelper.init(context,spName)
    }

    enum class Environment {
        ENV_DEV, //开发环境
        ENV_TEST, //测试环境
        ENV_PRO_TEST, // 生产预备环境
        ENV_PRO //生产环境
    }

    enum class BuildType {
        DEBUG, //调试环境
        RELEASE //发布环境
    }
}
