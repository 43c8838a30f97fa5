/*
 * Runs the main screen's option-group network requests and hands each result to caller callbacks.
 * Each public method passes a block to launchToUi along with a failure block, and the block calls
 * a private suspend helper. The helper initializes RetrofitClient, builds an OptionApi service,
 * and awaits one call that carries the token from PrefsStore. The LiveData fields and the tabIndex
 * and enabled flags are held for observers, and none of the methods shown write to them.
 */
package com.obvevo.main.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.OptionApi
import app.common.LogUtil
import app.network2.JsonRequestBuilder
import app.network2.RetrofitClient
import app.util.PrefsStore
import com.obvevo.common.base.BaseViewModel
import com.obvevo.main.model.CodeModel
import com.obvevo.main.model.GroupModel
import com.obvevo.main.model.PopupModel
import com.obvevo.main.model.RightNavBarModel
import com.obvevo.main.model.UpdateModel

class MainViewModel : BaseViewModel() {

    var tabIndex = 0

    var enabled = false

    //代码信息刷新
    val code: MutableLiveData<CodeModel> = MutableLiveData()

    //tab跳转
    val tabIndexData: MutableLiveData<Int> = MutableLiveData()

    //导航条目
    val rightNavBar: MutableLiveData<RightNavBarModel> = MutableLiveData()

    /**
     * 获取自选股分组列表
     */
    fun loadGroupList(
        onSuccess: (ArrayList<GroupModel>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The thrown Exception carries bean.message, so onError gets a Throwable whose message is
        // null when the response has no message.
        launchToUi({
            val bean = fetchGroupList()
            // A response whose datas is null ends in onError.
            bean.datas?.let { onSuccess(it) } ?: throw Exception(bean.message)
        }, { onError(it) })
    }

    private suspend fun fetchGroupList(): com.obvevo.common.config.BaseBean<ArrayList<GroupModel>> {
        // Each helper calls ensureInitialized before createService and builds a new service per
        // request instead of keeping one in a field.
        RetrofitClient.ensureInitialized()
        val api = RetrofitClient.createService(OptionApi::class.java)
        // The token is read when the request is made, so a token saved after the view model was
        // created is still used.
        return api.getOptGroupList(PrefsStore.getToken()).await()
    }

    //添加分组
    fun addOptGroup(
        name: String,
        onSuccess: (GroupModel) -> Unit,
        onError: (String?) -> Unit
    ) {
        // Both failures end as a String?: a response with null datas passes bean.message, and a
        // thrown error passes its message.
        launchToUi({
            val bean = requestAddOptGroup(name)
            // A response with null datas calls onError directly instead of throwing, so the
            // failure block of launchToUi is not involved.
            bean.datas?.let { onSuccess(it) } ?: onError(bean.message)
        }, { onError(it.message) })
    }

    private suspend fun requestAddOptGroup(name: String): com.obvevo.common.config.BaseBean<GroupModel> {
        RetrofitClient.ensureInitialized()
        val api = RetrofitClient.createService(OptionApi::class.java)
        return api.addOptGroup(name, PrefsStore.getToken()).await()
    }

    //移动自选
    fun moveOpt(
        fromGroupId: String,
        codes: String,
        toGroupIds: String,
        onSuccess: (String?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        launchToUi({
            val bean = requestMoveOpt(fromGroupId, codes, toGroupIds)
            // datas is forwarded without a null check, so onSuccess can receive null even when the
            // call did not fail.
            onSuccess(bean.datas)
        }, { onError(it) })
    }

    /**
     * codes and toGroupIds are passed through as single strings, and no splitting or checks happen
     * here.
     */
    private suspend fun requestMoveOpt(
        fromGroupId: String,
        codes: String,
        toGroupIds: String
    ): com.obvevo.common.config.BaseBean<String> {
        RetrofitClient.ensureInitialized()
        val api = RetrofitClient.createService(OptionApi::class.java)
        return api.moveOpt(fromGroupId, codes, toGroupIds, PrefsStore.getToken()).await()
    }

    //添加自选
    fun addOpt(
        groupIds: String?,
        code: String,
        onSuccess: (String?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A null groupIds is sent to the API unchanged. This method does not choose a default
        // group.
        launchToUi({
            val bean = requestAddOpt(groupIds, code)
            onSuccess(bean.datas)
        }, { onError(it) })
    }

    private suspend fun requestAddOpt(
        groupIds: String?,
        code: String
    ): com.obvevo.common.config.BaseBean<String> {
        RetrofitClient.ensureInitialized()
        val api = RetrofitClient.createService(OptionApi::class.java)
        return api.addOpt(groupIds, code, PrefsStore.getToken()).await()
    }

    //获取代码所在的分组
    fun loadGroupIds(
        code: String,
        onSuccess: (ArrayList<Int>?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        launchToUi({
            val bean = requestGroupIds(code)
            // String concatenation turns a null list into the text "null", so the log line is
            // written even when datas is absent.
            LogUtil.debug("成功" + bean.datas)
            onSuccess(bean.datas)
        }, { onError(it) })
    }

    private suspend fun requestGroupIds(code: String): com.obvevo.common.config.BaseBean<ArrayList<Int>> {
        RetrofitClient.ensureInitialized()
        val api = RetrofitClient.createService(OptionApi::class.java)
        return api.getGroupIds(code, PrefsStore.getToken()).await()
    }

    //删除自选
    fun batchDelOpt(
        groupId: String?,
        code: String,
        onSuccess: (String?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Deletion is a batch endpoint, but this method only ever sends one code.
        launchToUi({
            val bean = requestBatchDelOpt(groupId, code)
            LogUtil.debug("成功" + bean.datas)
            onSuccess(bean.datas)
        }, { onError(it) })
    }

    private suspend fun requestBatchDelOpt(
        groupId: String?,
        code: String
    ): com.obvevo.common.config.BaseBean<String> {
        //请求体为带引号的代码列表
        val body = JsonRequestBuilder().toListRequestBody(listOf(code))
        RetrofitClient.ensureInitialized()
        val api = RetrofitClient.createService(OptionApi::class.java)
        return api.batchDeleteOpt(groupId, body, PrefsStore.getToken()).await()
    }

    /**
     * 获取首页弹窗消息
     */
    fun getPopup(
        onSuccess: (PopupModel) -> Unit,
        onError: (String?) -> Unit
    ) {
        // A null popup is reported through onError with the server message, and it is never shown
        // as an empty popup.
        launchToUi({
            val bean = requestPopup()
            bean.datas?.let { onSuccess(it) } ?: onError(bean.message)
        }, { onError(it.message) })
    }

    private suspend fun requestPopup(): com.obvevo.common.config.BaseBean<PopupModel> {
        RetrofitClient.ensureInitialized()
        val api = RetrofitClient.createService(OptionApi::class.java)
        return api.getBannerPopup(PrefsStore.getToken()).await()
    }

    /**
     * 检查 Android 更新
     */
    fun checkUpdate(
        version: String,
        onSuccess: (UpdateModel) -> Unit,
        onError: (String?) -> Unit
    ) {
        launchToUi({
            // The version string is forwarded as given, and any comparison is left to the server's
            // response.
            val bean = requestUpdate(version)
            bean.datas?.let { onSuccess(it) } ?: onError(bean.message)
        }, { onError(it.message) })
    }

    private suspend fun requestUpdate(version: String): com.obvevo.common.config.BaseBean<UpdateModel> {
        RetrofitClient.ensureInitialized()
        val api = RetrofitClient.createService(OptionApi::class.java)
        return api.checkAndroidVersion(version, PrefsStore.getToken()).await()
    }
}
