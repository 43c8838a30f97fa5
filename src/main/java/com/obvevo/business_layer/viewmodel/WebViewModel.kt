/*
 * Wraps the stock watch-list (自选) group calls of OptApi: listing and creating groups, adding a
 * code to groups, moving codes between groups, finding which groups hold a code, and removing a
 * code from a group. Each public method passes launchToUi two lambdas. The first awaits a private
 * suspend request and hands its result to the caller's onSuccess. The second forwards a failure to
 * the caller's onError. Every private request calls RetrofitClient.ensureInitialized first, then
 * asks for an OptApi service and sends the token read from PrefsStore at that moment.
 */
package com.obvevo.business_layer.viewmodel

import androidx.lifecycle.MutableLiveData
import app.network.OptApi
import app.util.PrefsStore
import app.common.LogUtil
import app.network2.JsonRequestBuilder
import app.network2.RetrofitClient
import com.obvevo.business_layer.model.CodeModel
import com.obvevo.main.model.GroupModel
import com.obvevo.business_layer.model.RightNavBarModel
import com.obvevo.common.base.BaseViewModel
import com.obvevo.common.config.BaseBean
import java.util.ArrayList

class WebViewModel : BaseViewModel() {
    var navVisible: Boolean = false

    val rightNavBar: MutableLiveData<RightNavBarModel> = MutableLiveData()

    val code: MutableLiveData<CodeModel> = MutableLiveData()


    //获取分组列表
    fun optGroupList(
        onSuccess: (ArrayList<GroupModel>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A missing datas becomes an exception carrying the server message, so the caller gets a
        // Throwable. addOptGroup instead passes the bare message string.
        launchToUi(
            block = {
                val baseBean: BaseBean<ArrayList<GroupModel>> = fetchOptGroupList()
                // A response without data ends in onError.
                baseBean.datas?.let {
                    onSuccess.invoke(it)
                } ?: throw Exception(baseBean.message)
            },
            onError = {
                onError.invoke(it)
            })
    }

    private suspend fun fetchOptGroupList(): BaseBean<ArrayList<GroupModel>> {
        // The client must be initialized before createService. Reading the token on every call
        // means a changed token is used from the next request on.
        RetrofitClient.ensureInitialized()
        return RetrofitClient.createService(OptApi::class.java).getOptGroupList(PrefsStore.getToken())
            .await()
    }


    fun addOptGroup(
        name: String,
        onSuccess: (GroupModel) -> Unit,
        onError: (String?) -> Unit
    ) {
        // There are two error paths. A response with null datas sends baseBean.message, which may
        // itself be null, without any exception. A thrown failure sends only its message text,
        // dropping the Throwable.
        launchToUi(
            block = {
                val baseBean: BaseBean<GroupModel> = requestAddOptGroup(name)
                val datas = baseBean.datas
                if (datas != null) {
                    onSuccess.invoke(datas)
                    // Leaving the block here keeps onError from also running after a successful
                    // result.
                    return@launchToUi
                }
                onError.invoke(baseBean.message)
            },
            onError = {
                onError.invoke(it.message)
            })
    }

    private suspend fun requestAddOptGroup(name: String): BaseBean<GroupModel> {
        RetrofitClient.ensureInitialized()
        return RetrofitClient.createService(OptApi::class.java)
            .addOptGroup(name, PrefsStore.getToken()).await()
    }

    //移动分组
    fun moveOpt(
        fromGroupId: String,
        codes: String,
        toGroupIds: String,
        onSuccess: (String?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // datas is passed through unchecked. A response that carries no data therefore reaches
        // onSuccess with null, not onError.
        launchToUi(
            block = {
                val baseBean: BaseBean<String> = requestMoveOpt(fromGroupId, codes, toGroupIds)
                onSuccess.invoke(baseBean.datas)
            },
            onError = {
                onError.invoke(it)
            })
    }

    private suspend fun requestMoveOpt(
        fromGroupId: String,
        codes: String,
        toGroupIds: String
    ): BaseBean<String> {
        RetrofitClient.ensureInitialized()
        // fromGroupId, codes and toGroupIds go to the API as the caller formatted them; nothing
        // here splits or checks them.
        return RetrofitClient.createService(OptApi::class.java)
            .moveOpt(fromGroupId, codes, toGroupIds, PrefsStore.getToken()).await()
    }


    //添加到自选分组
    fun addOpt(
        groupIds: String?,
        code: String,
        onSuccess: (String?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // As in moveOpt, only a thrown failure reaches onError. A null datas goes to onSuccess.
        launchToUi(
            block = {
                val baseBean: BaseBean<String> = requestAddOpt(groupIds, code)
                onSuccess.invoke(baseBean.datas)
            },
            onError = {
                onError.invoke(it)
            })
    }

    private suspend fun requestAddOpt(groupIds: String?, code: String): BaseBean<String> {
        RetrofitClient.ensureInitialized()
        // groupIds may be null and is forwarded unchanged.
        return RetrofitClient.createService(OptApi::class.java)
            .addOpt(groupIds, code, PrefsStore.getToken()).await()
    }


    //查看股票所在的自选列表
    fun getGroupIds(
        code: String,
        onSuccess: (ArrayList<Int>?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The debug log prints datas before the callback. For a response without data it prints
        // "成功null", and onSuccess then receives null.
        launchToUi(
            block = {
                val baseBean: BaseBean<ArrayList<Int>> = requestGroupIds(code)
                LogUtil.instance.debug("成功${baseBean.datas}")
                onSuccess.invoke(baseBean.datas)
            },
            onError = {
                onError.invoke(it)
            })
    }

    private suspend fun requestGroupIds(code: String): BaseBean<ArrayList<Int>> {
        RetrofitClient.ensureInitialized()
        return RetrofitClient.createService(OptApi::class.java)
            .getGroupIds(code, PrefsStore.getToken()).await()
    }

    //在分组中删除股票
    fun batchDelOpt(
        groupId: String?,
        code: String,
        onSuccess: (String?) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Same pattern as getGroupIds. The caller's onSuccess must handle a null datas.
        launchToUi(
            block = {
                val baseBean: BaseBean<String> = requestBatchDelOpt(groupId, code)
                LogUtil.instance.debug("成功${baseBean.datas}")
                onSuccess.invoke(baseBean.datas)
            },
            onError = {
                onError.invoke(it)
            })
    }

    /**
     * Despite the batch name, the body always holds exactly one code, as a JSON array of strings.
     */
    private suspend fun requestBatchDelOpt(groupId: String?, code: String): BaseBean<String> {
        // 构造 RequestBody
        val requestBody = JsonRequestBuilder().toListRequestBody(listOf(code))
        // The request body is built before this point and does not use the client, so only the
        // service call depends on initialization. groupId may be null and is forwarded unchanged.
        RetrofitClient.ensureInitialized()
        return RetrofitClient.createService(OptApi::class.java)
            .batchDelOpt(groupId, requestBody, PrefsStore.getToken()).await()
    }
}
