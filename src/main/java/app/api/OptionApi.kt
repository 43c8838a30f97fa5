/*
 * Declares the Retrofit endpoints for watchlist groups (create a group, add stocks, delete stocks
 * in bulk, move stocks between groups, list groups with their stocks, list the groups that hold
 * one stock), the popup banner, and the Android version check. Every call sends the user token in
 * a "token" header. Every call returns a Deferred wrapping a BaseBean, which a coroutine awaits.
 * Multi-value arguments go as single query strings, except in batch delete, which posts the stock
 * codes as a JSON body.
 */
package app.api

import com.obvevo.common.config.BaseBean
import com.obvevo.main.model.GroupModel
import com.obvevo.main.model.PopupModel
import com.obvevo.main.model.UpdateModel
import kotlinx.coroutines.Deferred
import java.util.ArrayList
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit leaves out a header or query parameter whose value is null, so a null token sends no
 * "token" header at all. batchDeleteOpt is the only POST, and it is the only method that sets its
 * own JSON Content-type header for the body it carries.
 */
interface OptionApi {
    //分组 批量-删除股票
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/v2/opt/batchDelOpt")
    fun batchDeleteOpt(
        @Query("groupId")
        groupId: String?,
        @Body
        codes: RequestBody?,
        @Header("token") token: String?
    ): Deferred<BaseBean<String>>

    //自选 - 新建分组
    @GET("/api/v2/opt/addOptGroup")
    fun addOptGroup(
        @Query("name")
        name: String?,
        @Header("token") token: String?
    ): Deferred<BaseBean<GroupModel>>

    //自选 - 股票所属分组列表
    @GET("/api/v2/opt/groupIds")
    fun getGroupIds(
        @Query("code")
        code: String?,
        @Header("token") token: String?
    ): Deferred<BaseBean<ArrayList<Int>>>

    //自选 - 添加自选
    @GET("/api/v2/opt/addOpt")
    fun addOpt(
        @Query("groupIds")
        groupIds: String?,
        @Query("code")
        code: String?,
        @Header("token") token: String?
    ): Deferred<BaseBean<String>>

    //自选 - 批量移动股票
    @GET("/api/v2/opt/moveOpt")
    fun moveOpt(
        @Query("fromGroupId")
        fromGroupId: String?,
        @Query("codes")
        codes: String?,
        @Query("toGroupIds")
        toGroupIds: String?,
        @Header("token") token: String?
    ): Deferred<BaseBean<String>>

    //自选 - 分组的股票列表
    @GET("/api/v2/opt/optGroupList")
    fun getOptGroupList(@Header("token") token: String?): Deferred<BaseBean<ArrayList<GroupModel>>>

    //弹框信息
    @GET("/api/v2/banner/popup")
    fun getBannerPopup(@Header("token") token: String?): Deferred<BaseBean<PopupModel>>

    //获取Android版本信息
    @GET("/api/v2/config/android/version")
    fun checkAndroidVersion(
        @Query("version")
        version: String?,
        @Header("token") token: String?
    ): Deferred<BaseBean<UpdateModel>>
}
