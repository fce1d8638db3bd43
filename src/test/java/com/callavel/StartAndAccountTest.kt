/*
 * Drives the app's first start, sign-in by mobile number and logout under Robolectric. Each screen
 * is opened with the intent the previous screen started, and the test then checks what
 * SessionManager stores afterwards. Every test begins from reset server data and a device with
 * location allowed (setUp). Network answers arrive only while the main looper runs, so next() and
 * TestSupport.waitFor keep it running until the expected screen or value appears. The logout test
 * also runs the XMPP service the dashboard starts, and checks that logout closes that connection
 * and clears MyXMPP's static instance.
 */
package com.callavel

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.callavel.NewKotlin.Di.repository.Services.XMPPService
import com.callavel.NewKotlin.Di.repository.db.model.Splash
import com.callavel.NewKotlin.Di.viewmodel.SplashViewModel
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinSplashActivity
import com.callavel.app.Mobilelogin
import com.callavel.app.Mobileloginnext
import com.callavel.app.otp_login
import com.callavel.mylibrary.xmpp.MyXMPP
import com.callavel.utils.SessionManager
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Issue 6: first start, sign-in by mobile number and logout, through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class StartAndAccountTest {
    /**
     * The Robolectric application; each SessionManager built on it reads the same stored session
     * the screens write.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test so that no booking, sign-in or failure set by an earlier test is still
     * in force, and the device sits at deviceAt's default coordinates.
     */
    @Before
    fun setUp() {
        TestSupport.resetServers()
        TestSupport.deviceAt(app)
    }

    /** The next screen the app opens (network answers included). */
    private fun next(): Intent {
        // Once seen, the intent is kept: waitFor calls the lambda one more time after its loop,
        // and nextStartedActivity removes what it returns, so a second read would give null and
        // fail the assertion.
        var intent: Intent? = null
        TestSupport.waitFor { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
        // waitFor has already failed with "timed out" unless an intent was found, so this cannot
        // be null.
        return intent!!
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so the
     * screen's startup work has run before views are touched.
     */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent): T = Robolectric.buildActivity(screen, intent).setup().get()

    /**
     * Reads the message view (pk_dialog_message) of the dialog shown most recently.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.pk_dialog_message).text.toString()

    @Test
    fun startAsNewUser() {
        // No session is stored here, so the splash must send the user to the login screen.
        open(KotlinSplashActivity::class.java, Intent(app, KotlinSplashActivity::class.java))
        assertEquals(Mobilelogin::class.java.name, next().component!!.className)
        // The app info the splash loaded is where the XMPP client reads it.
        assertEquals("xmpp.example", SessionManager(app).xmpp["xmpphostName"])
    }

    @Test
    fun startAsSignedInUser() {
        // The session is stored before the splash opens, so the splash goes straight to the
        // dashboard.
        TestSupport.signIn(app)
        open(KotlinSplashActivity::class.java, Intent(app, KotlinSplashActivity::class.java))
        assertEquals(KotlinQwikyDashboardActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun aFailingAppInfoEndsTheSplashLoadInAnError() {
        // Until the next reset, the server answers get-app-info with status 500 and a body that is
        // not JSON.
        TestSupport.failing("get-app-info")
        val splash = open(KotlinSplashActivity::class.java, Intent(app, KotlinSplashActivity::class.java))
        var seen: Resource<Splash>? = null
        // Uses the splash's own factory and owner, so ViewModelProviders hands back the view model
        // scoped to this activity.
        ViewModelProviders.of(splash, splash.viewModelFactory).get(SplashViewModel::class.java)
            .getsplashdata("", "37.7749", "-122.4194").observeForever { seen = it }
        // observeForever keeps the LiveData active without a lifecycle owner, and the test fails
        // unless an ERROR resource arrives within 20 seconds.
        TestSupport.waitFor { seen?.status == Status.ERROR }
    }

    @Test
    fun signInWithTheRightCode() {
        // Tapping the number option starts Mobileloginnext, and its intent is opened twice below.
        open(Mobilelogin::class.java, Intent(app, Mobilelogin::class.java)).findViewById<View>(R.id.mobilelogin_number).performClick()
        val numberIntent = next()
        // The header's back arrow leaves the number screen.
        val left = open(Mobileloginnext::class.java, numberIntent)
        left.findViewById<View>(R.id.back).performClick()
        assertTrue(left.isFinishing)
        // A fresh instance is built from the same intent because the first one has finished.
        val numberScreen = open(Mobileloginnext::class.java, numberIntent)
        numberScreen.findViewById<TextView>(R.id.enternumber).text = "5550101"
        numberScreen.findViewById<View>(R.id.next).performClick()
        val codeIntent = next()
        // The number screen passes the dial code and the code it received onward, as extras of the
        // code screen's intent.
        assertEquals("+1", codeIntent.getStringExtra("dail_code"))
        val codeScreen = open(otp_login::class.java, codeIntent)
        // Types the code carried in Sotp, which is the one the server sent, so the right code is
        // entered.
        codeScreen.findViewById<TextView>(R.id.otp_login_code).text = codeIntent.getStringExtra("Sotp")
        codeScreen.findViewById<View>(R.id.otp_login_confirm).performClick()
        assertEquals(KotlinQwikyDashboardActivity::class.java.name, next().component!!.className)
        val session = SessionManager(app)
        assertTrue(session.isLoggedIn)
        val user = session.userDetails
        // These values come from the server's login answer, not from what the test typed.
        assertEquals(listOf("u1001", "Asha Rao", "5550101", "+1"), listOf(user["userid"], user["username"], user["phoneno"], user["countrycode"]))
        assertEquals(32, user["xmppSecKey"]!!.length)
        assertEquals("login", session.applogout["login"])
    }

    @Test
    fun signInWithAWrongCodeIsRefused() {
        // Opened directly with its extras set: the expected code is 1234 and the user types 4321.
        val codeScreen = open(otp_login::class.java, Intent(app, otp_login::class.java)
            .putExtra("Sotp", "1234").putExtra("dail_code", "+1").putExtra("mobile_number", "5550101"))
        codeScreen.findViewById<TextView>(R.id.otp_login_code).text = "4321"
        codeScreen.findViewById<View>(R.id.otp_login_confirm).performClick()
        assertEquals(app.getString(R.string.otp_login_wrong_code), dialogText())
        // Gives the looper half a second for any late screen start before asserting that none
        // happened.
        TestSupport.settle(500)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(SessionManager(app).isLoggedIn)
    }

    @Test
    fun logoutFromTheDashboard() {
        TestSupport.signIn(app)
        // Clears MyXMPP's statics so the wait below passes only for a connection made in this
        // test.
        MyXMPP.instance = null
        MyXMPP.mConnection = null
        val dashboard = open(KotlinQwikyDashboardActivity::class.java, Intent(app, KotlinQwikyDashboardActivity::class.java))
        // The realtime service the dashboard starts signs in to the XMPP server.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == XMPPService::class.java.name }
        val service = Robolectric.buildService(XMPPService::class.java, started).create().startCommand(0, 1)
        try {
            // The service connects on its own thread; the test waits until the server has accepted
            // the login.
            TestSupport.waitFor { MyXMPP.mConnection?.isAuthenticated == true }
            val connection = MyXMPP.mConnection!!
            dashboard.findViewById<View>(R.id.logout_layout).performClick()
            assertEquals(app.getString(R.string.Are_You_Sure_Logout), dialogText())
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.pk_dialog_positive).performClick()
            val splash = next()
            assertEquals(KotlinSplashActivity::class.java.name, splash.component!!.className)
            assertFalse(SessionManager(app).isLoggedIn)
            // Logout leaves userID as an empty string, not absent.
            assertEquals("", SessionManager(app).userID)
            assertFalse(connection.isConnected)
            assertNull(MyXMPP.instance)
            assertEquals(XMPPService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
            // Opening the splash from the logout intent shows the result: with the session cleared
            // it leads to the login screen again.
            open(KotlinSplashActivity::class.java, splash)
            assertEquals(Mobilelogin::class.java.name, next().component!!.className)
        } finally {
            // Destroys the service whether or not an assertion above failed.
            service.destroy()
        }
    }

    @Test
    fun startWithoutInternetShowsTheNoInternetDialog() {
        // With no active network the splash shows its dialog and opens nothing.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        open(KotlinSplashActivity::class.java, Intent(app, KotlinSplashActivity::class.java))
        assertEquals(app.getString(R.string.No_internet_connection_found), dialogText())
        TestSupport.settle(500)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
