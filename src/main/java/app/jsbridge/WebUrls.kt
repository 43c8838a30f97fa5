/*
 * Builds the web addresses and JSON messages the app exchanges with its pages. Most URLs hang off
 * baseUrl(), which picks the host from AppConfig.isDebug on every call, so results follow the
 * current flag. The *Tab functions return fixed names.
 */
package app.jsbridge

import app.config.AppConfig
import com.google.gson.Gson
import java.util.LinkedHashMap

object WebUrls {

    @JvmField
    val mGson: Gson = Gson()

    fun zixuan(url: String = "zixuan"): String {
        return url
    }

    /**
     * Produces {"index":0} when toFinancial is true and {"index":1} otherwise. LinkedHashMap keeps
     * the key order stable in the output.
     */
    fun toIndexJson(toFinancial: Boolean): String {
        val map = LinkedHashMap<String, Int>()
        map["index"] = if(toFinancial) 0 else 1
        return mGson.toJson(map)
    }

    fun toPositionJson(position: Int): String {
        val map = LinkedHashMap<String, Int>()
        map["index"] = position
        return mGson.toJson(map)
    }

    /**
     * These are getters, not stored values, so each read recomputes from the current debug flag.
     */
    val baseUrl: String get() = baseUrl()

    val homeUrl: String get() = homeUrl()

    val industryUrl: String get() = industryUrl()

    /**
     * Always serializes an empty map, giving "{}".
     */
    fun toTabJson(): String {
        return mGson.toJson(LinkedHashMap<String, Int>())
    }

    fun baseUrl(): String {
        return if (AppConfig.isDebug) "http://demo.finance-app.example" else "https://finance-app.example"
    }

    //个人主页
    fun userPageUrl(): String {
        // This and userMeUrl are fixed and stay the same whatever AppConfig.isDebug says.
        return "https://finance-app.example/userPage.html"
    }

    //我的页页面
    fun userMeUrl(): String {
        return "https://finance-app.example/usermi.html"
    }

    /**
     * Ends with an open query parameter, so callers append the stock list directly.
     * notificationSettingUrl works the same way with a code.
     */
    fun compareSearchUrl(): String {
        return baseUrl() + "/compare-search?stocks="
    }

    fun notificationSettingUrl(): String {
        return baseUrl() + "/notificationSetting?code="
    }

    fun sortSettingUrl(): String {
        return baseUrl() + "/sortSetting"
    }

    /**
     * WebTitleClient looks for this "/?" prefix inside a page URL to recognise home tabs.
     */
    fun homeUrl(): String {
        return baseUrl() + "/?"
    }

    fun stockUrl(): String {
        return baseUrl() + "/stock?"
    }

    fun searchUrl(): String {
        return baseUrl() + "/search"
    }

    fun payTab(): String{
        return "pay"
    }

    fun setTab(): String{
        return "set"
    }

    fun loginTab(): String{
        return "login"
    }

    fun reloginTab(): String{
        return "relogin"
    }

    fun aboutTab(): String{
        return "about"
    }

    fun switchCodeTab(): String{
        return "switchCode"
    }

    fun navToTab(): String{
        return "navTo"
    }

    fun tabbarTab(): String{
        return "tabbar"
    }

    fun tokenExpiredTab(): String{
        return "tokenExpired"
    }

    fun getTokenTab(): String{
        return "getToken"
    }

    fun industryUrl(): String {
        return baseUrl() + "/industry?"
    }

}
