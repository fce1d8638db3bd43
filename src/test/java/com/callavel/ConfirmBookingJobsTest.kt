/*
 * Robolectric tests that drive KotlinConfirmBookingActivity from an intent carrying a pickup, a
 * drop and optional stops. They check the bottom sheet, the map and the screens the activity
 * starts. Each test signs in through TestSupport, opens the screen with open(), waits for the
 * sheet in sheetShown() and acts through the helpers below. Started screens are built with
 * follow(), and their results are fed back with returnFrom(). The GoogleMap comes from
 * TestSupport.mapReady, and every addMarker call is recorded in placed, so marker and car checks
 * read that list rather than the map. Booked rides are checked against the server's own track
 * answer.
 */
package com.callavel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callavel.NewKotlin.Di.module.AppModule
import com.callavel.NewKotlin.Di.repository.DashboardRepository
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref
import com.callavel.NewKotlin.Di.utils.AppExecutors
import com.callavel.NewKotlin.Di.view.activity.KotlinConfirmBookingActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinLocationSearchActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinPaymentListActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinTripPageActivity
import com.callavel.NewKotlin.Di.view.activity.Pojo.Homeaddresslistpojo
import com.callavel.NewKotlin.Di.view.activity.Pojo.XmppDataPojo
import com.callavel.app.CouponPage
import com.callavel.app.GiftrideActivity
import com.callavel.app.PaymentListPage_Swipe
import com.callavel.app.TimerPage
import com.callavel.utils.SessionManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito
import org.mockito.Mockito.atLeast
import org.mockito.Mockito.verify
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** Issue 8: the confirm-booking screen's jobs, through its own screens, against the server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ConfirmBookingJobsTest {
    private lateinit var app: Application
    /**
     * Replaced on each open(); this is the map whose addMarker is stubbed.
     */
    private lateinit var map: GoogleMap
    private lateinit var screen: ActivityController<KotlinConfirmBookingActivity>
    /**
     * Returned with the map by TestSupport.mapReady. tearDown closes it, and a test that opens the
     * screen twice closes the first one itself.
     */
    private var renderer: AutoCloseable? = null
    /**
     * Holds each MarkerOptions passed to addMarker together with the Marker mock returned for it,
     * in the order the markers were placed.
     */
    private val placed = mutableListOf<Pair<MarkerOptions, Marker>>()
    /**
     * Set by storePayments. sheetShown then also waits for the stored default payment to replace
     * the "Add payment method" label.
     */
    private var stored = false
    /**
     * This is a getter, so after a second open() it returns the activity of the current
     * controller.
     */
    private val cb get() = screen.get()

    private val union = arrayOf("Union Square, San Francisco, CA", "37.788", "-122.4075")
    private val coit = arrayOf("Coit Tower, San Francisco, CA", "37.8024", "-122.4058")
    private val ferry = arrayOf("Ferry Building, San Francisco, CA", "37.7955", "-122.3937")
    private val oracle = arrayOf("Oracle Park, San Francisco, CA", "37.7786", "-122.3893")
    private val sfo = arrayOf("San Francisco International Airport, San Francisco, CA 94128", "37.6213", "-122.379")

    @Before
    fun setUp() {
        // Server state is reset before signIn and deviceAt, so each test starts the same
        // regardless of what an earlier test booked or set.
        TestSupport.resetServers()
        app = RuntimeEnvironment.getApplication()
        TestSupport.signIn(app)
        TestSupport.deviceAt(app)
    }

    @After
    fun tearDown() {
        // renderer is null when a test never reached open().
        renderer?.close()
    }

    /** The payment methods as the dashboard keeps them: payment/list saved in the app's database. */
    private fun storePayments() {
        val m = AppModule()
        val db = m.provideDb(app)
        var saved = false
        // Runs the dashboard repository's own payment-list download into the app database that the
        // screen reads, so the default payment comes from the same place it does in the app.
        DashboardRepository(AppExecutors(), db, SessionPref(app), m.provideApiService(), SessionManager(app)).getPaymentListData()
        // observeForever needs no lifecycle. saved stays true once any non-empty list has been
        // seen, even if later emissions are empty.
        db.paymentlistDao().getPaymentlist().observeForever { saved = saved || !it.isNullOrEmpty() }
        TestSupport.waitFor { saved }
        stored = true
    }

    /**
     * Stops go to the screen as a serializable ArrayList under "ARRAYLIST" inside a Bundle named
     * "BUNDLE", followed by the drop itself; for example, open(union, ferry, coit) sends [coit,
     * ferry]. answered = false skips the wait for the bottom sheet, for tests where the estimate
     * never arrives.
     */
    private fun open(pickup: Array<String>, drop: Array<String>, vararg stops: Array<String>, answered: Boolean = true) {
        val intent = Intent(app, KotlinConfirmBookingActivity::class.java)
            .putExtra("pickupaddress", pickup[0]).putExtra("pickuplat", pickup[1]).putExtra("pickuplong", pickup[2])
            .putExtra("dropaddress", drop[0]).putExtra("droplat", drop[1]).putExtra("droplong", drop[2])
        if (stops.isNotEmpty()) {
            val rows = ArrayList((stops.toList() + listOf(drop)).map { p ->
                Homeaddresslistpojo().apply { setaddress(p[0]); setlatitude(p[1]); setlongitude(p[2]) }
            })
            intent.putExtra("BUNDLE", Bundle().apply { putSerializable("ARRAYLIST", rows) })
        }
        // The activity is only created here, so the map can be obtained and addMarker stubbed
        // before the screen is started and resumed.
        screen = Robolectric.buildActivity(KotlinConfirmBookingActivity::class.java, intent).create()
        val (m, r) = TestSupport.mapReady(cb)
        map = m; renderer = r
        // Each addMarker call answers with a new Marker mock and records it, with its options, in
        // placed. Later checks can therefore ask a particular marker whether remove was called on
        // it.
        Mockito.doAnswer { call ->
            Mockito.mock(Marker::class.java).also { placed += call.getArgument<MarkerOptions>(0) to it }
        }.`when`(map).addMarker(any())
        screen.start().postCreate(null).resume().visible()
        if (answered) sheetShown()
    }

    private fun sheetShown() {
        // Waits for the bottom sheet to become visible before reading anything on it.
        TestSupport.waitFor { cb.findViewById<View>(R.id.bottom_sheet_layout).visibility == View.VISIBLE }
        // The stored default payment is read from the database after the route.
        if (stored) TestSupport.waitFor { text(cb, R.id.payment_name_tv) != "Add payment method" }
        // Lets posted work finish for 300 ms so that the assertions see the settled sheet.
        TestSupport.settle(300)
    }

    /** Untitled markers still on the map other than the stops: the cars. */
    private fun cars(vararg not: Array<String>) = placed.filter { (o, m) ->
        o.title == null && Mockito.mockingDetails(m).invocations.none { it.method.name == "remove" } &&
            not.none { o.position == LatLng(it[1].toDouble(), it[2].toDouble()) }
    }.map { it.first.position }.toSet()

    /**
     * Collects text depth-first in child order. Only each TextView's own visibility is checked, so
     * a GONE or INVISIBLE TextView is skipped, while text inside a hidden parent still counts.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else if (v is TextView && v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()

    /**
     * Produces one string per category row, with its visible texts joined by " | ", for example
     * "Mini | 4 | $6.88 | Nearest Mini is 3 mins Away".
     */
    private fun categories() = TestSupport.rows(cb.findViewById(R.id.category_recycler)).map { texts(it).joinToString(" | ") }

    private fun tapRow(list: RecyclerView, clickId: Int, label: String) {
        // This is a lambda, not a value, so each check looks at the rows bound at that moment. The
        // label matches as a substring of any visible text, such as "4242" inside a card row.
        val row = { TestSupport.rows(list).firstOrNull { row -> texts(row).any { label in it } } }
        TestSupport.waitFor { row() != null }
        // The click goes to the view clickId inside the row, not to the row itself.
        row()!!.findViewById<View>(clickId).performClick()
        TestSupport.settle(200)
    }

    private fun pickCategory(name: String) {
        tapRow(cb.findViewById(R.id.category_recycler), R.id.main_view, name)
        // Waits until the picked row's text contains "Away", meaning its ETA line has arrived.
        // first throws NoSuchElementException if no row starts with the name.
        TestSupport.waitFor { categories().first { it.startsWith(name) }.contains("Away") }
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun click(a: Activity, id: Int) {
        // Every click is followed by 200 ms of settling, so posted work runs before the next
        // assertion.
        a.findViewById<View>(id).performClick()
        TestSupport.settle(200)
    }

    /**
     * Always reads the most recent dialog; once a dialog has been replaced, the old one is no
     * longer read.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        TestSupport.settle(200)
    }

    /** The screen the app started last, opened with the intent it was started with. */
    private fun <T : Activity> follow(cls: Class<T>): Pair<Intent, ActivityController<T>> {
        // Waits for a start, then takes it with nextStartedActivity, which removes it from the
        // queue. A later follow or assertNull therefore sees only newer starts.
        TestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // setup() creates, starts, resumes and shows the screen with the very intent the app sent.
        return intent to Robolectric.buildActivity(cls, intent).setup()
    }

    /** Hands a finished screen's result back to the confirm-booking screen that started it. */
    private fun returnFrom(started: Intent, done: Activity) {
        // The finished screen must have called finish.
        assertTrue(done.isFinishing)
        // receiveResult matches the original intent to find the request code, then delivers the
        // screen's result code and data.
        shadowOf(cb).receiveResult(started, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        TestSupport.settle(300)
    }

    private fun confirmEstimate(): Intent {
        // Confirming the estimate dialog starts the booking; the started intent carries the new
        // ride id as "ride_ID".
        dialogClick(R.id.confirm_btn)
        TestSupport.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Reads a booked ride back from the server, so amounts and passenger counts are checked as the
     * server stored them, not as the screen displays them.
     */
    private fun ride(rideId: String) = TestSupport.post("https://rides.example/v1/api/booking/track/user",
        mapOf("ride_id" to rideId)).getJSONObject("response")

    @Test
    fun openShowsEstimateWithStopsRouteMarkersCategoriesAndDefaultPayment() {
        storePayments()
        open(union, ferry, coit)
        // Fares run through the stop (straight to the Ferry Building a Mini is the $5.00 minimum).
        assertEquals(listOf("Mini | 4 | \$6.88 | Nearest Mini is 3 mins Away", "Sedan | 4 | \$9.63 | Nearest Sedan is 1 mins Away",
            "Pool | 2 | \$4.71 | Nearest Pool is 4 mins Away"), categories())
        assertEquals("Arriving in 3 mins", text(cb, R.id.driver_arrival_time_show_tv))
        assertEquals("Ride Now Mini", text(cb, R.id.ride_now_tv))
        assertEquals("Cash", text(cb, R.id.payment_name_tv))
        // Only the pickup and drop markers carry titles. The stop marker is untitled, which is why
        // cars(coit) leaves out its position.
        val labels = placed.map { it.first }.filter { it.title != null }.map { it.title to it.position }.toSet()
        assertEquals(setOf("pick up" to LatLng(37.788, -122.4075), "drop" to LatLng(37.7955, -122.3937)), labels)
        assertTrue(placed.any { it.first.position == LatLng(37.8024, -122.4058) })
        // The untitled markers left besides the Coit Tower stop are exactly two car positions.
        assertEquals(setOf(LatLng(37.7793, -122.4192), LatLng(37.7712, -122.4135)), cars(coit))
        val lines = ArgumentCaptor.forClass(PolylineOptions::class.java)
        verify(map, atLeast(3)).addPolyline(lines.capture())
        // The first polyline runs through the stop's point, so the route includes the stop.
        assertTrue(lines.allValues[0].points.contains(LatLng(37.8024, -122.4058)))
        // The pickup zoom, then the route fitted on the map (once on the route, once the sheet is laid out).
        verify(map, atLeast(3)).animateCamera(any())
    }

    @Test
    fun pickCategoryShowsItsFareEtaAndCarsThenPoolSeatsGoWithTheBooking() {
        storePayments()
        open(union, ferry)
        // Switching to Sedan changes the button label, the arrival time and the cars shown.
        pickCategory("Sedan")
        assertEquals("Ride Now Sedan", text(cb, R.id.ride_now_tv))
        assertEquals("Arriving in 1 mins", text(cb, R.id.driver_arrival_time_show_tv))
        // The other sedan (d2004) is on a ride.
        assertEquals(setOf(LatLng(37.784, -122.4078)), cars())

        pickCategory("Pool")
        // Pool shows the seat choice and hides ride later; the button becomes "Request share".
        assertEquals(View.VISIBLE, cb.findViewById<View>(R.id.pool_share_layout).visibility)
        assertEquals(View.GONE, cb.findViewById<View>(R.id.ride_later_layout).visibility)
        assertEquals("Request share", text(cb, R.id.ride_now_tv))
        // Choosing two seats raises the Pool fare from $4.00 to $6.00 before booking.
        click(cb, R.id.just_me_friend_layout)
        assertTrue(categories()[2], categories()[2].startsWith("Pool | 2 | \$6.00"))
        click(cb, R.id.ride_now_layout)
        // The estimate dialog carries the two-seat fare.
        assertEquals("\$6.00", dialogText(R.id.estimate_price))
        // Booked for two seats at the two-seat fare; the driver ends it so the pool car is free again.
        val pair = ride(confirmEstimate().getStringExtra("ride_ID")!!)
        assertEquals("6.00", pair.getJSONObject("general").getString("amount"))
        assertEquals("2", pair.getJSONArray("passengers").getJSONObject(0).getString("passenger_count"))
        // The ride is set to Finished directly on the server, without going through any screen.
        TestSupport.post("https://rides.example/_test/ride", mapOf("ride_id" to pair.getString("ride_id"), "status" to "Finished"))
        // Back to one seat, the Pool row drops to $4.00.
        click(cb, R.id.just_me_layout)
        assertTrue(categories()[2], categories()[2].startsWith("Pool | 2 | \$4.00"))
        // Picked again, pool shows "Just me" and books one seat.
        pickCategory("Sedan")
        pickCategory("Pool")
        click(cb, R.id.ride_now_layout)
        assertEquals("\$4.00", dialogText(R.id.estimate_price))
        val timer = confirmEstimate()
        val booked = ride(timer.getStringExtra("ride_ID")!!)
        // Pool is booked with ride_type "Share", one passenger and the one-seat fare.
        assertEquals("Share", booked.getJSONObject("general").getString("ride_type"))
        assertEquals("4.00", booked.getJSONObject("general").getString("amount"))
        assertEquals("1", booked.getJSONArray("passengers").getJSONObject(0).getString("passenger_count"))
    }

    @Test
    fun couponRefusedAppliedRemovedAndSentWithTheBooking() {
        storePayments()
        open(union, ferry)
        click(cb, R.id.coupon_layout)
        val (asked, page) = follow(CouponPage::class.java)
        // The coupon page is given the chosen category's id, which is c-mini for the default Mini.
        assertEquals("c-mini", asked.getStringExtra("category"))
        val coupon = page.get()
        val code = coupon.findViewById<EditText>(R.id.couponcode_editText)
        code.setText("nope")
        click(coupon, R.id.couponcode_apply_textView)
        // A refused code shows its message as the field's hint rather than as its text.
        TestSupport.waitFor { code.hint == "Invalid coupon code" }
        // An answer that cannot be read brings the apply button back.
        TestSupport.failing("coupon/apply", 200)
        code.setText("welcome10")
        click(coupon, R.id.couponcode_apply_textView)
        TestSupport.waitFor { coupon.findViewById<View>(R.id.couponcode_apply_layout).visibility == View.VISIBLE }
        // With answers readable again, the same "welcome10" is accepted.
        TestSupport.resetServers()
        click(coupon, R.id.couponcode_apply_textView)
        TestSupport.waitFor { text(coupon, R.id.couponcode_apply_textView1) == "Remove" }
        // The allowance text confirms the coupon.
        assertEquals("You have successfully applied the coupon, 10 will be reduced from your fare",
            text(coupon, R.id.couponcode_allowance_textview))
        // Tapping the button while it reads Remove removes the coupon, and the session's
        // coupon_code_set goes back to "".
        click(coupon, R.id.couponcode_apply_textView)
        assertEquals("Apply", text(coupon, R.id.couponcode_apply_textView1))
        assertEquals("", SessionManager(app).couponCodeValue["coupon_code_set"])
        // The upper-case code is accepted too, and it is the one carried back to the confirm
        // screen.
        code.setText("WELCOME10")
        click(coupon, R.id.couponcode_apply_textView)
        TestSupport.waitFor { text(coupon, R.id.couponcode_apply_textView1) == "Remove" }
        // Leaving by the header's back button still returns the applied coupon.
        click(coupon, R.id.aboutus_header_back_layout)
        returnFrom(asked, coupon)
        assertEquals("WELCOME10", text(cb, R.id.coupon_tv))

        click(cb, R.id.ride_now_layout)
        assertEquals("WELCOME10", dialogText(R.id.applycoupon_label))
        // The estimate still shows $5.00 with the coupon next to it. The booked amount of 4.50 is
        // 0.50 lower, which is ten percent of 5.00.
        assertEquals("\$5.00", dialogText(R.id.estimate_price))
        val timer = confirmEstimate()
        assertEquals("4.50", ride(timer.getStringExtra("ride_ID")!!).getJSONObject("general").getString("amount"))
    }

    @Test
    fun paymentMethodChosenAndGiftRideThatCashCannotPay() {
        storePayments()
        open(union, ferry)
        // With cash as the payment, the gift button only opens a refusal dialog.
        click(cb, R.id.iv_giftride)
        assertEquals("Please change your payment method from cash to send a gift ride", dialogText(R.id.pk_dialog_message))
        dialogClick(R.id.pk_dialog_negative)

        click(cb, R.id.payment_choose_layout)
        val (asked, list) = follow(KotlinPaymentListActivity::class.java)
        // The payment list is opened with page "onride", and the card is picked by the last digits
        // of its number.
        assertEquals("onride", asked.getStringExtra("page"))
        tapRow(list.get().findViewById(R.id.payment_list_recycleview), R.id.main_view, "4242")
        returnFrom(asked, list.get())
        // The returned card replaces Cash on the sheet, shown as a masked number.
        assertEquals("Visa **** **** **** 4242", text(cb, R.id.payment_name_tv))

        click(cb, R.id.iv_giftride)
        // With gift ride on, ride later is hidden.
        assertEquals(View.GONE, cb.findViewById<View>(R.id.ride_later_layout).visibility)
        click(cb, R.id.ride_now_layout)
        // Ride now leads to the gift screen first rather than to the estimate.
        val (toGift, gift) = follow(GiftrideActivity::class.java)
        gift.get().findViewById<EditText>(R.id.gift_ride_dial_code).setText("+1")
        gift.get().findViewById<EditText>(R.id.gift_ride_phone_number).setText("5550102")
        click(gift.get(), R.id.gift_ride_submit)
        returnFrom(toGift, gift.get())
        // Once the recipient is returned, confirming the estimate dialog sends the gift.
        dialogClick(R.id.confirm_btn)
        TestSupport.waitFor { ShadowDialog.getLatestDialog().findViewById<View>(R.id.pk_dialog_message) != null }
        assertEquals("Your gift ride has been sent to Ben Okafor", dialogText(R.id.pk_dialog_message))
        dialogClick(R.id.pk_dialog_positive)
        // Accepting the sent message closes the confirm screen.
        assertTrue(cb.isFinishing)
    }

    @Test
    fun rideNowShowsTheEstimateThenOneTimerPageAndTheAcceptedTripClosesTheScreen() {
        storePayments()
        open(union, ferry)
        click(cb, R.id.ride_now_layout)
        assertEquals("Mini", dialogText(R.id.category_name))
        assertEquals("\$5.00", dialogText(R.id.estimate_price))
        assertEquals("Approx. travel time: 3 mins", dialogText(R.id.approximate_time))
        // The estimate for the default Mini is $5.00 and 3 minutes, paid in Cash.
        assertEquals("Cash", dialogText(R.id.payment_text))
        // A booking answer that cannot be read stops the spinner; the rider asks again.
        TestSupport.failing("booking/make", 200)
        // With the booking answer unreadable, confirming must still stop the booking spinner.
        dialogClick(R.id.confirm_btn)
        TestSupport.waitFor { cb.findViewById<View>(R.id.booking_spin_kit).visibility == View.GONE }
        TestSupport.resetServers()
        click(cb, R.id.ride_now_layout)
        val first = confirmEstimate()
        // A readable answer starts the timer page with the new ride id.
        assertEquals(TimerPage::class.java.name, first.component!!.className)
        // No driver took it: the timer page closes with no result and the rider asks again.
        shadowOf(cb).receiveResult(first, Activity.RESULT_CANCELED, null)
        // After the cancelled result, ride now works again and a second booking is confirmed.
        click(cb, R.id.ride_now_layout)
        val again = confirmEstimate()
        TestSupport.settle(500)
        // Only one timer page is started for each confirm: after the second one, nothing else was
        // started.
        assertNull("one timer page a request", shadowOf(app).nextStartedActivity)

        // The timer page is built from the intent the screen sent, so it shows the same pickup.
        val timer = Robolectric.buildActivity(TimerPage::class.java, again).setup().get()
        assertEquals(union[0], text(timer, R.id.timer_page_pickup_location))
        // An accept_trip event for this ride id, sent over EventBus, opens the trip page with
        // rideID. It also sets the timer's result extra "Accepted" to "pageclose".
        EventBus.getDefault().post(XmppDataPojo().apply { action = "accept_trip"; ride_id = again.getStringExtra("ride_ID") })
        val trip = shadowOf(app).nextStartedActivity
        assertEquals(KotlinTripPageActivity::class.java.name, trip.component!!.className)
        assertEquals(again.getStringExtra("ride_ID"), trip.getStringExtra("rideID"))
        assertEquals("pageclose", shadowOf(timer).resultIntent.getStringExtra("Accepted"))
        returnFrom(again, timer)
        // That result closes the confirm screen.
        assertTrue(cb.isFinishing)
    }

    @Test
    fun rideNowRefusesAWalletTooLowForTheFare() {
        // Wallet is made the default payment before the payment list is stored, so the screen
        // starts with Wallet.
        TestSupport.post("https://rides.example/api/payment/default", mapOf("user_id" to "u1001", "pay_code" to "wallet"))
        storePayments()
        // The airport fare is higher than the $25.00 balance.
        open(union, sfo)
        assertEquals("Wallet", text(cb, R.id.payment_name_tv))
        assertEquals("\$25.00", text(cb, R.id.wallet_amount_tv))
        click(cb, R.id.ride_now_layout)
        assertEquals("Your wallet balance is too low for this ride", ShadowToast.getTextOfLatestToast())
        // The ride is refused with only a toast: no dialog and no started screen.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun rideNowAsksForAPaymentThenForThePendingCancellationFee() {
        // Signs in as another rider, for whom one card is added and nothing is stored, so no
        // default payment is chosen.
        TestSupport.signIn(app, "7700900103", "+44")
        TestSupport.addCard("u1003", mapOf("number" to "4000056655665556", "exp_month" to "10", "exp_year" to "2031"))
        TestSupport.post("https://rides.example/_test/billing", mapOf("paid" to "1"))
        open(oracle, ferry)
        click(cb, R.id.ride_now_layout)
        // With no payment chosen, ride now only asks for one.
        assertEquals("Please choose a payment method", ShadowToast.getTextOfLatestToast())

        click(cb, R.id.payment_choose_layout)
        val (asked, list) = follow(KotlinPaymentListActivity::class.java)
        // The list is waited on, because no payment list was stored before the screen opened.
        TestSupport.waitFor { TestSupport.rows(list.get().findViewById(R.id.payment_list_recycleview)).isNotEmpty() }
        tapRow(list.get().findViewById(R.id.payment_list_recycleview), R.id.main_view, "Cash")
        returnFrom(asked, list.get())
        click(cb, R.id.ride_now_layout)
        // The pending cancellation fee is asked for before any estimate, once in currency-code
        // form and once as a symbol amount.
        assertEquals("Cancellation fee of USD 5.00 is due", dialogText(R.id.pk_dialog_message))
        assertEquals("\$5.00", dialogText(R.id.pk_dialog_amount))
        dialogClick(R.id.pk_dialog_positive)

        val (toPay, pay) = follow(PaymentListPage_Swipe::class.java)
        // The payment page receives the reason, the ride that owes the fee and the current payment
        // type.
        assertEquals(listOf("onride_cancel", "R1002", "cash"), listOf("page", "ride_id", "paymenttype").map { toPay.getStringExtra(it) })
        val cards = pay.get().findViewById<ListView>(R.id.multiple_cards_listView)
        TestSupport.waitFor { cards.adapter != null }
        // ListView rows are built directly from the adapter and matched by the card's last digits,
        // 5556.
        val row = (0 until cards.adapter.count).first { i -> texts(cards.adapter.getView(i, null, cards)).any { "5556" in it } }
        cards.performItemClick(cards.adapter.getView(row, null, cards), row, row.toLong())
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "Payment completed" }
        // After paying, the app goes to the dashboard.
        assertEquals(KotlinQwikyDashboardActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val due = TestSupport.post("https://rides.example/v1/api/map/drivers", mapOf("user_id" to "u1003", "lat" to oracle[1], "lon" to oracle[2]))
        // The server no longer reports a pending payment for this rider.
        assertEquals("No", due.getJSONObject("response").getString("pending_payment_status"))
    }

    @Test
    fun rideLaterRefusesLessThanAnHourAheadThenBooksTomorrow() {
        storePayments()
        open(union, ferry)
        click(cb, R.id.ride_later_layout)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.txt_time).performClick()
        TestSupport.settle(300)
        val now = Calendar.getInstance()
        // The time picker and the date picker are both shown under the tag "ScheduleRide".
        val clock = cb.supportFragmentManager.findFragmentByTag("ScheduleRide") as TimePickerDialog
        // Setting the current time picks a moment less than an hour ahead, which the sheet
        // refuses.
        clock.requireView().findViewById<RadialPickerLayout>(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker)
            .setTime(Timepoint(now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE]))
        clock.requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        TestSupport.settle(300)
        sheet.findViewById<View>(R.id.btn_confirm_schedule).performClick()
        TestSupport.settle(200)
        assertEquals("Please choose a later time for your scheduled ride", dialogText(R.id.pk_dialog_message))
        dialogClick(R.id.pk_dialog_positive)

        // The latest dialog is used again, this time to pick the date.
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<View>(R.id.txt_date).performClick()
        TestSupport.settle(300)
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val days = cb.supportFragmentManager.findFragmentByTag("ScheduleRide") as DatePickerDialog
        // Tomorrow at the time already chosen is far enough ahead.
        days.onDayOfMonthSelected(tomorrow[Calendar.YEAR], tomorrow[Calendar.MONTH], tomorrow[Calendar.DAY_OF_MONTH])
        days.requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        TestSupport.settle(300)
        again.findViewById<View>(R.id.btn_confirm_schedule).performClick()
        TestSupport.settle(200)
        // %tF formats the calendar as yyyy-MM-dd, the date form the confirmation text starts with.
        assertTrue(dialogText(R.id.approximate_time).startsWith("Your ride is scheduled at " +
            String.format("%tF", tomorrow)))
        dialogClick(R.id.confirm_btn)
        TestSupport.waitFor { ShadowDialog.getLatestDialog().findViewById<View>(R.id.pk_dialog_message) != null }
        assertEquals("Your booking has been registered", dialogText(R.id.pk_dialog_message))
        dialogClick(R.id.pk_dialog_positive)
        // Accepting the registered booking closes the confirm screen.
        assertTrue(cb.isFinishing)
    }

    @Test
    fun editPickupFromItsMarkerSearchesAndBringsTheNewPointBackToThisScreen() {
        storePayments()
        open(union, ferry)
        val taps = ArgumentCaptor.forClass(GoogleMap.OnMarkerClickListener::class.java)
        // The screen registers a single marker click listener; the test calls it as if the pickup
        // marker were tapped.
        verify(map).setOnMarkerClickListener(taps.capture())
        // The Marker mock's title is stubbed to "pick up", because an unstubbed mock returns null
        // for it.
        taps.value.onMarkerClick(placed.first { it.first.title == "pick up" }.second.also {
            Mockito.`when`(it.title).thenReturn("pick up")
        })
        val (asked, search) = follow(KotlinLocationSearchActivity::class.java)
        // The search is opened with position "pickup_edit".
        assertEquals("pickup_edit", asked.getStringExtra("position"))
        search.get().findViewById<EditText>(R.id.location_search_editText).setText("airport")
        val found = search.get().findViewById<RecyclerView>(R.id.location_search_listView)
        TestSupport.waitFor { TestSupport.rows(found).isNotEmpty() }
        // The first search result is taken as the new pickup.
        TestSupport.rows(found)[0].performClick()
        TestSupport.waitFor { search.get().isFinishing }
        val back = shadowOf(app).nextStartedActivity
        assertEquals(KotlinConfirmBookingActivity::class.java.name, back.component!!.className)
        // The search reopens this screen with CLEAR_TOP and SINGLE_TOP. For the activity already
        // on top, that arrives as a new intent, which the test delivers with newIntent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, back.flags)

        screen.newIntent(back)
        sheetShown()
        // From the new pickup, the Mini fare is $31.62 and no Mini is near, so ride now is refused
        // with a toast.
        assertEquals("Mini | 4 | \$31.62 | Sorry No Mini Available Now", categories()[0])
        click(cb, R.id.ride_now_layout)
        assertEquals("No driver available, please retry", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun estimateRefusedByTheServerStopsTheSpinnerAndBackLeaves() {
        // Signs in as a rider whose estimate request the server refuses.
        SessionManager(app).createLoginSession("u-gone", "Gone", "", "5550199", "+1", "")
        // answered is false because the sheet never appears.
        open(union, ferry, answered = false)
        // spin_kit going GONE is the sign that the refusal was handled.
        TestSupport.waitFor { cb.findViewById<View>(R.id.spin_kit).visibility == View.GONE }
        click(cb, R.id.back_card)
        // The back card closes the screen even without an estimate.
        assertTrue(cb.isFinishing)

        // An estimate answer that cannot be read stops it as well.
        renderer?.close()
        TestSupport.failing("map/drivers", 200)
        // open() replaces renderer, so the first screen's renderer was closed just above. This
        // time map/drivers answers unreadably, and the spinner must still stop.
        open(union, ferry, answered = false)
        TestSupport.waitFor { cb.findViewById<View>(R.id.spin_kit).visibility == View.GONE }
    }
}
