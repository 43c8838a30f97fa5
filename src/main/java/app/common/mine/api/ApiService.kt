/*
 * Declares the Retrofit calls for the member area: the current user's VIP type, the VIP goods list
 * for a type, and an Alipay or WeChat order for one good id. Each call returns a Deferred of
 * BaseBean, which a caller awaits from a coroutine. Each call sends the user's token in the
 * "token" header.
 */
package app.common.mine.api

import com.obvevo.common.config.BaseBean
import com.obvevo.model_mine.model.AliOrder
import com.obvevo.model_mine.model.GoodsModel
import com.obvevo.model_mine.model.VipTypeModel
import com.obvevo.model_mine.model.WXOrder

import kotlinx.coroutines.Deferred

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * All four calls are GETs on paths that start with "/". Retrofit resolves such a path against the
 * host, so it replaces any path part of the base URL.
 */
interface ApiService {

    /**
     * 当前用户的会员类型
     * /api/v2/vip/vipType
     */
    @GET("/api/v2/vip/vipType")
    fun vipType(@Header("token") token: String): Deferred<BaseBean<VipTypeModel>>

    /**
     * VIP商品列表
     * /api/v2/vip/goodsList ?type=1
     */
    @GET("/api/v2/vip/goodsList")
    fun goodsList(@Query("type") type: String, @Header("token") token: String): Deferred<BaseBean<ArrayList<GoodsModel>>>

    /**
     * 支付宝下单，body 为交给 PayTask 的订单串
     * /api/v2/pay/aliOrder ?goodId=1
     */
    @GET("/api/v2/pay/aliOrder")
    fun aliOrder(@Query("goodId") goodId: String, @Header("token") token: String): Deferred<BaseBean<AliOrder>>

    /**
     * 微信下单
     * /api/v2/pay/wxOrder ?goodId=1
     */
    @GET("/api/v2/pay/wxOrder")
    fun wxOrder(@Query("goodId") goodId: String, @Header("token") token: String): Deferred<BaseBean<WXOrder>>
}
