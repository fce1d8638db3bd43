package com.callavel

import com.android.volley.Request
import com.callavel.NewKotlin.Di.module.AppModule
import com.callavel.mylibrary.volley.ServiceRequest
import com.callavel.mylibrary.xmpp.MyXMPP
import com.callavel.utils.SessionManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's own clients reach the server stand-ins and get answers built from their seeded state. */
@RunWith(RobolectricTestRunner::class)
class ServerStandInsTest {
    @Before
    fun reset() = TestSupport.resetServers()


    @Test
    fun appInfoThroughTheInjectedApiService() {
        val api = AppModule().provideApiService()
        val answer = api.getsplashdata(hashMapOf("user_type" to "user", "id" to "u1001", "lat" to "13.05", "lon" to "80.25"))
            .execute()
        val json = JSONObject(answer.body()!!.string())
        assertEquals("1", json.getString("status"))
        assertEquals("xmpp.example", json.getJSONObject("response").getJSONObject("info").getString("xmpp_host_name"))
    }

    @Test
    fun paymentListThroughServiceRequest() {
        val app = RuntimeEnvironment.getApplication()
        var body: String? = null
        ServiceRequest(app).makeServiceRequest("https://rides.example/api/payment/list", Request.Method.POST,
            hashMapOf("user_id" to "u1001"), object : ServiceRequest.ServiceListener {
                override fun onCompleteListener(response: String) { body = response }
                override fun onErrorListener() { body = "error" }
            })
        TestSupport.waitFor { body != null }
        val methods = JSONObject(body!!).getJSONObject("response").getJSONArray("payment_methods")
        val titles = (0 until methods.length()).map { methods.getJSONObject(it).getString("type") }
        assertTrue(titles.toString(), titles.containsAll(listOf("cash", "wallet", "card")))
    }

    @Test
    fun signInCreatesTheXmppAccountMyXmppLogsInTo() {
        val app = RuntimeEnvironment.getApplication()
        TestSupport.signIn(app)
        MyXMPP.instance = null
        MyXMPP.mConnection = null
        MyXMPP.getInstance(app, "", "", "", "").connect("test")
        TestSupport.waitFor { MyXMPP.mConnection?.isAuthenticated == true }
        MyXMPP.mConnection!!.disconnect()
    }
}
