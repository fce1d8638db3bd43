/*
 * Drives the dashboard's side drawer under Robolectric and checks the screen each tested item
 * opens: the ride history and a ride's detail, the profile, and the invite, rate card, feedback
 * and about pages. Every test goes through openFromDrawer, which signs in, places the device, runs
 * the splash, and then builds the dashboard and the target screen from the intents the app itself
 * started, so a screen opens only if the previous one asked for it. Server data is reset before
 * each test, and the text() helpers read a view either from a whole window or from a single
 * adapter row.
 */
package com.callavel

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinSplashActivity
import com.callavel.app.AboutUs
import com.callavel.app.FeedBackPage
import com.callavel.app.InviteAndEarn
import com.callavel.app.MyRides
import com.callavel.app.MyRidesDetail
import com.callavel.app.ProfilePage
import com.callavel.app.RateCard
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 13: each drawer item of the dashboard opens its screen with the signed-in rider's data. */
@RunWith(RobolectricTestRunner::class)
class DrawerScreensTest {
    /**
     * The Robolectric application, whose shadow records the activities started; started() reads
     * them from it.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Puts the test servers back to their starting data, so each test sees the same rides and
        // rider no matter what ran before.
        TestSupport.resetServers()
    }

    /** The app as the user starts it (the splash stores get-app-info), then the drawer: returns the screen opened. */
    private fun <T : Activity> openFromDrawer(screen: Class<T>, click: (KotlinQwikyDashboardActivity) -> Unit): T {
        // Sign-in and device location are set before any activity is built, so the splash and the
        // dashboard start with them in place.
        TestSupport.signIn(app)
        TestSupport.deviceAt(app)
        // Built only for what it does on start; the splash activity object itself is not kept.
        Robolectric.buildActivity(KotlinSplashActivity::class.java).setup()
        // The dashboard is built from the intent the splash started, and setup() takes it through
        // create, start and resume.
        val dashboard = Robolectric.buildActivity(KotlinQwikyDashboardActivity::class.java, started(KotlinQwikyDashboardActivity::class.java)).setup().get()
        // Opens the drawer first, as a user would, before the item is clicked.
        dashboard.findViewById<View>(R.id.opendrawer).performClick()
        click(dashboard)
        // The target screen is built from the intent the dashboard started for it, which started()
        // waits for.
        return Robolectric.buildActivity(screen, started(screen)).setup().get()
    }

    /**
     * Positions count from the top of the menu list: the tests use 1 for rides and 5 to 8 for
     * invite, rate card, feedback and about. Scrolling and letting the layout settle gives the row
     * a view holder; if there is still none, the !! throws and the test fails.
     */
    private fun menuItem(position: Int): (KotlinQwikyDashboardActivity) -> Unit = { dashboard ->
        val menu = dashboard.findViewById<RecyclerView>(R.id.menulist)
        menu.scrollToPosition(position)
        TestSupport.settle(300)
        menu.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Keeps popping the app's started-activity queue until it yields an intent for screen. Intents
     * for other classes popped on the way are dropped, and once a match is held it is not
     * replaced.
     */
    private fun started(screen: Class<*>): Intent {
        var intent: Intent? = null
        TestSupport.waitFor {
            if (intent?.component?.className != screen.name) intent = shadowOf(app).nextStartedActivity
            intent?.component?.className == screen.name
        }
        return intent!!
    }

    /**
     * Searches the activity's whole window, so views outside the content view are found too.
     */
    private fun text(screen: Activity, id: Int) = text(screen.window.decorView, id)

    /**
     * Used for adapter rows, which are views that are not inside any activity window.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun myRidesListsTheRidersRidesAndOpensOne() {
        val rides = openFromDrawer(MyRides::class.java, menuItem(1))
        val list = rides.findViewById<ListView>(R.id.my_rides_listview)
        // Waiting for an adapter waits for the list to be filled in.
        TestSupport.waitFor { list.adapter != null }
        assertEquals(View.VISIBLE, list.visibility)
        // A click on row 0 with no view is enough for the list's item listener to open that ride's
        // detail.
        list.performItemClick(null, 0, 0)
        val detail = Robolectric.buildActivity(MyRidesDetail::class.java, started(MyRidesDetail::class.java)).setup().get()
        // The ride id is filled in only after the detail has loaded, so its text is awaited before
        // anything is asserted.
        TestSupport.waitFor { text(detail, R.id.my_rides_detail_rideid_textview).isNotEmpty() }
        assertEquals("R1003", text(detail, R.id.my_rides_detail_rideid_textview))
        assertEquals("Completed", text(detail, R.id.my_rides_detail_status_textview))
        val route = detail.findViewById<ListView>(R.id.my_rides_detail_stops_listview)
        // Each stop row becomes its label plus its address cut at the first comma, so an address
        // "A, B" reads "A".
        assertEquals(listOf("Start | Ferry Building", "Stops | Coit Tower", "End | Union Square"), (0 until route.adapter.count).map {
            val row = route.adapter.getView(it, null, route)
            text(row, R.id.start_stop_end_text) + " | " + text(row, R.id.multidrop_list_address_search_address).substringBefore(",")
        })
    }

    @Test
    fun myRidesOfflineShowsTheCopyOfTheLastList() {
        val list = openFromDrawer(MyRides::class.java, menuItem(1)).findViewById<ListView>(R.id.my_rides_listview)
        TestSupport.waitFor { list.adapter != null }
        // With the network turned off after one successful load, the second screen can show only
        // what the first one kept.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = Robolectric.buildActivity(MyRides::class.java, Intent(app, MyRides::class.java)).setup().get()
        val rows = offline.findViewById<ListView>(R.id.my_rides_listview)
        // One row is expected offline, and it is checked only by its completed status label.
        assertEquals(1, rows.adapter.count)
        val row = rows.adapter.getView(0, null, rows)
        assertEquals(app.getString(R.string.my_rides_status_completed_label), text(row, R.id.myride_single_status_textview))
    }

    @Test
    fun profileShowsTheSignedInRider() {
        // The profile opens from the drawer's profile header rather than from a menu row.
        val profile = openFromDrawer(ProfilePage::class.java) { it.findViewById<View>(R.id.profile_layout).performClick() }
        assertEquals("Asha Rao", text(profile, R.id.profile_page_name_textview))
        assertEquals("+1 5550101", text(profile, R.id.profile_page_mobile_textview))
    }

    @Test
    fun inviteNamesTheAppAndItsSite() {
        val invite = openFromDrawer(InviteAndEarn::class.java, menuItem(5))
        assertEquals("Ride with " + app.getString(R.string.app_name) + ": https://rides.example", text(invite, R.id.invite_message_textview))
    }

    @Test
    fun rateCardPointsToTheSite() {
        assertEquals("https://rides.example", text(openFromDrawer(RateCard::class.java, menuItem(6)), R.id.ratecard_site_textview))
    }

    @Test
    fun feedbackGivesTheContactMailAndNumber() {
        val feedback = openFromDrawer(FeedBackPage::class.java, menuItem(7))
        assertEquals("support@rides.example", text(feedback, R.id.feedback_mail_textview))
        assertEquals("+1 555 0100", text(feedback, R.id.feedback_phone_textview))
    }

    @Test
    fun aboutShowsTheAppInfoText() {
        assertEquals("Rides on demand.", text(openFromDrawer(AboutUs::class.java, menuItem(8)), R.id.aboutus_content_textview))
    }
}
