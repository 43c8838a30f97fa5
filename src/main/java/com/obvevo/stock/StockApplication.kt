package com.obvevo.stock

import app.config.AppConfig.BuildType
import app.config.AppConfig.Environment
import com.obvevo.common.base.BaseApplication

/**
 * The application the manifest names. Environment and build type are settings (res/values/config.xml), so a
 * run picks the back end whose address AppInitializer hands to RetrofitClient.
 */
class StockApplication : BaseApplication() {
    override val spName: String
        get() = getString(R.string.config_sp_name)

    override val environment: Environment
        get() = Environment.valueOf(getString(R.string.config_environment))

    override val buildType: BuildType
        get() = BuildType.valueOf(getString(R.string.config_build_type))
}
