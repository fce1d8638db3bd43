/*
 * Exercises the trip page and what follows a ride: tracking, stop and drop changes, cancelling,
 * split fares, payment, rating, and a cancellation fee. The server side is the test server at
 * rides.example. driver() sets a ride's status there, and xmpp() feeds a message through the app's
 * own XMPPDataParsing, as if the back end had sent it. Tests set the status first and send the
 * event second, because each event makes the page reload from the server. Every screen is opened
 * through start(), which records its controller. close() then destroys them all, and next()
 * follows the screen a page started, consuming it from the shadow's queue.
 */
package com.callavel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callavel.NewKotlin.Di.XMPPParsingData.XMPPDataParsing
import com.callavel.NewKotlin.Di.repository.Services.updatelocation
import com.callavel.NewKotlin.Di.view.activity.KotlinLocationSearchActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinPaymentProcessingActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinTripPageActivity
import com.callavel.NewKotlin.Di.viewmodel.TripPageViewModel
import com.callavel.app.MyRideRating
import com.callavel.app.PaymentFailedMaintainActivity
import com.callavel.app.PaymentListPage_Swipe
import com.callavel.mylibrary.dialog.PkDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.presentedby.klekt.utils.Status
import dagger.android.AndroidInjection
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Issue 10: the trip page (KotlinTripPageActivity) and what follows a ride, against the server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class TripPageJobsTest {
    /**
     * The Robolectric application; services and activities the app starts are queued on its
     * shadow.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller opened through start() or added by hand, in opening order, so close() can
     * destroy each one after the test.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()

    /**
     * Resets server data before each test; among other things, card payments are declined again.
     */
    @Before
    fun servers() = TestSupport.resetServers()

    /** Screens stay subscribed to the app-wide EventBus until destroyed. */
    @After
    fun close() = opened.forEach { it.pause().stop().destroy() }

    /**
     * setup() runs the full start-up to visible, so the page has asked the server for its data
     * before it is returned.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    /**
     * The trip page finds its ride only through the rideID extra.
     */
    private fun tripPage(ride: String) =
        start(KotlinTripPageActivity::class.java, Intent(app, KotlinTripPageActivity::class.java).putExtra("rideID", ride))

    /** Opens the activity the screen started last. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the intent it returns; if the screen started nothing this is
        // null and the next line throws.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    /** A message as the back end sends it over XMPP, read by the app's parser. */
    private fun xmpp(action: String, ride: String, amount: String = "") = XMPPDataParsing(app).XMPPMessageParsing(JSONObject(
        mapOf("action" to action, "key1" to ride, "key9" to ride, "key2" to amount, "title" to "Your ride", "message" to "Ride $action",
            "latitude" to "37.7700", "longitude" to "-122.4200")).toString())

    /** The driver's app (a stand-in): the ride's new status. */
    private fun driver(ride: String, status: String) = TestSupport.post("https://rides.example/_test/ride", mapOf("ride_id" to ride, "status" to status))

    /**
     * Books a ride for u1001 at the server and returns its id. Each stop name must be one of the
     * two known places, or at[s]!! throws.
     */
    private fun book(vararg stops: String): String {
        val at = mapOf("Oracle Park" to ("37.7786" to "-122.3893"), "Ferry Building" to ("37.7955" to "-122.3937"))
        val fields = mutableMapOf("user_id" to "u1001", "category" to "c-mini", "payment_method" to "cash", "type" to "0",
            "pickup" to "Union Square", "pickup_lat" to "37.7880", "pickup_lon" to "-122.4075",
            "drop_loc" to "Coit Tower", "drop_lat" to "37.8024", "drop_lon" to "-122.4058")
        // Stops become indexed form fields. For example, book("Oracle Park", "Ferry Building")
        // adds stops[0][drop_loc]=Oracle Park with 37.7786/-122.3893, then stops[1][...] with
        // 37.7955/-122.3937.
        stops.forEachIndexed { i, s ->
            fields += mapOf("stops[$i][drop_loc]" to s, "stops[$i][drop_lat]" to at[s]!!.first, "stops[$i][drop_lon]" to at[s]!!.second)
        }
        return TestSupport.post("https://rides.example/v1/api/booking/make", fields).getJSONObject("response").getString("ride_id")
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * getView with no convertView binds a fresh row that is not attached to the list; clicks on it
     * still run the listeners getView set.
     */
    private fun row(list: ListView, i: Int): View = list.adapter.getView(i, null, list)
    private fun rows(list: ListView, id: Int) = (0 until list.adapter.count).map { row(list, it).findViewById<TextView>(id).text.toString() }
    /**
     * The adapter stays null until the trip data arrives, so this returns an empty list then
     * instead of throwing.
     */
    private fun addresses(page: Activity) = page.findViewById<ListView>(R.id.address_listview).let { if (it.adapter == null) emptyList() else rows(it, R.id.address) }

    /**
     * Lays the list out in a 1000×2000 frame so its view holders exist. A position that does not
     * fit in that frame has no holder, and the !! below throws.
     */
    private fun holder(list: RecyclerView, i: Int): RecyclerView.ViewHolder {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(i)!!
    }

    /** Place search started by the page for a row: the first answer to the query goes back to the page. */
    private fun searchPlace(page: Activity, query: String) {
        // The request is consumed here, and its intent is passed back to receiveResult below as
        // the request being answered.
        val asked = shadowOf(page).nextStartedActivityForResult
        val search = start(KotlinLocationSearchActivity::class.java, asked.intent)
        search.findViewById<EditText>(R.id.location_search_editText).setText(query)
        val found = search.findViewById<RecyclerView>(R.id.location_search_listView)
        // Search results come from the network, so the test waits until at least one row is bound.
        TestSupport.waitFor { (found.adapter?.itemCount ?: 0) > 0 }
        holder(found, 0).itemView.performClick()
        TestSupport.waitFor { search.isFinishing }
        // Hands the search's result code and intent back to the page as its answer to the request.
        shadowOf(page).receiveResult(asked.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    /** The markers added to the map from now on that are flat: the car. */
    private fun cars(map: GoogleMap): List<Marker> {
        // Filled as markers are added, so the caller holds a live list; only markers added after
        // this call are seen.
        val cars = ArrayList<Marker>()
        // Replaces the addMarker answer mapReady set up; each call still returns a marker that
        // tracks setPosition, and flat ones are also recorded.
        Mockito.doAnswer { call ->
            val options = call.getArgument<MarkerOptions>(0)
            TestSupport.marker(options).also { if (options.isFlat) cars.add(it) }
        }.`when`(map).addMarker(any())
        return cars
    }

    @Test
    fun anUnknownRideReachesTheObserverAsAnError() {
        TestSupport.signIn(app, "5550102")
        // The activity is built but not created, so only injection fills viewModelFactory and the
        // page itself makes no request.
        val page = Robolectric.buildActivity(KotlinTripPageActivity::class.java).get()
        AndroidInjection.inject(page)
        // Created straight from the factory with no owner; observeForever below makes the LiveData
        // active so the request runs.
        val missing = page.viewModelFactory.create(TripPageViewModel::class.java).getTripData("R9999")
        missing.observeForever { }
        TestSupport.waitFor { missing.value?.status == Status.ERROR }
        // The message is the server's text for the missing ride.
        assertEquals("Unknown ride", missing.value!!.message)
    }

    @Test
    fun followARide() {
        TestSupport.signIn(app, "5550102")
        // This page ID belongs to the rider signed in as 5550102.
        val page = tripPage("R1001")
        // The map is handed over after the page is already visible; the renderer must be closed to
        // release the static Maps factories.
        val (map, renderer) = TestSupport.mapReady(page)
        try {
            TestSupport.waitFor { text(page, R.id.trip_title_tv) == "Onride" }
            assertEquals("Lena Novak", text(page, R.id.driver_name_tv))
            assertEquals("Honda Accord 7ABC104", text(page, R.id.car_details_tv))
            assertEquals("MasterCard ****4444", text(page, R.id.payment_tv))
            assertEquals(listOf("Union Square, San Francisco, CA", "Coit Tower, San Francisco, CA"), addresses(page))
            assertEquals(listOf("Pickup", "Drop"), rows(page.findViewById(R.id.bottom_location_listview), R.id.trip_title))
            assertEquals(listOf("Ben Okafor"), rows(page.findViewById(R.id.passenger_listview), R.id.passenger_name))
            assertEquals(listOf("Pending"), rows(page.findViewById(R.id.split_fare_listview), R.id.split_fare_status_tv))
            // The route line is drawn only once the map is there, so the test waits for an
            // addPolyline call.
            TestSupport.waitFor { Mockito.mockingDetails(map).invocations.any { it.method.name == "addPolyline" } }

            // Each ride-state event reloads the page with what the server now says.
            val car = cars(map)
            // Each event is paired with the status the server should report after it. The title is
            // cleared before each event so the wait needs a fresh reload; otherwise one_min_away,
            // whose status stays Confirmed, would pass without any reload.
            for ((action, status) in listOf("ride_confirmed" to "Confirmed", "one_min_away" to "Confirmed", "cab_arrived" to "Arrived",
                    "trip_begin" to "Onride", "stop_arrived" to "Onride", "stop_completed" to "Onride", "track_reload" to "Onride")) {
                driver("R1001", status)
                page.findViewById<TextView>(R.id.trip_title_tv).text = ""
                xmpp(action, "R1001")
                TestSupport.waitFor { text(page, R.id.trip_title_tv) == status }
            }

            // The car moves with the driver's location message, then with the polled position.
            TestSupport.waitFor { car.isNotEmpty() }
            // xmpp() always sends latitude 37.7700 and longitude -122.4200, so the car must sit at
            // (37.77, -122.42) right after this message.
            xmpp("driver_loc", "R1001")
            assertEquals(LatLng(37.77, -122.42), car.last().position)
            // The page has started the location polling service for this ride. It must be the
            // first service still queued, or the extra check fails.
            val polling = shadowOf(app).nextStartedService
            assertEquals("R1001", polling.getStringExtra("rideid"))
            val service = Robolectric.buildService(updatelocation::class.java, polling).create().startCommand(0, 1)
            // Moves the looper's clock five seconds ahead so the service's delayed polls can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // (37.765, -122.43) is the driver position the server returns, which differs from the
            // message's point.
            TestSupport.waitFor(30) { car.last().position == LatLng(37.765, -122.43) }
            service.destroy()

            // The toast shows the message text xmpp() built from the action, and the page closes.
            xmpp("ride_cancelled", "R1001")
            assertEquals("Ride ride_cancelled", ShadowToast.getTextOfLatestToast())
            assertTrue(page.isFinishing)
        } finally {
            // Closes the renderer in every case, so the static Maps factories are not left open
            // for other tests.
            renderer.close()
        }
    }

    @Test
    fun removeAndChangeStopsAndTheDrop() {
        TestSupport.signIn(app)
        // Two stops give four rows: pickup, Oracle Park, Ferry Building, drop.
        val page = tripPage(book("Oracle Park", "Ferry Building"))
        TestSupport.waitFor { addresses(page).size == 4 }
        val list = page.findViewById<ListView>(R.id.address_listview)

        // Row 1 is Oracle Park; once it is removed, Ferry Building moves up to index 1 and the
        // drop to index 2.
        row(list, 1).findViewById<View>(R.id.address_remove_layout).performClick()
        TestSupport.waitFor { addresses(page).size == 3 }
        assertEquals("Stop removed", ShadowToast.getTextOfLatestToast())
        assertEquals("Ferry Building", addresses(page)[1])

        // Row 1 is now a stop, so choosing a place replaces that stop.
        row(list, 1).findViewById<View>(R.id.address).performClick()
        searchPlace(page, "dolores")
        TestSupport.waitFor { addresses(page)[1] == "Mission Dolores Park, Dolores St & 19th St, San Francisco, CA" }
        assertEquals("Stop changed", ShadowToast.getTextOfLatestToast())

        // With three rows left, row 2 is the drop, so the change is reported as a drop change.
        row(list, 2).findViewById<View>(R.id.address).performClick()
        searchPlace(page, "oracle")
        TestSupport.waitFor { addresses(page)[2] == "Oracle Park, 24 Willie Mays Plaza, San Francisco, CA" }
        assertEquals("Drop location changed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aStopOfAFinishedRideCannotChange() {
        TestSupport.signIn(app)
        // The server refuses stop changes for this ride, so the page shows the error and keeps the
        // old address.
        val page = tripPage("R1003")
        TestSupport.waitFor { addresses(page).size == 3 }
        row(page.findViewById(R.id.address_listview), 1).findViewById<View>(R.id.address).performClick()
        searchPlace(page, "dolores")
        TestSupport.waitFor { ShadowDialog.getLatestDialog() is PkDialog }
        assertEquals("Unknown ride", dialogText(R.id.pk_dialog_message))
        assertEquals("Coit Tower, San Francisco, CA", addresses(page)[1])
    }

    @Test
    fun cancelReasons() {
        TestSupport.signIn(app, "5550102")
        val page = tripPage("R1001")
        TestSupport.waitFor { text(page, R.id.trip_title_tv) == "Onride" }
        page.findViewById<View>(R.id.cancel_ride_tv).performClick()
        TestSupport.waitFor { ShadowDialog.getLatestDialog() is PkDialog }
        // Every cancel reason is shown in the dialog's message, one per line.
        assertEquals("Driver is late\nChanged my plans\nBooked by mistake", dialogText(R.id.pk_dialog_message))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pk_dialog_positive).performClick()
        // The positive button only closes the dialog here; the ride's status is not checked
        // afterwards.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun splitFareMembersAndRemovingOne() {
        TestSupport.signIn(app, "5550102")
        val page = tripPage("R1001")
        val members = page.findViewById<View>(R.id.split_fare_members_tv)
        TestSupport.waitFor { members.visibility == View.VISIBLE }
        members.performClick()
        TestSupport.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.split_fare_dialog_list) != null }
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<ListView>(R.id.split_fare_dialog_list)
        assertEquals(listOf("Chen Li"), rows(list, R.id.split_member_name))

        // The first attempt is declined with the negative button and must leave the member in
        // place.
        row(list, 0).findViewById<View>(R.id.split_close_layout).performClick()
        assertEquals("Remove Chen Li from the split fare?", dialogText(R.id.pk_dialog_message))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pk_dialog_negative).performClick()
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)

        row(list, 0).findViewById<View>(R.id.split_close_layout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pk_dialog_positive).performClick()
        // After the removal is confirmed, the members link is hidden once the server answers.
        TestSupport.waitFor { members.visibility == View.GONE }
        assertEquals("Split request removed", ShadowToast.getTextOfLatestToast())
        // The dialog's adapter is emptied, so it now has no rows.
        assertEquals(0, list.adapter.count)
    }

    @Test
    fun cashPaymentThenRatingAndTip() {
        TestSupport.signIn(app)
        // No stops, paid in cash, so the page starts in the Booked state.
        val ride = book()
        val page = tripPage(ride)
        TestSupport.waitFor { text(page, R.id.trip_title_tv) == "Booked" }
        driver(ride, "Completed")
        // The amount travels in key2, and the processing screen shows it formatted as $12.50.
        xmpp("make_payment", ride, "12.50")
        val paying = next(page, KotlinPaymentProcessingActivity::class.java)
        assertEquals("$12.50", text(paying, R.id.amounts))

        xmpp("payment_paid", ride)
        // Runs the looper two seconds ahead so the processing screen can move on to the rating
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val rating = next(paying, MyRideRating::class.java)
        rating.findViewById<View>(R.id.my_ride_rating_submit).performClick()
        // Submitting with options left unrated is refused and nothing is sent.
        assertEquals("Please rate every option", ShadowToast.getTextOfLatestToast())
        val options = rating.findViewById<ListView>(R.id.my_ride_rating_listview)
        for (i in 0 until options.adapter.count) row(options, i).findViewById<View>(R.id.ImageViewSmile).performClick()
        // Picks the second tip choice, which the toast below reports as USD 2.00.
        holder(rating.findViewById(R.id.my_ride_rating_tip_recycler), 1).itemView.findViewById<View>(R.id.rel_main).performClick()
        rating.findViewById<View>(R.id.my_ride_rating_submit).performClick()
        TestSupport.waitFor { rating.isFinishing }
        assertEquals("Your tip of USD 2.00 is added", ShadowToast.getTextOfLatestToast())
        // A second review for the same ride is refused, which shows the first submit reached the
        // server.
        assertEquals("You have already rated this ride", TestSupport.post("https://rides.example/v1/api/review/submit",
            mapOf("user_id" to "u1001", "ride_id" to ride, "ratings[0][option_id]" to "1", "ratings[0][rating]" to "5")).getString("response"))
    }

    @Test
    fun aDeclinedCardComesBackToTheTripPageAndOpensTheFailedPayment() {
        TestSupport.signIn(app, "5550102")
        val page = tripPage("R1001")
        TestSupport.waitFor { text(page, R.id.trip_title_tv) == "Onride" }
        driver("R1001", "Finished")
        // The event carries 14.20, but the failed-payment screen later shows the server's total,
        // $7.00.
        xmpp("ride_completed", "R1001", "14.20")
        val paying = next(page, KotlinPaymentProcessingActivity::class.java)
        assertEquals(View.VISIBLE, paying.findViewById<View>(R.id.payment_waiting_layout).visibility)

        xmpp("payment_failed", "R1001")
        // A failed payment sends the user back to a new trip page, which finishes itself and opens
        // the failed-payment screen.
        val again = next(paying, KotlinTripPageActivity::class.java)
        TestSupport.waitFor { again.isFinishing }
        val failed = next(again, PaymentFailedMaintainActivity::class.java)
        assertEquals("Your card was declined", text(failed, R.id.failure_note_text))
        assertEquals("$7.00", text(failed, R.id.total_amount))
    }

    @Test
    fun aCancellationFeeDueIsPaidFromTheTripPageTheDashboardOpensThenTheDashboardStays() {
        // Rider u1003 signs in here; a card is then saved and billing set to pay, so the card
        // payment succeeds despite the reset.
        TestSupport.signIn(app, "7700900103", "+44")
        TestSupport.addCard("u1003", mapOf("number" to "5105105105105100", "exp_month" to "07", "exp_year" to "2031"))
        TestSupport.post("https://rides.example/_test/billing", mapOf("paid" to "1"))
        // Each call drains every started activity and keeps only trip pages, so other screens are
        // discarded and each intent is seen once.
        val trips = { generateSequence { shadowOf(app).nextStartedActivity }.filter { it.component!!.className == KotlinTripPageActivity::class.java.name }.toList() }
        // The dashboard opens the trip page for the fee on its own, with no intent given.
        val dashboard = Robolectric.buildActivity(KotlinQwikyDashboardActivity::class.java).also { opened.add(it) }.setup()
        var trip: Intent? = null
        // Keeps the first trip page found, since a later call to trips() would drain the queue
        // again.
        TestSupport.waitFor { trip = trips().firstOrNull() ?: trip; trip != null }
        assertEquals("R1002", trip!!.getStringExtra("rideID"))
        val page = start(KotlinTripPageActivity::class.java, trip!!)
        // The trip page sees the fee due, finishes, and opens the failed-payment screen.
        TestSupport.waitFor { page.isFinishing }
        val failed = next(page, PaymentFailedMaintainActivity::class.java)
        assertEquals("$5.00", text(failed, R.id.total_amount))

        failed.findViewById<View>(R.id.make_payment).performClick()
        val pay = next(failed, PaymentListPage_Swipe::class.java)
        // The payment list is told which case it is paying for through the page extra.
        assertEquals("onride_cancel", pay.intent.getStringExtra("page"))
        val list = pay.findViewById<ListView>(R.id.multiple_cards_listView)
        TestSupport.waitFor { list.childCount > 0 }
        // Picks the row of the card saved above by its last four digits, since other cards may be
        // listed.
        val row = (0 until list.childCount).first { list.getChildAt(it).findViewById<TextView>(R.id.card_no_resp).text.endsWith("5100") }
        list.performItemClick(list.getChildAt(row), row, row.toLong())
        TestSupport.waitFor { pay.isFinishing }
        assertEquals("Payment completed", ShadowToast.getTextOfLatestToast())
        assertEquals(KotlinQwikyDashboardActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
        // Resuming the dashboard again reruns its checks on resume. With the fee paid, no new trip
        // page may be started.
        dashboard.pause().resume()
        TestSupport.settle(2000)
        assertEquals(emptyList<Intent>(), trips())
    }
}
