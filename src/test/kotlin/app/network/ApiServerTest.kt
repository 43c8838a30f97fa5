package app.network

import apiserver.ApiServer
import app.api.OptionApi
import app.module.login.api.LoginApi
import app.network2.JsonRequestBuilder
import app.network2.RetrofitClient
import com.google.gson.JsonParser
import com.obvevo.business_layer.event.TokenEvent
import com.obvevo.model_login.model.LoginRequestBody
import com.obvevo.stock.R
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's network layer as the Application sets it up (AppInitializer: RetrofitClient's addresses from
 * config_api_*, RequestHeaderInterceptor and TokenInterceptor) against the stub API server, started here on
 * the port the development address names.
 */
@RunWith(RobolectricTestRunner::class)
class ApiServerTest {
    private lateinit var server: ApiServer

    class TokenReceiver {
        val events = CopyOnWriteArrayList<TokenEvent>()

        @Subscribe
        fun onTokenEvent(event: TokenEvent) {
            events.add(event)
        }
    }

    @Before
    fun startServer() {
        val app = RuntimeEnvironment.getApplication()
        server = ApiServer.start(URI(app.getString(R.string.config_api_dev)).port)
    }

    @After
    fun stopServer() = server.stop()

    private fun <S> api(service: Class<S>): S = RetrofitClient.ensureInitialized().createService(service)

    @Test
    fun requestsGoThroughRetrofitClientAndMapIntoBaseBean(): Unit = runBlocking {
        val popup = api(OptionApi::class.java).getBannerPopup("").await()
        val data = JsonParser.parseString(ApiServer.defaultDataFile().readText()).asJsonObject
        assertEquals("000", popup.code)
        assertEquals(data["popup"].asJsonObject["title"].asString, popup.datas!!.title)

        val phone = "13800138000"
        assertEquals(true, api(LoginApi::class.java).sendSmsCode(phone).await().datas)
        val body = JsonRequestBuilder().toRequestBody(LoginRequestBody(phone, server.state.smsCode(phone)))
        val token = api(LoginApi::class.java).login(body).await().datas!!
        val user = api(OptApi::class.java).getUserInfo(token).await().datas!!
        assertEquals(phone, user.phone)
        assertEquals("Android", server.state.userByToken(token).requestFrom)
    }

    @Test
    fun unknownTokenPostsTokenEvent(): Unit = runBlocking {
        val receiver = TokenReceiver()
        EventBus.getDefault().register(receiver)
        try {
            val bean = api(OptApi::class.java).getUserInfo("no-such-token").await()
            assertEquals("033", bean.code)
            assertTrue(receiver.events.isNotEmpty())
            assertEquals(setOf(TokenEvent("033")), receiver.events.toSet())
        } finally {
            EventBus.getDefault().unregister(receiver)
        }
    }
}
