/*
 * Declares the Retrofit endpoints for stock-code groups and the user profile: finding which groups
 * hold a code, listing and adding groups, adding, deleting and moving codes, and fetching user
 * info. Every call sends the session token as a "token" header. Each returns a Deferred that the
 * caller awaits in a coroutine, then unwraps the BaseBean envelope to get the payload.
 */
package app.network

import com.obvevo.business_layer.db.entity.UserInfo
import com.obvevo.main.model.GroupModel
import com.obvevo.common.config.BaseBean

import kotlinx.coroutines.Deferred

import okhttp3.RequestBody

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface OptApi {

    /**
     * 获取当前分组占用的股票代码
     * API
     * /api/v2/opt/groupIds ?code=600382
     */
    @GET("/api/v2/opt/groupIds")
    fun getGroupIds(@Query("code") stockCode:String, @Header("token") token: String) : Deferred<BaseBean<ArrayList<Int>>>

    /**
     * 获取当前分组列表
     * API
     * /api/v2/opt/optGroupList
     */
    @GET("/api/v2/opt/optGroupList")
    fun getOptGroupList( @Header("token") token: String) : Deferred<BaseBean<ArrayList<GroupModel>>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null groupIds sends only
     * code.
     */
    @GET("/api/v2/opt/addOpt")
    fun addOpt(@Query("groupIds") groupIds:String? ,@Query("code") code :String,@Header("token") token: String):Deferred<BaseBean<String>>



    /**
     * 添加分组
     * API
     * /api/v2/opt/addOptGroup ?name=2
     */
    @GET("/api/v2/opt/addOptGroup")
    fun addOptGroup(@Query("name") name:String, @Header("token") token: String) : Deferred<BaseBean<GroupModel>>

    /**
     * 删除自选
     * API
     * /api/v2/opt/batchDelOpt ?groupId=-1
     * /api/v2/opt/batchDelOpt?groupId=1
     * 移除 body 参数： "codes":["600571"] }
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/v2/opt/batchDelOpt")
    fun batchDelOpt(@Query("groupId") groupId: String?, @Body body: RequestBody, @Header("token") token: String) : Deferred<BaseBean<String>>

    @GET("/api/v2/user/userinfo")
    fun getUserInfo( @Header("token") token: String) : Deferred<BaseBean<UserInfo?>>

    /**
     * codes and toGroupIds each go as one query string, so the caller must join several values
     * itself.
     */
    @GET("/api/v2/opt/moveOpt")
    fun moveOpt(@Query("fromGroupId") fromGroupId: String,@Query("codes") codes: String,@Query("toGroupIds") toGroupIds: String, @Header("token") token: String):Deferred<BaseBean<String>>
}
