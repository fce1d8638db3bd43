/*
 * Exercises the realtime path under Robolectric, where messages arrive either as pushes injected
 * by TestSupport.push or as XMPP chat stanzas sent from a second account, or are handed straight
 * to XMPPDataParsing. The tests check what the app does with them: events posted on the default
 * EventBus and collected by Seen, the notification and the intent its tap starts, activities
 * started, and chat rows stored in ChatDatabaseHelper. Before each test the servers are reset, the
 * rider signs in, MyXMPP's static instance and connection are cleared and Seen is registered.
 * After each test Seen is unregistered and any live connection is closed, so no subscriber or
 * socket carries over into the next test.
 */
package com.callavel

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callavel.NewKotlin.Di.XMPPParsingData.XMPPDataParsing
import com.callavel.NewKotlin.Di.repository.Services.XMPPService
import com.callavel.NewKotlin.Di.view.activity.AdvertisementActivity.KotlinAdShowActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinPaymentProcessingActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinSplashActivity
import com.callavel.NewKotlin.Di.view.activity.Pojo.XmppDataPojo
import com.callavel.app.MyRideRating
import com.callavel.app.MyRidesDetail
import com.callavel.chat.ChatActivity
import com.callavel.db.ChatDatabaseHelper
import com.callavel.mylibrary.xmpp.MyXMPP
import com.callavel.pojo.chatcount
import com.callavel.utils.SessionManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.jxmpp.jid.impl.JidCreate
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder

/** Issue 12: the back end's push and XMPP messages reach the signed-in rider u1001 (chat, ride events, ads). */
@RunWith(RobolectricTestRunner::class)
class RealtimeMessageJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Registered in signIn and unregistered in close, so it only holds what the current test
     * caused to be posted.
     */
    private val seen = Seen()
    private lateinit var uid: String

    /** What the realtime path posts on the app's event bus. */
    class Seen {
        /**
         * The subscriber adds under a lock on this list, because posts may come from a connection
         * thread while the test thread reads it.
         */
        val events = ArrayList<XmppDataPojo>()
        /**
         * Keeps only the latest posted count and stays null until a chatcount event arrives.
         */
        var count: String? = null
        @Subscribe fun on(event: XmppDataPojo) = synchronized(events) { events.add(event) }
        @Subscribe fun on(event: chatcount) { count = event.count }
    }

    /**
     * Clearing MyXMPP.instance and mConnection makes the dashboard's service, or
     * MyXMPP.getInstance, build a fresh connection instead of reusing one left by an earlier test.
     */
    @Before
    fun signIn() {
        TestSupport.resetServers()
        uid = TestSupport.signIn(app)
        MyXMPP.instance = null
        MyXMPP.mConnection = null
        EventBus.getDefault().register(seen)
    }

    @After
    fun close() {
        EventBus.getDefault().unregister(seen)
        // A safe call, because tests that only push never open a connection and leave mConnection
        // null.
        MyXMPP.mConnection?.disconnect()
    }

    /**
     * Reads the notification posted under id 0; a later post under the same id replaces it, so
     * this returns the most recent one.
     */
    private fun notified() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(0)

    /**
     * savedIntent is the intent wrapped in the notification's PendingIntent, that is, what a tap
     * would start.
     */
    private fun tapOf(n: android.app.Notification) = shadowOf(n.contentIntent).savedIntent

    /** Sends a message to the rider over XMPP from another rider's account, as the back end sends it. */
    private fun sendOverXmpp(json: String) {
        val phone = mapOf("mobile_number" to "5550102", "dail_code" to "+1")
        // The sender account is signed in through the OTP flow: resend returns the OTP, login
        // returns sec_key, and that key becomes the XMPP password for u1002.
        val otp = TestSupport.post("https://rides.example/v1/api/user/otp/resend", phone + ("type" to "register")).getString("otp")
        val key = TestSupport.post("https://rides.example/v1/api/user/login", phone + ("otp" to otp))
            .getJSONObject("response").getString("sec_key")
        val sender = XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("xmpp.example")
            .setHost("xmpp.example").setUsernameAndPassword("u1002", key)
            .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build())
        sender.connect().login()
        // The JSON is URL-encoded in UTF-8 before it becomes the body, so spaces turn into + and
        // braces and quotes into percent escapes.
        sender.sendStanza(Message(JidCreate.entityBareFrom("$uid@xmpp.example"), Message.Type.chat)
            .apply { body = URLEncoder.encode(json, "UTF-8") })
        sender.disconnect()
    }

    @Test
    fun theDashboardStartsXmppWhichSignsInReconnectsAndStopsAtLogout() {
        SessionManager(app).setXmpp("", "") // the splash keeps the host get-app-info names
        TestSupport.deviceAt(app)
        Robolectric.buildActivity(KotlinSplashActivity::class.java).setup()
        TestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(KotlinQwikyDashboardActivity::class.java.name, opened.component!!.className)
        val dashboard = Robolectric.buildActivity(KotlinQwikyDashboardActivity::class.java, opened).setup().get()
        // Pulls started services until it finds XMPPService; the sequence ends at the first null,
        // so first throws NoSuchElementException if the service was never started.
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == XMPPService::class.java.name }
        // Started a second time (as by another dashboard), it keeps its reconnect check.
        val service = Robolectric.buildService(XMPPService::class.java, start).create().startCommand(0, 1).startCommand(0, 2)
        // The first wait proves sign-in. The forced disconnect and the second wait then prove the
        // service reconnects by itself.
        TestSupport.waitFor { MyXMPP.mConnection?.isAuthenticated == true }
        assertEquals("$uid@xmpp.example", MyXMPP.mConnection!!.user.asEntityBareJidString())
        MyXMPP.mConnection!!.disconnect()
        TestSupport.waitFor { MyXMPP.mConnection?.isAuthenticated == true }
        // The live connection is captured here so its state can still be checked after logout has
        // nulled mConnection.
        val link = MyXMPP.mConnection!!

        dashboard.findViewById<View>(R.id.logout_layout).performClick()
        // Logout asks for confirmation; only the dialog's positive button goes on to sign out.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pk_dialog_positive).performClick()
        TestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(KotlinSplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(XMPPService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Both conditions are needed: the old connection is closed, and the static is cleared so
        // nothing can reuse it.
        assertTrue(!link.isConnected && MyXMPP.mConnection == null)
        service.destroy()
    }

    @Test
    fun aRideMessageOverXmppReachesTheScreenWaitingForIt() {
        // Connects directly, without the dashboard or service; the empty arguments are enough for
        // this setup.
        MyXMPP.getInstance(app, "", "", "", "").connect("test")
        TestSupport.waitFor { MyXMPP.mConnection?.isAuthenticated == true }
        // The payment screen is built before the message is sent, so it is already on screen when
        // the message arrives.
        val screen = Robolectric.buildActivity(KotlinPaymentProcessingActivity::class.java).setup()
        sendOverXmpp("""{"action":"payment_paid","key1":"R1003","message":"Payment received"}""")
        TestSupport.waitFor { screen.get().findViewById<View>(R.id.payment_success_layout).visibility == View.VISIBLE }
        TestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val rating = shadowOf(app).nextStartedActivity
        assertEquals(MyRideRating::class.java.name, rating.component!!.className)
        assertEquals("R1003", rating.getStringExtra("RideID"))
        screen.destroy()
    }

    @Test
    fun aPushedRideMessageBecomesAnEventAndANotificationOpeningItsScreen() {
        TestSupport.push(mapOf("action" to "cab_arrived", "key1" to "R1003", "key2" to "", "title" to "Cab arrived",
            "message" to "Your driver is waiting"))
        // The pushed action cab_arrived is posted under a different action name, arrived_trip, and
        // only one event results.
        assertEquals(listOf("arrived_trip" to "Your driver is waiting"), seen.events.map { it.action to it.message })
        assertEquals(KotlinSplashActivity::class.java.name, tapOf(notified()).component!!.className)

        // A second such push's tap opens its own ride, not the first one's.
        TestSupport.push(mapOf("action" to "split_payment_paid", "key1" to "R1001", "message" to "Ben paid his share"),
            mapOf("action" to "split_payment_paid", "key1" to "R1003", "message" to "Ben paid his share"))
        // Only the notification with id 0 is read, so this is the tap of the later of the two
        // pushes, which carries R1003.
        val tap = tapOf(notified())
        assertEquals(MyRidesDetail::class.java.name, tap.component!!.className)
        assertEquals("R1003", tap.getStringExtra("RideID"))
    }

    @Test
    fun aChatMessageIsStoredCountedNotifiedAndShownInItsRidesChat() {
        TestSupport.push(mapOf("action" to "dectar_chat", "desc" to "I am at the gate", "sender_ID" to "d2001",
            "ride_id" to "R1003", "timestamp" to "1700000000"))
        // The unread count is posted as a string; "1" after a single chat message.
        assertEquals("1", seen.count)
        val tap = tapOf(notified())
        assertEquals(ChatActivity::class.java.name, tap.component!!.className)

        val chat = Robolectric.buildActivity(ChatActivity::class.java, tap).setup().get()
        val list = chat.findViewById<RecyclerView>(R.id.chat_recyclerview)
        // A RecyclerView creates view holders only after measure and layout, so
        // findViewHolderForAdapterPosition would return null without this step.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("I am at the gate", row.findViewById<TextView>(R.id.chat_left_message_text).text.toString())
        // Opening the chat sets the chat_on flag to "1" and marks the stored message viewed, so
        // the unviewed count drops back to 0.
        assertEquals("1", SessionManager(app).getonchat_activity()["chat_on"])
        assertEquals(0, ChatDatabaseHelper(app).ChatUnviewedCount())
    }

    @Test
    fun anAdOpensTheAdPage() {
        TestSupport.push(mapOf("action" to "ads", "key1" to "Weekend offer", "key2" to "20% off every ride"))
        // An ad push starts its page directly, with no notification in between, so the started
        // intent is used as is.
        val page = Robolectric.buildActivity(KotlinAdShowActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Weekend offer", page.findViewById<TextView>(R.id.notification_title).text.toString())
        assertEquals("20% off every ride", page.findViewById<TextView>(R.id.notification_tv).text.toString())
        page.findViewById<View>(R.id.ok_button).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun messagesAreDroppedOnceTheRiderSignsOut() {
        SessionManager(app).setApplogout("logout")
        val ad = mapOf("action" to "ads", "key1" to "Weekend offer", "key2" to "20% off every ride")
        TestSupport.push(ad)
        // The same ad is fed through both paths, push and XMPP parsing; neither may start an
        // activity while the logout flag is set.
        XMPPDataParsing(app).XMPPMessageParsing(JSONObject(ad).toString())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPushCarriesOnlyItsOwnFields() {
        TestSupport.push(mapOf("action" to "cab_arrived", "key2" to "12.00", "title" to "Cab arrived", "message" to "Your driver is waiting"),
            mapOf("action" to "trip_begin"))
        // The second push carries only an action, so its message comes out empty rather than being
        // copied from the first push.
        assertEquals(listOf("arrived_trip" to "Your driver is waiting", "begin_trip" to ""), seen.events.map { it.action to it.message })
        // The first push had key2 "12.00", yet the second event's amount is empty, so nothing
        // leaks between parses.
        assertEquals("", seen.events[1].amount)
    }

    @Test
    fun pushAndXmppNameAnActionAlike() {
        for (action in listOf("make_payment", "split_cost_request_rejected")) {
            val message = mapOf("action" to action, "key2" to "6.50", "title" to "Ride", "message" to "About R1003")
            TestSupport.push(message)
            XMPPDataParsing(app).XMPPMessageParsing(JSONObject(message).toString())
        }
        // Each action goes through push first, then XMPP, so every mapped name appears twice in a
        // row: make_payment maps to trip_complete and split_cost_request_rejected to
        // splitfare_request_reject.
        assertEquals(listOf("trip_complete", "trip_complete", "splitfare_request_reject", "splitfare_request_reject"),
            seen.events.map { it.action })
    }

    @Test
    fun anXmppChatMessageIsStoredWithItsTimeAndANotificationOpeningTheApp() {
        XMPPDataParsing(app).XMPPMessageParsing("""{"action":"dectar_chat","desc":"On my way","sender_ID":"d2001","ride_id":"R1003","timestamp":"1700000000"}""")
        // The stored row's timecheck is the message's timestamp string, unchanged.
        assertEquals("1700000000", ChatDatabaseHelper(app).getRideChats("R1003").single().timecheck)
        assertEquals(KotlinSplashActivity::class.java.name, tapOf(notified()).component!!.className)
    }
}
