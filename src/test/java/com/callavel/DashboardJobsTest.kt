/*
 * Drives the rider's dashboard, the place search and the screens they open under Robolectric,
 * checking which screens each tap starts, the extras those intents carry, and what the test
 * servers end up storing. Each test signs a rider in through TestSupport, opens screens with
 * Robolectric controllers and reads started activities and services from the application shadow's
 * queues. A finished screen's result reaches the screen that asked for it only when the test
 * passes its resultCode and resultIntent on with receiveResult. Maps come from
 * TestSupport.mapReady and are checked with Mockito verify. withMap also reports Google Play
 * services as available. Servers are reset before each test, and the dashboard's map handle is
 * closed after it.
 */
package com.callavel

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.callavel.NewKotlin.Di.repository.Services.XMPPService
import com.callavel.NewKotlin.Di.repository.db.model.ParentBookingmodel
import com.callavel.NewKotlin.Di.view.activity.KotlinConfirmBookingActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinLocationSearchActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinPaymentListActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinSplashActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinTripPageActivity
import com.callavel.NewKotlin.Di.view.activity.Pojo.Homeaddresslistpojo
import com.callavel.NewKotlin.Di.view.activity.SplitFareRequestActivity.KotlinSplitFareRequestActivity
import com.callavel.NewKotlin.Di.viewmodel.DashboardViewModel
import com.callavel.app.AboutUs
import com.callavel.app.AddPickupLocation
import com.callavel.app.CabilyMoney
import com.callavel.app.FavoriteAdd
import com.callavel.app.FavoriteList
import com.callavel.app.FeedBackPage
import com.callavel.app.InviteAndEarn
import com.callavel.app.MyRides
import com.callavel.app.ProfilePage
import com.callavel.app.RateCard
import com.callavel.app.pickupwitplacesea
import com.callavel.utils.SessionManager
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito
import org.mockito.Mockito.times
import org.mockito.Mockito.verify
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Issue 7, the dashboard's and the place search's jobs, through the screens as the app opens them, against the
 * server stand-ins. The device's map and geocoder are stand-ins from the test side.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class DashboardJobsTest {
    /**
     * The Robolectric application. Its shadow queues every activity and service started during the
     * test, and started() and the services check read those queues.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Set only by dashboard() and kept open for the whole test, so verify can run against the map
     * at any point. It stays null when a test opens the dashboard with open(), and then closeMap
     * has nothing to close.
     */
    private var dashboardMap: Pair<GoogleMap, AutoCloseable>? = null

    @Before
    fun setUp() {
        // Every test starts from the same seeded bookings, drivers and favourites, so server-side
        // effects of one test cannot reach another.
        TestSupport.resetServers()
        TestSupport.deviceAt(app)
    }

    @After
    fun closeMap() {
        // Closes the map handle only when dashboard() ran; the safe call skips it otherwise.
        dashboardMap?.second?.close()
    }

    /**
     * Each nextStartedActivity call removes the intent it returns, and generateSequence stops at
     * the first null. A second call therefore sees only intents started since the first, so a test
     * must keep what it drains if it needs it later.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Drains the whole queue and keeps the last intent for the given class, dropping the rest. It
     * throws NoSuchElementException if no such screen was started, and the non-null assertion on
     * component fails for an intent without a component.
     */
    private fun started(screen: Class<*>): Intent = started().last { it.component!!.className == screen.name }

    /** Hands the screen the stand-in map for a while, on a device with Google Play services. */
    private fun <T> withMap(screen: OnMapReadyCallback, use: (GoogleMap) -> T): T =
        Mockito.mockStatic(GooglePlayServicesUtil::class.java).use { gms ->
            gms.`when`<Int> { GooglePlayServicesUtil.isGooglePlayServicesAvailable(any()) }.thenReturn(ConnectionResult.SUCCESS)
            // The map handle is closed in finally, so the map is released even when use throws.
            // The static Play services mock is closed afterwards by the enclosing use block.
            val (map, handle) = TestSupport.mapReady(screen)
            try { use(map) } finally { handle.close() }
        }

    /**
     * setup() runs create, start, postCreate, resume and visible in one call, so no map is handed
     * over before the first resume, unlike dashboard().
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** The dashboard, its map ready before the first resume (for the whole test). */
    private fun dashboard(): ActivityController<KotlinQwikyDashboardActivity> {
        // Stops after onCreate so that the map can be handed to the activity before onStart and
        // the first resume.
        val c = Robolectric.buildActivity(KotlinQwikyDashboardActivity::class.java).create()
        // Kept in the field so tests can verify calls on the map and so the handle is closed in
        // @After.
        dashboardMap = TestSupport.mapReady(c.get())
        return c.start().postCreate(null).resume().visible()
    }

    /** Types the query in the place search opened with this intent and picks the first place offered. */
    private fun pick(intent: Intent, query: String): ActivityController<KotlinLocationSearchActivity> {
        // Fails early if the intent does not target the place search.
        assertEquals(KotlinLocationSearchActivity::class.java.name, intent.component!!.className)
        val c = open(KotlinLocationSearchActivity::class.java, intent)
        c.get().findViewById<EditText>(R.id.location_search_editText).setText(query)
        val list = c.get().findViewById<RecyclerView>(R.id.location_search_listView)
        // Results arrive asynchronously after typing. The elvis operator treats an adapter that is
        // not set yet as zero rows.
        TestSupport.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // The click goes to the title view inside the first row, not to the row itself.
        TestSupport.rows(list)[0].findViewById<View>(R.id.listrow_address_list_text_view_title).performClick()
        // Choosing a place finishes the search screen. Callers read the choice from the returned
        // controller's resultCode and resultIntent.
        TestSupport.waitFor { c.get().isFinishing }
        return c
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun opensForTheSignedInRiderAndShowsTheSplitRequestTheSplashSavedOnce() {
        // Signs in with a phone number and a country code. The later tests pass fewer arguments.
        TestSupport.signIn(app, "7700900103", "+44")
        open(KotlinSplashActivity::class.java)
        // peek leaves the intent in the queue, so the next line can still drain it.
        TestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // Everything the splash started is drained here, so started() later in this test sees only
        // what the dashboard starts.
        val next = started(KotlinQwikyDashboardActivity::class.java)

        val dash = open(KotlinQwikyDashboardActivity::class.java, next).get()
        assertEquals("Chen Li", text(dash, R.id.profile_name))
        // The service list is passed as the assertion message, so a failure shows which services
        // did start.
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
        assertTrue(services.toString(), XMPPService::class.java.name in services)
        // Exactly one split fare request must have been started, carrying the ride id and an
        // instruction text.
        val split = started().filter { it.component!!.className == KotlinSplitFareRequestActivity::class.java.name }
        assertEquals(1, split.size)
        assertEquals("R1001", split[0].getStringExtra("ride_id"))
        assertTrue(split[0].getStringExtra("instruction")!!.startsWith("Your share is"))

        // A second dashboard, opened without the splash's intent, starts no split request, so the
        // request is shown only once.
        open(KotlinQwikyDashboardActivity::class.java)
        assertTrue(started().none { it.component!!.className == KotlinSplitFareRequestActivity::class.java.name })
    }

    @Test
    fun nearbyCarsTheGiftButtonAndTheOngoingRideOpenedOncePerReturn() {
        // This rider owns ride R1001, which the dashboard answer reports as ongoing.
        TestSupport.signIn(app, "5550102")
        val c = dashboard()
        // The session holds no gift mode (no splash ran): the answer's gift_ride_mode "on" shows the button.
        val gift = c.get().findViewById<View>(R.id.iv_giftride)
        TestSupport.waitFor { gift.visibility == View.VISIBLE }
        // Four of the five seeded drivers are free (the fifth drives this rider's ride R1001).
        verify(dashboardMap!!.first, times(4)).addMarker(any())
        val trips = started().filter { it.component!!.className == KotlinTripPageActivity::class.java.name }
        // The ongoing ride opens the trip page exactly once on the first resume, with rideID
        // R1001.
        assertEquals(listOf("R1001"), trips.map { it.getStringExtra("rideID") })

        // Back on the dashboard: the next answer opens the trip page once, not once per earlier return.
        c.pause().resume()
        // Intents are collected until the first one arrives. After that, the test waits a further
        // 1000 ms and drains again, so a late duplicate would also be counted.
        val again = ArrayList<Intent>()
        TestSupport.waitFor { again += started(); again.isNotEmpty() }
        TestSupport.settle(1000)
        again += started()
        // Exactly one intent, the trip page, may follow a single pause and resume.
        assertEquals(listOf(KotlinTripPageActivity::class.java.name), again.map { it.component!!.className })

        // A drivers answer that cannot be read ends in an error.
        TestSupport.failing("map/drivers", 200)
        var seen: Resource<ParentBookingmodel>? = null
        // Gets the ViewModel through the activity's own factory, scoped to the activity, and calls
        // it directly with a rider id and coordinates. observeForever needs no lifecycle owner.
        ViewModelProviders.of(c.get(), c.get().viewModelFactory).get(DashboardViewModel::class.java)
            .getmapdriversResponse("u1002", "37.7749", "-122.4194").observeForever { seen = it }
        // Waits until the LiveData emits an ERROR status for the unreadable reply.
        TestSupport.waitFor { seen?.status == Status.ERROR }
    }

    @Test
    fun pickupAtTheCurrentPositionByTheButtonAndBySearchThenSavedAsAFavourite() {
        TestSupport.signIn(app)
        val c = dashboard()
        val dash = c.get()
        // Before any fix arrives, the pickup text shows the coordinates the dashboard starts from.
        assertEquals("Near 37.7749, -122.4194", text(dash, R.id.pickup_address_tv))

        // The fix's time is set to now so the location reads as current.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 37.7793; longitude = -122.4192; time = System.currentTimeMillis()
        })
        // Gives the location listener time to deliver the new fix before the button is tapped.
        TestSupport.settle(200)
        dash.findViewById<View>(R.id.current_location_imageview).performClick()
        assertEquals("Near 37.7793, -122.4192", text(dash, R.id.pickup_address_tv))
        // Expects two camera moves: one when the dashboard opened and one after the
        // current-location button.
        verify(dashboardMap!!.first, times(2)).moveCamera(any())

        dash.findViewById<View>(R.id.pickup_address_layout).performClick()
        val search = started(KotlinLocationSearchActivity::class.java)
        // The position extra is -2 when the search is opened for the pickup field.
        assertEquals("-2", search.getStringExtra("position"))
        // A place nobody knows: the empty-result view.
        val none = open(KotlinLocationSearchActivity::class.java, search).get()
        none.findViewById<EditText>(R.id.location_search_editText).setText("atlantis")
        TestSupport.waitFor { none.findViewById<View>(R.id.add_location_layout).visibility == View.VISIBLE }

        // pick opens a fresh search screen from the same intent and chooses the first result.
        val loc = pick(search, "union square").get()
        // Passes the search result on to the dashboard, which then shows the chosen address as the
        // pickup.
        shadowOf(dash).receiveResult(search, shadowOf(loc).resultCode, shadowOf(loc).resultIntent)
        assertEquals("Union Square, 333 Post St, San Francisco, CA", text(dash, R.id.pickup_address_tv))

        dash.findViewById<View>(R.id.pickup_address_fav_layout).performClick()
        val fav = open(FavoriteAdd::class.java, started(FavoriteAdd::class.java)).get()
        assertEquals("Union Square, 333 Post St, San Francisco, CA", text(fav, R.id.favorite_add_address))
        fav.findViewById<View>(R.id.favorite_add_save).performClick()
        // Saving without a title is refused with a toast, and the screen stays open.
        assertEquals(app.getString(R.string.favorite_add_enter_title), ShadowToast.getTextOfLatestToast())
        fav.findViewById<EditText>(R.id.favorite_add_title_edittext).setText("Shopping")
        fav.findViewById<View>(R.id.favorite_add_save).performClick()
        // Confirming the success dialog finishes the favourite screen.
        dialog(R.string.success).findViewById<View>(R.id.pk_dialog_positive).performClick()
        assertTrue(fav.isFinishing)
        // Reads the favourites straight from the server. single fails unless exactly one entry is
        // titled Shopping.
        val places = TestSupport.post("https://rides.example/v1/api/favourite/location/display", mapOf("user_id" to "u1001"))
            .getJSONObject("response").getJSONArray("locations")
        val saved = (0 until places.length()).map { places.getJSONObject(it) }.single { it.getString("title") == "Shopping" }
        // The latitude is stored and returned as a string.
        assertEquals("37.788", saved.getString("latitude"))
    }

    @Test
    fun aSingleDropAndTheMultiStopEditorOpenConfirmBooking() {
        TestSupport.signIn(app)
        val dash = dashboard().get()
        dash.findViewById<View>(R.id.drop_address_layout).performClick()
        // With a single drop, the search itself starts confirm booking; no result is passed back
        // to the dashboard.
        pick(started(KotlinLocationSearchActivity::class.java), "ferry")
        val confirm = started(KotlinConfirmBookingActivity::class.java)
        // The pickup stays at the start position because it was never changed.
        assertEquals("Near 37.7749, -122.4194", confirm.getStringExtra("pickupaddress"))
        assertEquals("Ferry Building, 1 Ferry Building, San Francisco, CA", confirm.getStringExtra("dropaddress"))
        assertEquals("37.7955", confirm.getStringExtra("droplat"))

        // Opens the multi-stop editor in place on the dashboard.
        dash.findViewById<View>(R.id.stop_add_layout).performClick()
        val list = dash.findViewById<ListView>(R.id.address_listview)
        // Builds a fresh row view from the adapter on each call, so clicks reach the adapter's
        // listeners rather than a row on screen.
        fun row(i: Int) = list.adapter.getView(i, null, list)
        fun fill(i: Int, query: String) {
            row(i).findViewById<View>(R.id.address).performClick()
            val search = started(KotlinLocationSearchActivity::class.java)
            // For the editor, the position extra is the row index as a string.
            assertEquals("$i", search.getStringExtra("position"))
            val loc = pick(search, query).get()
            shadowOf(dash).receiveResult(search, shadowOf(loc).resultCode, shadowOf(loc).resultIntent)
        }
        fun done(): String? {
            dash.findViewById<View>(R.id.done_layout).performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        // The editor starts with two rows: one stop and the drop.
        assertEquals(2, list.adapter.count)
        // Done with an empty stop gives the Add_a_stop toast. With the stop filled but no drop, it
        // gives enter_drop.
        assertEquals(app.getString(R.string.Add_a_stop), done())
        fill(0, "coit")
        assertEquals(app.getString(R.string.enter_drop), done())
        fill(1, "oracle")
        row(1).findViewById<View>(R.id.close_layout).performClick()   // "+": a second stop before the drop
        assertEquals(3, list.adapter.count)
        row(2).findViewById<View>(R.id.close_layout).performClick()   // no third stop
        assertEquals(3, list.adapter.count)
        assertEquals(app.getString(R.string.Add_a_stop), done())
        row(1).findViewById<View>(R.id.close_layout).performClick()   // "x" removes the empty stop
        assertEquals(2, list.adapter.count)
        // Adds an empty stop at index 1 again, which moves the drop to index 2. That is why the
        // stops come back as Coit, Dolores, Oracle.
        row(1).findViewById<View>(R.id.close_layout).performClick()
        fill(1, "dolores")
        done()
        val booking = started(KotlinConfirmBookingActivity::class.java)
        @Suppress("UNCHECKED_CAST")
        val stops = booking.getBundleExtra("BUNDLE")!!.getSerializable("ARRAYLIST") as ArrayList<Homeaddresslistpojo>
        assertEquals(listOf("Coit Tower", "Mission Dolores Park", "Oracle Park"), stops.map { it.getAddress().substringBefore(",") })
        // droplat is the last row's latitude (Oracle Park), not the first stop's.
        assertEquals("37.7786", booking.getStringExtra("droplat"))
        val drop = stops.last().getAddress()

        // Back from booking, the editor is reset and the drop's heart saves the last drop.
        shadowOf(dash).receiveResult(booking, Activity.RESULT_OK, Intent())
        assertEquals(View.VISIBLE, dash.findViewById<View>(R.id.drop_address_layout).visibility)
        dash.findViewById<View>(R.id.drop_fav_layout).performClick()
        val fav = started(FavoriteAdd::class.java)
        // The drop's heart hands FavoriteAdd the last drop from the multi-stop booking.
        assertEquals(drop, fav.getStringExtra("Intent_Address"))
    }

    @Test
    fun giftToggleAfterThePaymentPromptWalletInTheMenuAndTheDrawerScreens() {
        TestSupport.signIn(app)
        val dash = dashboard().get()
        val menu = dash.findViewById<RecyclerView>(R.id.menulist)
        // The wallet amount arrives asynchronously. Once the session holds a value, the menu row
        // can show it.
        TestSupport.waitFor { SessionManager(app).GetWalletAmount() != "" }
        // Menu row 2 carries the wallet amount.
        assertEquals("$25.00", TestSupport.rows(menu)[2].findViewById<TextView>(R.id.wallet_amount).text.toString())

        // Cash is the default payment: a gift ride asks for another payment method first.
        dash.findViewById<View>(R.id.iv_giftride).performClick()
        val prompt = ShadowDialog.getLatestDialog()
        // With cash as the payment method, the gift button opens this prompt instead of toggling.
        assertEquals(app.getString(R.string.paymnet_chnage_txt), prompt.findViewById<TextView>(R.id.pk_dialog_message).text.toString())
        prompt.findViewById<View>(R.id.pk_dialog_positive).performClick()
        val payIntent = started(KotlinPaymentListActivity::class.java)
        // The page extra tells the payment list that it was opened from the home screen.
        assertEquals("Home", payIntent.getStringExtra("page"))
        val pay = open(KotlinPaymentListActivity::class.java, payIntent).get()
        val methods = pay.findViewById<RecyclerView>(R.id.payment_list_recycleview)
        TestSupport.waitFor { (methods.adapter?.itemCount ?: 0) > 0 }
        // single fails unless exactly one listed method is labelled Wallet.
        TestSupport.rows(methods).single { it.findViewById<TextView>(R.id.card_no_resp).text == "Wallet" }.findViewById<View>(R.id.main_view).performClick()
        // Only waits for the success dialog. It is not dismissed.
        dialog(R.string.success)

        val icon = dash.findViewById<ImageView>(R.id.iv_giftride1)
        dash.findViewById<View>(R.id.iv_giftride).performClick()
        // The first tap after switching to the wallet turns gifting on, which changes the icon and
        // stores "true" in the session. The second tap turns it off again.
        assertEquals(R.drawable.gift_icon, shadowOf(icon.drawable).createdFromResId)
        assertEquals("true", SessionManager(app).getGiftRideStatus()["gift_ride_status"])
        dash.findViewById<View>(R.id.iv_giftride).performClick()
        assertEquals(R.drawable.icon_gift, shadowOf(icon.drawable).createdFromResId)

        dash.findViewById<View>(R.id.opendrawer).performClick()
        // Rows 1 to 8 are tapped in turn. Each tap drains the queue and keeps the screen it
        // started, so every row must start at least one activity.
        val screens = (1..8).map { TestSupport.rows(menu)[it].performClick(); started().last().component!!.className }
        assertEquals(listOf(MyRides::class.java, CabilyMoney::class.java, FavoriteList::class.java, KotlinPaymentListActivity::class.java,
            InviteAndEarn::class.java, RateCard::class.java, FeedBackPage::class.java, AboutUs::class.java).map { it.name }, screens)
        dash.findViewById<View>(R.id.profile_layout).performClick()
        assertEquals(ProfilePage::class.java.name, started().last().component!!.className)
    }

    /** The shown PkDialog titled so, once it is up. */
    private fun dialog(title: Int): android.app.Dialog {
        // Matches only a dialog that is showing with this title. The safe calls and the comparison
        // with true cover the case where no dialog exists yet or there is no title view.
        TestSupport.waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<TextView>(R.id.pk_dialog_title)?.text == app.getString(title) } == true }
        return ShadowDialog.getLatestDialog()
    }

    /** The rider moves the stand-in map's camera: first where the screen itself put it, then on to each point. */
    private fun moveCamera(map: GoogleMap, vararg to: LatLng) {
        val moved = ArgumentCaptor.forClass(GoogleMap.OnCameraChangeListener::class.java)
        // verify with no count fails unless the screen set the camera listener exactly once.
        verify(map).setOnCameraChangeListener(moved.capture())
        // Each point is sent as zoom 17 with no tilt or bearing, followed by a 300 ms pause so the
        // screen can look up and show the address.
        to.forEach { moved.value.onCameraChange(CameraPosition(it, 17f, 0f, 0f)); TestSupport.settle(300) }
    }

    @Test
    fun homeAndWorkAddedInAddPickupLocationByMapAndBySearchThenTakenFromTheSession() {
        TestSupport.signIn(app, "5550102")
        // The dashboard is opened without a map, since only its pickup field is needed.
        open(KotlinQwikyDashboardActivity::class.java).get().findViewById<View>(R.id.pickup_address_layout).performClick()
        val search = started(KotlinLocationSearchActivity::class.java)
        val loc = open(KotlinLocationSearchActivity::class.java, search).get()
        // Taps a shortcut on the search screen, checks the title passed to AddPickupLocation, lets
        // choose set the place, confirms the success dialog and passes the result back to the
        // search.
        fun add(shortcut: Int, title: String, choose: (AddPickupLocation, GoogleMap) -> Unit) {
            loc.findViewById<View>(shortcut).performClick()
            val intent = started(AddPickupLocation::class.java)
            assertEquals(title, intent.getStringExtra("title"))
            val add = open(AddPickupLocation::class.java, intent).get()
            // The lambda serves as the map callback and hands the map to the screen's loadMap.
            withMap({ add.loadMap(it) }) { choose(add, it) }
            add.findViewById<View>(R.id.drop_location_select_done_layout).performClick()
            dialog(R.string.success).findViewById<View>(R.id.pk_dialog_positive).performClick()
            shadowOf(loc).receiveResult(intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        }
        add(R.id.rel_home, "Home") { add, map ->
            moveCamera(map, LatLng(37.7749, -122.4194), LatLng(37.7694, -122.4862))
            TestSupport.waitFor { text(add, R.id.setmylocation) == "Near 37.7694, -122.4862" }
        }
        add(R.id.rel_work, "Work") { add, _ ->
            val query = add.findViewById<EditText>(R.id.drop_location_select_drop_address)
            query.setText("oracle")
            val list = add.findViewById<ListView>(R.id.list_item)
            TestSupport.waitFor { (list.adapter?.count ?: 0) > 0 }
            // A place whose details cannot be had is not taken: Done waits for them.
            val done = add.findViewById<View>(R.id.drop_location_select_done_layout)
            TestSupport.waitFor { done.isEnabled }
            // While place details fail, clicking a suggestion leaves Done disabled.
            TestSupport.failing("maps/api/place/details/json")
            list.performItemClick(null, 0, 0)
            TestSupport.settle(500)
            assertFalse(done.isEnabled)
            // With the endpoint set again using 0, the same click is accepted and the query field
            // is cleared.
            TestSupport.failing("maps/api/place/details/json", 0)
            list.performItemClick(null, 0, 0)
            TestSupport.waitFor { query.text.isEmpty() }
        }
        assertEquals("Near 37.7694, -122.4862", text(loc, R.id.place_search_single_textview_home))
        assertEquals("Oracle Park, 24 Willie Mays Plaza, San Francisco, CA", text(loc, R.id.place_search_single_textview_work))
        // The server now holds both entries, keyed by title, with their latitudes as strings.
        val places = TestSupport.post("https://rides.example/v1/api/favourite/location/display", mapOf("user_id" to "u1002"))
            .getJSONObject("response").getJSONArray("locations")
        assertEquals(mapOf("Home" to "37.7694", "Work" to "37.7786"),
            (0 until places.length()).associate { places.getJSONObject(it).let { p -> p.getString("title") to p.getString("latitude") } })

        // Both now come from the session, whatever the server holds.
        TestSupport.resetServers()
        val again = open(KotlinLocationSearchActivity::class.java, search).get()
        again.findViewById<View>(R.id.rel_work).performClick()
        // Tapping the shortcut finishes the search with the work address and latitude in the
        // result intent.
        assertEquals("Oracle Park, 24 Willie Mays Plaza, San Francisco, CA", shadowOf(again).resultIntent.getStringExtra("address"))
        assertEquals("37.7786", shadowOf(again).resultIntent.getStringExtra("latitude"))
    }

    @Test
    fun aFavouriteAndAPointOnTheMapGoOnToConfirmBookingWhichTheSearchReplaces() {
        TestSupport.signIn(app)
        open(KotlinQwikyDashboardActivity::class.java).get().findViewById<View>(R.id.drop_address_layout).performClick()
        val loc = open(KotlinLocationSearchActivity::class.java, started(KotlinLocationSearchActivity::class.java)).get()
        // For this rider, the home and work shortcuts come from the server's seeded favourites.
        TestSupport.waitFor { text(loc, R.id.place_search_single_textview_home) == "Mission Dolores Park, San Francisco, CA" }
        assertEquals("Ferry Building, San Francisco, CA", text(loc, R.id.place_search_single_textview_work))

        loc.findViewById<View>(R.id.rel_favorite).performClick()
        val favIntent = started(FavoriteList::class.java)
        val favs = open(FavoriteList::class.java, favIntent).get()
        val list = favs.findViewById<ListView>(R.id.favorite_list_listview)
        // Waits for both seeded favourites, then picks the second one.
        TestSupport.waitFor { (list.adapter?.count ?: 0) == 2 }
        list.performItemClick(null, 1, 1)
        // Once the favourite reaches the search, the search starts confirm booking and finishes
        // itself.
        shadowOf(loc).receiveResult(favIntent, shadowOf(favs).resultCode, shadowOf(favs).resultIntent)
        val booking = started(KotlinConfirmBookingActivity::class.java)
        assertEquals("Ferry Building, San Francisco, CA", booking.getStringExtra("dropaddress"))
        assertTrue(loc.isFinishing)

        // Tapping the drop on confirm booking opens the search, which sends the new point back to it.
        val confirm = Robolectric.buildActivity(KotlinConfirmBookingActivity::class.java, booking).create()
        withMap(confirm.get()) { map ->
            val tap = ArgumentCaptor.forClass(GoogleMap.OnMarkerClickListener::class.java)
            verify(map).setOnMarkerClickListener(tap.capture())
            // A marker titled "drop" stands for a tap on the drop point.
            tap.value.onMarkerClick(Mockito.mock(Marker::class.java).also { Mockito.`when`(it.title).thenReturn("drop") })
        }
        confirm.destroy()
        val edit = started(KotlinLocationSearchActivity::class.java)
        // The search opened from confirm booking gets the position drop_edit.
        assertEquals("drop_edit", edit.getStringExtra("position"))

        val loc2 = open(KotlinLocationSearchActivity::class.java, edit).get()
        // Opens the map picker instead of the text search.
        loc2.findViewById<View>(R.id.set_location_map).performClick()
        val mapIntent = started(pickupwitplacesea::class.java)
        val point = open(pickupwitplacesea::class.java, mapIntent).get()
        withMap({ point.loadMap(it) }) { moveCamera(it, LatLng(37.7749, -122.4194), LatLng(37.8024, -122.4058)) }
        TestSupport.waitFor { text(point, R.id.setmylocation) == "Near 37.8024, -122.4058" }
        point.findViewById<View>(R.id.drop_location_select_done_layout).performClick()
        // Passes the picked point back to the search, which then starts confirm booking again.
        shadowOf(loc2).receiveResult(mapIntent, shadowOf(point).resultCode, shadowOf(point).resultIntent)
        val rebooked = started(KotlinConfirmBookingActivity::class.java)
        assertEquals("Near 37.8024, -122.4058", rebooked.getStringExtra("dropaddress"))
        // The pickup address carries over unchanged from the first booking.
        assertEquals(booking.getStringExtra("pickupaddress"), rebooked.getStringExtra("pickupaddress"))
        // The flags must be exactly CLEAR_TOP and SINGLE_TOP, which bring an existing confirm
        // booking screen back to the top instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, rebooked.flags)
    }
}
