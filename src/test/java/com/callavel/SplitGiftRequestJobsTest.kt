/*
 * Drives split-fare and gift-ride requests for a rider signed in with a +44 number. Pushes are
 * recorded as JobIntentService work and replayed on chartIntentservice, which opens
 * PushNotificationAlert or KotlinSplitFareRequestActivity. Those screens are then driven by
 * clicks. Helpers build each screen with the extras it reads, book a gift ride from another user
 * to this rider, and read split and ride status back from the tracking endpoint. Each test can
 * therefore assert both the visible outcome (toast, dialog, next activity) and the state the
 * server ends up in. resetServers and signIn run before every test.
 */
package com.callavel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.app.JobIntentService
import com.callavel.AsynTask.chartIntentservice
import com.callavel.NewKotlin.Di.module.AppModule
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinTripPageActivity
import com.callavel.NewKotlin.Di.view.activity.SplitFareRequestActivity.KotlinSplitFareRequestActivity
import com.callavel.app.CardPage
import com.callavel.app.MyRideRating
import com.callavel.app.MyRidesDetail
import com.callavel.app.PushNotificationAlert
import com.callavel.app.TimerPage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.anyInt
import org.mockito.Mockito
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.Executors

/** Issue 11: split-fare and gift-ride requests reach the rider u1003 (asked to share R1001) and are answered. */
@RunWith(RobolectricTestRunner::class)
class SplitGiftRequestJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * key5 is handed on to the split screen as "instruction" and message as "message"; key1 names
     * ride R1001, which this rider is asked to share.
     */
    private val split = mapOf("action" to "split_cost_request", "key1" to "R1001", "key4" to "", "key6" to "S3001",
        "key5" to "Your share is USD 6.50", "message" to "Ben Okafor wants to split a ride fare with you")

    @Before
    fun signIn() {
        TestSupport.resetServers()
        TestSupport.signIn(app, "7700900103", "+44")
    }

    /**
     * Reads the status of the first entry in the ride's split_cost array, and throws if the array
     * is empty.
     */
    private fun splitStatus() = TestSupport.post("https://rides.example/v1/api/booking/track/user", mapOf("ride_id" to "R1001"))
        .getJSONObject("response").getJSONArray("split_cost").getJSONObject(0).getString("split_cost_status")

    /**
     * Builds the split screen with the same three extras the routed intent carries, skipping the
     * push routing step.
     */
    private fun splitScreen() = Robolectric.buildActivity(KotlinSplitFareRequestActivity::class.java,
        Intent(app, KotlinSplitFareRequestActivity::class.java).putExtra("ride_id", "R1001")
            .putExtra("message", split["message"]).putExtra("instruction", split["key5"])).setup().get()

    private fun click(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()

    /**
     * Acts on the most recently shown dialog; if no dialog has been shown this fails with a null
     * pointer.
     */
    private fun clickInDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** A gift ride from Asha (u1001, paying by card) to this rider, as the gift screen books it. */
    private fun giftFromAsha(): String = TestSupport.post("https://rides.example/v1/api/booking/make", mapOf(
        "user_id" to "u1001", "category" to "c-mini", "pickup" to "Union Square", "pickup_lat" to "37.7880",
        "pickup_lon" to "-122.4075", "drop_loc" to "Coit Tower", "drop_lat" to "37.8024", "drop_lon" to "-122.4058",
        "payment_method" to "card1001", "gift_ride" to "Yes", "rec_dail_code" to "+44", "rec_phone_number" to "7700900103"))
        .getJSONObject("response").getString("ride_id")

    /**
     * The user_id and sender_img extras are empty strings, so the alert runs without a sender
     * image or user id.
     */
    private fun giftAlert(rideId: String) = Robolectric.buildActivity(PushNotificationAlert::class.java,
        Intent(app, PushNotificationAlert::class.java).putExtra("ride_id", rideId).putExtra("user_id", "")
            .putExtra("sender_name", "Asha Rao").putExtra("gift_message", "A ride for you").putExtra("sender_img", "")
            .putExtra("Action", "gift_ride_request")).setup().get()

    /**
     * Returns the ride's general block, which holds fields such as ride_status and driver_id.
     */
    private fun rideStatus(rideId: String) = TestSupport.post("https://rides.example/v1/api/booking/track/user",
        mapOf("ride_id" to rideId)).getJSONObject("response").getJSONObject("general")

    @Test
    fun aRequestIsRoutedOnceToItsScreen() {
        val gift = mapOf("action" to "gift_ride_request", "key1" to "R5001", "key3" to "Asha Rao", "key4" to "",
            "message" to "A ride for you")
        val work = ArrayList<Intent>()
        // Only enqueueWork is stubbed; it records the intent (argument index 3) and still calls
        // the real method. All other static calls run for real, and the mock is closed when use
        // ends.
        Mockito.mockStatic(JobIntentService::class.java, Mockito.CALLS_REAL_METHODS).use { jobs ->
            jobs.`when`<Unit> { JobIntentService.enqueueWork(any(), any<Class<*>>(), anyInt(), any()) }
                .thenAnswer { work.add(it.getArgument(3)); it.callRealMethod() }
            // The split request is pushed twice and the gift once, giving three pushes to route.
            TestSupport.push(split, split, gift)
        }
        // The system runs the enqueued work on the service, one intent at a time.
        val handle = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        // Each recorded intent is handled by a freshly created service instance.
        work.forEach { handle.invoke(Robolectric.buildService(chartIntentservice::class.java).create().get(), it) }

        val giftScreen = shadowOf(app).nextStartedActivity // the latest first
        assertEquals(PushNotificationAlert::class.java.name, giftScreen.component!!.className)
        assertEquals("Asha Rao", giftScreen.getStringExtra("sender_name"))
        val splitScreen = shadowOf(app).nextStartedActivity
        assertEquals(KotlinSplitFareRequestActivity::class.java.name, splitScreen.component!!.className)
        assertEquals("R1001", splitScreen.getStringExtra("ride_id"))
        assertEquals("Your share is USD 6.50", splitScreen.getStringExtra("instruction"))
        // Three pushes but only two started activities, so the repeated split request opens
        // nothing.
        assertNull("the repeated split request opens nothing", shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aSplitIsPaidWithACardFromTheStoredList() {
        // addCard stores the card on the server for u1003 and returns its id, which is then used
        // as both the card's id fields below.
        val cardId = TestSupport.addCard("u1003", mapOf("name" to "Chen Li", "number" to "4000056655665556", "exp_month" to "10", "exp_year" to "2031", "cvc" to "123"))
        // The payment methods as the dashboard keeps them in the app's database.
        Executors.newSingleThreadExecutor().submit {
            AppModule().provideDb(app).paymentlistDao().insertpaymentlist(listOf(
                NewPaymentTypeModel("Cash", "cash", "cash", "", "", "", "", "", "", "Yes", ""),
                NewPaymentTypeModel("Visa ****5556", "card", cardId, cardId, "**** **** **** 5556", "Visa", "Chen Li", "10", "2031", "No", "")))
        }.get()
        val screen = splitScreen()
        TestSupport.waitFor { screen.findViewById<View>(R.id.payment_layout).visibility == View.VISIBLE }
        val list = screen.findViewById<ListView>(R.id.payment_list)
        assertEquals(1, list.adapter.count) // cash is not offered
        // getView with a null convertView inflates a fresh row; clicking its main_view selects the
        // card for payment.
        list.adapter.getView(0, null, list).findViewById<View>(R.id.main_view).performClick()
        click(screen, R.id.payment_done_layout)
        TestSupport.waitFor { screen.isFinishing }
        // Only the start of the toast is checked, as the amount follows "You will pay USD".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You will pay USD"))
        assertEquals("Accepted", splitStatus())
    }

    @Test
    fun aSplitIsRejected() {
        val screen = splitScreen()
        // The split_fare_tv text comes from the message extra passed in by splitScreen.
        assertEquals("Ben Okafor wants to split a ride fare with you", screen.findViewById<TextView>(R.id.split_fare_tv).text.toString())
        click(screen, R.id.reject_layout)
        TestSupport.waitFor { screen.isFinishing }
        assertEquals("You declined the split fare", ShadowToast.getTextOfLatestToast())
        assertEquals("Rejected", splitStatus())
    }

    @Test
    fun aRiderWithoutCardsAddsOneWhichPaysTheSplit() {
        val screen = splitScreen()
        // With no card stored, accepting finishes the split screen and starts CardPage.
        click(screen, R.id.accept_layout)
        TestSupport.waitFor { screen.isFinishing }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(CardPage::class.java.name, next.component!!.className)
        val card = Robolectric.buildActivity(CardPage::class.java, next).setup().get()
        card.findViewById<TextView>(R.id.card_name_reponse).text = "Chen Li"
        card.findViewById<TextView>(R.id.card_number_response).text = "4000056655665556"
        // Month and year are entered in one field, as "10/2031".
        card.findViewById<TextView>(R.id.expiry_month_response).text = "10/2031"
        card.findViewById<TextView>(R.id.cvv_response).text = "123"
        click(card, R.id.card_submit)
        // Submitting the card settles the split on the server; the dialog then confirms the amount
        // the rider will pay.
        TestSupport.waitFor { splitStatus() == "Accepted" }
        TestSupport.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.pk_dialog_message)?.text?.startsWith("You will pay") == true }
    }

    @Test
    fun anAcceptedGiftIsBookedAndItsTimerShown() {
        val ride = giftFromAsha()
        val alert = giftAlert(ride)
        clickInDialog(R.id.bt_accept)
        TestSupport.waitFor { alert.isFinishing }
        val timer = shadowOf(app).nextStartedActivity
        assertEquals(TimerPage::class.java.name, timer.component!!.className)
        assertEquals(ride, timer.getStringExtra("ride_ID"))
        // The timer page gets its ride id under the extra "ride_ID" and a "Time" value of "60".
        assertEquals("60", timer.getStringExtra("Time"))
        // giftride/accept gives the nearest mini (d2001); booking/retry passes the ride on to the next one.
        TestSupport.waitFor { rideStatus(ride).getString("driver_id") == "d2002" }
        assertEquals("Booked", rideStatus(ride).getString("ride_status"))
    }

    @Test
    fun aRejectedGiftIsCancelled() {
        val ride = giftFromAsha()
        val alert = giftAlert(ride)
        clickInDialog(R.id.bt_cancel)
        TestSupport.waitFor { alert.isFinishing }
        assertEquals("Gift ride declined", ShadowToast.getTextOfLatestToast())
        // Declining shows a toast and cancels the booked ride on the server.
        assertEquals("Cancelled", rideStatus(ride).getString("ride_status"))
    }

    @Test
    fun aGiftThatIsGoneIsExplainedUntilOk() {
        // R1001 is the ride being split, not a gift booked to this rider, so accepting it fails.
        val alert = giftAlert("R1001")
        clickInDialog(R.id.bt_accept)
        TestSupport.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.pk_dialog_message)?.text?.toString() == "There is no gift ride for you" }
        // After half a second the dialog is still showing and the alert is still open, so only the
        // OK click closes them.
        TestSupport.settle(500)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(alert.isFinishing)
        clickInDialog(R.id.pk_dialog_positive)
        assertTrue(alert.isFinishing)
    }

    @Test
    fun theOtherAlertsShowTheirTitleAndOkLeadsOn() {
        // Each case gives an action, the title it must show, and the activity OK should start,
        // where null means nothing is started.
        val cases = listOf(
            Triple("ride_cancelled", "Sorry", null),
            Triple("ride_completed", "Thanks for riding with us", null),
            Triple("cab_arrived", "Alert", KotlinQwikyDashboardActivity::class.java),
            Triple("stop_arrived", "Success", null),
            Triple("drop_location_changed", "Alert", MyRidesDetail::class.java),
            Triple("stop_completed", "Alert", KotlinTripPageActivity::class.java),
            Triple("ride_later_confirmed", "", MyRidesDetail::class.java),
            Triple("payment_paid", "Success", MyRideRating::class.java))
        for ((action, title, next) in cases) {
            val alert = Robolectric.buildActivity(PushNotificationAlert::class.java, Intent(app, PushNotificationAlert::class.java)
                .putExtra("Action", action).putExtra("message", "About R1003").putExtra("RideID", "R1003")).setup().get()
            // The action is passed as the assertion message, so a failure names the case that
            // broke.
            assertEquals(action, title, alert.findViewById<TextView>(R.id.pushnotification_alert_messge_label).text.toString())
            assertEquals("About R1003", alert.findViewById<TextView>(R.id.pushnotification_alert_messge_textview).text.toString())
            // payment_paid is not clicked; idling the main looper for three seconds lets the alert
            // finish and go on by itself.
            if (action == "payment_paid") shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) else click(alert, R.id.pushnotification_alert_ok_layout)
            assertTrue(action, alert.isFinishing)
            val opened = shadowOf(app).nextStartedActivity
            // When next is null both sides are null, which asserts that no activity was started.
            assertEquals(action, next?.name, opened?.component?.className)
            // The dashboard gets no ride id; the trip page reads it as rideID and the other
            // screens as RideID.
            if (next != null && next != KotlinQwikyDashboardActivity::class.java) assertEquals("R1003", opened.getStringExtra(if (next == KotlinTripPageActivity::class.java) "rideID" else "RideID"))
        }
        // A split request: no card yet, so OK on the server's answer leads to the card page.
        val alert = Robolectric.buildActivity(PushNotificationAlert::class.java, Intent(app, PushNotificationAlert::class.java)
            .putExtra("Action", "split_cost_request").putExtra("ride_id", "R1001").putExtra("split_message", split["message"])
            .putExtra("split_fee_msg", split["key5"]).putExtra("sender_img", "")).setup().get()
        // The dialog joins the split message and the fee message with a newline followed by a
        // space.
        assertEquals(split["message"] + "\n " + split["key5"], ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text.toString())
        clickInDialog(R.id.bt_accept)
        TestSupport.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.pk_dialog_message)?.text?.toString() == "Add a card to pay your share" }
        clickInDialog(R.id.pk_dialog_positive)
        assertTrue(alert.isFinishing)
        // With no card stored, OK on the server's answer finishes the alert and opens CardPage.
        assertEquals(CardPage::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
