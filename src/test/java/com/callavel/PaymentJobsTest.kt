/*
 * Exercises the payment screens under Robolectric against the test servers. It covers choosing a
 * default method; viewing, editing, defaulting and deleting a card; adding a card through the
 * form's checks; the wallet top-up; the swipe payment list in its cancellation-fee, split-fare,
 * PayPal and plain modes; and paying again after a failed payment. Activities are built by hand,
 * and answer() plays out any screen a page starts for a result and feeds that result back, so
 * whole flows run in order. Outcomes are checked on screen, at the server through
 * TestSupport.post, and in the Room payment cache through stored().
 */
package com.callavel

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callavel.NewKotlin.Di.module.AppModule
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.PaymentListModel
import com.callavel.NewKotlin.Di.view.activity.KotlinPaymentListActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity
import com.braintreepayments.api.dropin.DropInActivity
import com.braintreepayments.api.dropin.DropInResult
import com.callavel.app.CabilyMoney
import com.callavel.app.CardPage
import com.callavel.app.PaymentFailedCardSelectActivity
import com.callavel.app.PaymentFailedMaintainActivity
import com.callavel.app.PaymentListPage_Swipe
import com.callavel.app.ViewCard
import com.callavel.mylibrary.dialog.PkDialog
import com.callavel.pojo.splitfare_request
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Issue 9: payment methods, card details, adding a card, the wallet, the payment list's modes, a failed payment. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Also after: the suite's other classes read the seeded rider u1001. */
    @Before @After
    fun reset() {
        TestSupport.resetServers()
    }

    /**
     * Every extra is a string put under its key; setup() then takes the activity through create,
     * start and resume.
     */
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Only rows the RecyclerView has laid out are its children, so these indices match adapter
     * positions only while every row is laid out.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * Gives the index of the first row whose default tick is visible, or -1 when no row shows one.
     */
    private fun ticked(list: RecyclerView) =
        rows(list).indexOfFirst { it.findViewById<View>(R.id.default_card).visibility == View.VISIBLE }

    /**
     * Gives the message of the latest PkDialog shown in this test, or null if none has been shown.
     */
    private fun message() = ShadowDialog.getShownDialogs().filterIsInstance<PkDialog>().lastOrNull()
        ?.findViewById<TextView>(R.id.pk_dialog_message)?.text?.toString()

    /**
     * Built on first use from a new AppModule, giving the payment-list DAO of the Room database
     * that module provides.
     */
    private val cache by lazy { AppModule().provideDb(app).paymentlistDao() }

    /** The payment methods Room keeps, by pay_code. */
    private fun stored(): Map<String, NewPaymentTypeModel> {
        // Observes the cached list and waits for its first value. If two methods share a pay_code,
        // the later one wins in the map.
        var seen: List<NewPaymentTypeModel>? = null
        cache.getPaymentlist().observeForever { seen = it }
        TestSupport.waitFor { seen != null }
        return seen!!.associateBy { it.pay_code }
    }

    /**
     * The click goes to main_view inside the row rather than to the row itself.
     */
    private fun tap(list: RecyclerView, row: Int) = rows(list)[row].findViewById<View>(R.id.main_view).performClick()

    /** Runs the screen the page started for a result; what it answers goes back to the page. */
    private fun <T : Activity> answer(page: Activity, cls: Class<T>, act: (T) -> Unit): Intent? {
        // Pops the page's oldest pending start-for-result, so each call consumes exactly one; a
        // different class fails the assertion.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component!!.className)
        // The screen is built from the very intent the page sent, extras included.
        val screen = Robolectric.buildActivity(cls, started.intent).setup().get()
        act(screen)
        // Whatever act does must end with the screen finishing, or waitFor never succeeds.
        TestSupport.waitFor { screen.isFinishing }
        val result = shadowOf(screen).resultIntent
        // Hands the result code and intent to the page as onActivityResult would, matched to the
        // page's request by its intent.
        shadowOf(page).receiveResult(started.intent, shadowOf(screen).resultCode, result)
        return result
    }

    /** Fills the card form, the expiry typed one key at a time through its filter, and submits it. */
    private fun submitCard(form: CardPage, number: String, expiry: String, name: String = "Asha Rao") {
        form.findViewById<EditText>(R.id.card_name_reponse).setText(name)
        form.findViewById<EditText>(R.id.card_number_response).setText(number)
        val exp = form.findViewById<EditText>(R.id.expiry_month_response)
        // The field is cleared first so that characters from an earlier submit do not mix with the
        // new ones.
        exp.setText("")
        // Appending one character at a time lets the field's filter act on each key: "122030" ends
        // as "12/2030", and "1230" ends as "12/30".
        expiry.forEach { exp.append(it.toString()) }
        form.findViewById<EditText>(R.id.cvv_response).setText("123")
        form.findViewById<View>(R.id.card_submit).performClick()
    }

    /**
     * Reads the user's methods from the server and returns the pay_code of the first one whose
     * is_default is "Yes"; if none is marked, first() throws.
     */
    private fun defaultAtServer(user: String) = TestSupport.post("https://rides.example/api/payment/list", mapOf("user_id" to user))
        .getJSONObject("response").getJSONArray("payment_methods").let { m ->
            (0 until m.length()).map { m.getJSONObject(it) }.first { it.getString("is_default") == "Yes" }.getString("pay_code")
        }

    @Test
    fun paymentMethods_listFromServerThenMakeWalletDefault() {
        TestSupport.signIn(app)
        val page = open(KotlinPaymentListActivity::class.java, "page" to "Home")
        val list = page.findViewById<RecyclerView>(R.id.payment_list_recycleview)
        // Four rows are expected, cash, wallet, PayPal and the seeded card, with cash ticked.
        TestSupport.waitFor { list.childCount == 4 }
        assertEquals(listOf("Cash", "Wallet", "PayPal", "**** **** **** 4242"), rows(list).map { it.findViewById<TextView>(R.id.card_no_resp).text.toString() })
        assertEquals(0, ticked(list))

        // Tapping wallet sends the default change; the tick, the server and the Room copy must all
        // follow it.
        tap(list, 1)
        TestSupport.waitFor { message() != null }
        assertEquals("Your default payment method is changed", message())
        TestSupport.settle(300)
        assertEquals(1, ticked(list))
        assertEquals("wallet", defaultAtServer("u1001"))
        // The Room copy is polled rather than read once, since it can be updated after the dialog
        // appears.
        TestSupport.waitFor { stored()["wallet"]?.is_default == "Yes" }
        assertEquals("No", stored()["cash"]!!.is_default)

        // PayPal is not connected yet: the server refuses and its message is shown.
        tap(list, 2)
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unknown payment method", ShadowToast.getTextOfLatestToast())

        // With no active network, the tap is refused on the device: the toast appears and the tick
        // stays on wallet.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        tap(list, 0)
        TestSupport.settle(300)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ticked(list))
    }

    @Test
    fun cardDetails_editDefaultAndDeleteComeBackToTheListAndRoom() {
        TestSupport.signIn(app)
        val page = open(KotlinPaymentListActivity::class.java, "page" to "Home")
        val list = page.findViewById<RecyclerView>(R.id.payment_list_recycleview)
        TestSupport.waitFor { list.childCount == 4 }

        // Row 3 is the seeded card. Editing it nests a second answer(), so the form finishes first
        // and then the detail screen does.
        tap(list, 3)
        answer(page, ViewCard::class.java) { card ->
            assertEquals("Visa **** **** **** 4242", card.findViewById<TextView>(R.id.view_card_number_textview).text.toString())
            card.findViewById<View>(R.id.view_card_edit_layout).performClick()
            // "012031" is typed as month 01 and year 2031, which the cache must then hold as
            // exp_year.
            answer(card, CardPage::class.java) { submitCard(it, "4242424242424242", "012031", "Asha R") }
        }
        TestSupport.waitFor { stored()["card1001"]?.exp_year == "2031" }
        assertEquals("Asha R", stored()["card1001"]!!.name)

        tap(list, 3)
        // Making the card default from its detail screen moves the tick to row 3 and the server
        // default to card1001.
        answer(page, ViewCard::class.java) { it.findViewById<View>(R.id.view_card_default_layout).performClick() }
        TestSupport.settle(300)
        assertEquals(3, ticked(list))
        assertEquals("card1001", defaultAtServer("u1001"))
        TestSupport.waitFor { stored()["card1001"]?.is_default == "Yes" }

        tap(list, 3)
        answer(page, ViewCard::class.java) { card ->
            assertEquals(View.GONE, card.findViewById<View>(R.id.view_card_default_layout).visibility)
            card.findViewById<View>(R.id.view_card_delete_layout).performClick()
        }
        // Deleting the default card leaves three rows, and the server falls back to cash as the
        // default; Room must drop the card too.
        TestSupport.settle(300)
        assertEquals(3, list.childCount)
        assertEquals("cash", defaultAtServer("u1001"))
        TestSupport.waitFor { !stored().containsKey("card1001") && stored().size == 3 }
    }

    @Test
    fun addCard_formChecksThenTheNewCardJoinsTheList() {
        TestSupport.signIn(app)
        val page = open(KotlinPaymentListActivity::class.java, "page" to "Home")
        val list = page.findViewById<RecyclerView>(R.id.payment_list_recycleview)
        TestSupport.waitFor { list.childCount == 4 }

        page.findViewById<View>(R.id.multiple_cards_plus_layout).performClick()
        answer(page, CardPage::class.java) { form ->
            // An answer that cannot be read closes the loading dialog and leaves the form open.
            TestSupport.failing("payment/card/add", 200)
            submitCard(form, "5200828282828210", "122030")
            // The loading dialog closing is the sign that the bad answer has been handled.
            TestSupport.waitFor { !ShadowDialog.getLatestDialog().isShowing }
            assertTrue(!form.isFinishing)
            TestSupport.resetServers()
            // An eight-digit number gets the card-number error, and the form stays open.
            submitCard(form, "41111111", "122030")
            assertEquals(form.getString(R.string.valid_card_no_enter), form.findViewById<EditText>(R.id.card_number_response).error.toString())
            // A two-digit year is shown as 12/30 but refused with the expiry error.
            submitCard(form, "4111111111111111", "1230")
            assertEquals("12/30", form.findViewById<EditText>(R.id.expiry_month_response).text.toString())
            assertEquals(form.getString(R.string.valid_exp_yr), form.findViewById<EditText>(R.id.expiry_month_response).error.toString())
            // A valid submit ends the form, which is what answer() waits for.
            submitCard(form, "5200828282828210", "122030")
            assertEquals("12/2030", form.findViewById<EditText>(R.id.expiry_month_response).text.toString())
        }
        TestSupport.settle(300)
        // The new card becomes a fifth row labelled with its last four digits, while the server
        // lists it, masked, at the same position.
        assertEquals(5, list.childCount)
        assertEquals("8210", rows(list)[4].findViewById<TextView>(R.id.card_no_resp).text.toString())
        val methods = TestSupport.post("https://rides.example/api/payment/list", mapOf("user_id" to "u1001"))
            .getJSONObject("response").getJSONArray("payment_methods")
        assertEquals("**** **** **** 8210", methods.getJSONObject(4).getString("card_number"))
        // The new card's id comes from the server, so it is read there before Room is checked.
        val added = methods.getJSONObject(4).getString("card_id")
        TestSupport.waitFor { stored()[added]?.card_type == "MasterCard" }
        tap(list, 4)
        answer(page, ViewCard::class.java) { card ->
            assertEquals("MasterCard 8210", card.findViewById<TextView>(R.id.view_card_number_textview).text.toString())
            // Back closes the detail screen without changing anything.
            card.findViewById<View>(R.id.view_card_header_back_layout).performClick()
        }
    }

    @Test
    fun serverList_aFailedAnswerEndsInAnErrorAndTheWalletPageOffersNoCashNorWallet() {
        TestSupport.signIn(app)
        // Makes the list request fail, so the view model's server call ends in ERROR.
        TestSupport.failing("payment/list")
        val failed = open(KotlinPaymentListActivity::class.java, "page" to "Home")
        var seen: Resource<PaymentListModel>? = null
        // Observes the activity's view model directly and waits for the request's error status.
        failed.paymentlistViewModel.getPaymentListdataFromServer().observeForever { seen = it }
        TestSupport.waitFor { seen?.status == Status.ERROR }

        // The cache is still empty, so the wallet page shows the server's list.
        TestSupport.resetServers()
        // In wallet mode with a recharge amount, cash and wallet are left out of the list.
        val page = open(KotlinPaymentListActivity::class.java, "page" to "wallet", "cabilyMoney_recharge_amount" to "20")
        val list = page.findViewById<RecyclerView>(R.id.payment_list_recycleview)
        TestSupport.waitFor { list.childCount > 0 }
        assertEquals(listOf("PayPal", "**** **** **** 4242"), rows(list).map { it.findViewById<TextView>(R.id.card_no_resp).text.toString() })
    }

    @Test
    fun wallet_topUpByCardShowsTheNewBalanceHereAndInTheMenu() {
        TestSupport.signIn(app)
        TestSupport.deviceAt(app)
        // Built with no intent. The menu's third row shows the wallet balance once it has loaded.
        val dashboard = Robolectric.buildActivity(KotlinQwikyDashboardActivity::class.java).setup().get()
        val menu = dashboard.findViewById<RecyclerView>(R.id.menulist)
        val menuBalance = { menu.getChildAt(2).findViewById<TextView>(R.id.wallet_amount).text.toString() }
        // Waits both for the row to exist and for the balance to load.
        TestSupport.waitFor { menu.childCount > 2 && menuBalance() == "$25.00" }
        menu.getChildAt(2).performClick()
        val started = shadowOf(dashboard).nextStartedActivity
        assertEquals(CabilyMoney::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(CabilyMoney::class.java, started).setup()
        val wallet = screen.get()
        val balance = wallet.findViewById<TextView>(R.id.cabily_money_balance_textview)
        val amount = wallet.findViewById<EditText>(R.id.cabily_money_amount_edittext)
        assertEquals("$25.00", balance.text.toString())

        wallet.findViewById<View>(R.id.cabily_money_add_layout).performClick()
        // An empty amount is refused with an error before any payment page opens.
        assertEquals(wallet.getString(R.string.cabily_money_enter_amount), amount.error.toString())
        amount.setText("20")
        wallet.findViewById<View>(R.id.cabily_money_add_layout).performClick()
        // The wallet is paused while the payment list is in front and resumed afterwards, so its
        // resume reads the new balance: $25.00 plus the 20 added gives $45.00.
        screen.pause()
        answer(wallet, KotlinPaymentListActivity::class.java) { page ->
            val list = page.findViewById<RecyclerView>(R.id.payment_list_recycleview)
            TestSupport.waitFor { list.childCount > 0 }
            val labels = rows(list).map { it.findViewById<TextView>(R.id.card_no_resp).text.toString() }
            // The list opened for the top-up offers neither cash nor wallet; the card's row is
            // found by its label.
            assertTrue(labels.toString(), "Cash" !in labels && "Wallet" !in labels)
            val card = labels.indexOf("**** **** **** 4242")
            tap(list, card)
            TestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null }
            // The billing server declines the charge until it is told to pay.
            assertEquals("Your card was declined", ShadowToast.getTextOfLatestToast())

            // After this call, the next card charge succeeds.
            TestSupport.post("https://rides.example/_test/billing", mapOf("paid" to "1"))
            tap(list, card)
            TestSupport.waitFor { message() != null }
            assertEquals("USD 20.00 added to your wallet", message())
            // Confirming the dialog lets the payment list finish, which ends answer().
            ShadowDialog.getShownDialogs().filterIsInstance<PkDialog>().last().findViewById<View>(R.id.pk_dialog_positive).performClick()
        }
        screen.resume()
        assertEquals("$45.00", balance.text.toString())
        // The amount field is cleared after a successful top-up, and the menu's balance follows
        // the new value.
        assertEquals("", amount.text.toString())
        TestSupport.waitFor { menuBalance() == "$45.00" }
    }

    /** Rider u1003 (a cancellation fee of 5.00 due on R1002, asked to split R1001) signed in, with one card added. */
    private fun riderWithCard(): String {
        // Signs in rider u1003 with a number and country code instead of the default rider.
        TestSupport.signIn(app, "7700900103", "+44")
        // Returns the id the server gives the new card.
        return TestSupport.addCard("u1003", mapOf("name" to "Chen Li", "number" to "5105105105105100", "exp_month" to "07", "exp_year" to "2031", "cvc" to "321"))
    }

    private fun swipeList(page: Activity) = page.findViewById<ListView>(R.id.multiple_cards_listView).also { list ->
        TestSupport.waitFor { list.childCount > 0 }
    }

    private fun pick(list: ListView, title: String) {
        // Finds the first laid-out row with that label; first() throws if none matches.
        val row = (0 until list.childCount).first { list.getChildAt(it).findViewById<TextView>(R.id.card_no_resp).text.toString() == title }
        // Passes the row's view, its position, and the position again as the id, as a real tap
        // would.
        list.performItemClick(list.getChildAt(row), row, row.toLong())
    }

    /**
     * Asks the server to settle R1002's fee from the wallet; its answer tells whether anything is
     * still due.
     */
    private fun dueAtServer() = TestSupport.post("https://rides.example/api/payment/pending/process",
        mapOf("user_id" to "u1003", "ride_id" to "R1002", "payment_method" to "wallet")).getString("response")

    @Test
    fun swipe_payPendingCancellationFeeByCard() {
        riderWithCard()
        val page = open(PaymentListPage_Swipe::class.java, "page" to "onride_cancel", "ride_id" to "R1002", "paymenttype" to "cash")
        val list = swipeList(page)
        // On the cancellation page, the first row is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.main_view).visibility)
        pick(list, "MasterCard ****5100")
        TestSupport.waitFor { message() != null }
        // A declined card shows the server's message, and the page stays open.
        assertEquals("Your card was declined", message())

        TestSupport.post("https://rides.example/_test/billing", mapOf("paid" to "1"))
        pick(list, "MasterCard ****5100")
        // Once the fee is paid, the page finishes and starts the dashboard.
        TestSupport.waitFor { page.isFinishing }
        assertEquals("Payment completed", ShadowToast.getTextOfLatestToast())
        assertEquals(KotlinQwikyDashboardActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertEquals("Nothing is due for this ride", dueAtServer())
    }

    @Test
    fun swipe_paySplitFareByCard() {
        val card = riderWithCard()
        // The split request is passed whole as one extra, not as strings, so open() cannot be used
        // here.
        val request = splitfare_request().apply { ride_id = "R1001"; split_message = "Ben asks you to split this ride" }
        val page = Robolectric.buildActivity(PaymentListPage_Swipe::class.java,
            Intent(app, PaymentListPage_Swipe::class.java).putExtra("splitfare", request)).setup().get()
        val list = swipeList(page)
        // On the split-fare page, the first two rows are hidden.
        assertEquals(listOf(View.GONE, View.GONE), (0..1).map { list.getChildAt(it).findViewById<View>(R.id.main_view).visibility })
        // PayPal does nothing on this page, and the card still can be picked after it.
        pick(list, "PayPal")
        pick(list, "MasterCard ****5100")
        TestSupport.waitFor { message() != null }
        // Only the start of the message is checked, not the amount in it.
        assertTrue(message()!!, message()!!.startsWith("You will pay USD "))
        ShadowDialog.getShownDialogs().filterIsInstance<PkDialog>().last().findViewById<View>(R.id.pk_dialog_positive).performClick()
        assertEquals(KotlinQwikyDashboardActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // Paying the split with the card also makes that card the rider's default at the server.
        assertEquals(card, defaultAtServer("u1003"))
        // The request is used up, so accepting it again is refused.
        assertEquals("There is no split fare request for this ride", TestSupport.post("https://rides.example/v1/api/splitcost/accept",
            mapOf("user_id" to "u1003", "ride_id" to "R1001", "card_id" to card)).getString("response"))
    }

    @Test
    fun swipe_connectPayPalThroughTheDropIn() {
        TestSupport.signIn(app, "7700900103", "+44")
        val page = open(PaymentListPage_Swipe::class.java, "page" to "onride_cancel", "ride_id" to "R1002", "paymenttype" to "cash")
        val list = swipeList(page)
        // Reads whether the server has a PayPal account linked for u1003: "0" before linking and
        // "1" after.
        val check = { TestSupport.post("https://rides.example/api/payment/braintree/check-account", mapOf("user_id" to "u1003")).getString("status") }
        // The payer leaves the drop-in: nothing is connected.
        pick(list, "PayPal")
        // Picking PayPal starts the drop-in for a result, and the test waits for that start.
        TestSupport.waitFor { shadowOf(page).peekNextStartedActivityForResult() != null }
        // The drop-in is closed without any action, so no nonce reaches the page.
        answer(page, DropInActivity::class.java) {}
        TestSupport.settle(300)
        assertEquals("0", check())

        // The payer pays: the test answers for the drop-in with a nonce (the stand-in itself never pays).
        pick(list, "PayPal")
        TestSupport.waitFor { shadowOf(page).peekNextStartedActivityForResult() != null }
        val dropIn = shadowOf(page).nextStartedActivityForResult.intent
        // The parcel holds only a nonce string and is rewound, so createFromParcel reads it from
        // the start.
        val parcel = Parcel.obtain().apply { writeString("stub-nonce"); setDataPosition(0) }
        // Delivering RESULT_OK with that result makes the page report the account as connected.
        shadowOf(page).receiveResult(dropIn, Activity.RESULT_OK,
            Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, DropInResult.CREATOR.createFromParcel(parcel)))
        TestSupport.waitFor { message() != null }
        assertEquals("Your PayPal account is connected", message())
        assertEquals("1", check())
    }

    @Test
    fun swipe_theListStaysUsableAfterLeftPayPalLinkingOrAFailedDefault() {
        riderWithCard()
        // In plain payment mode, picking a card opens its detail screen.
        val page = open(PaymentListPage_Swipe::class.java, "page" to "Payment")
        val list = swipeList(page)
        pick(list, "PayPal")
        TestSupport.waitFor { shadowOf(page).peekNextStartedActivityForResult() != null }
        // Leaving the drop-in must not block later picks.
        answer(page, DropInActivity::class.java) {}
        pick(list, "MasterCard ****5100")
        assertEquals(ViewCard::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        // With the default request failing, picking wallet must not stop the card from opening its
        // detail screen afterwards.
        TestSupport.failing("payment/default")
        pick(list, "Wallet")
        TestSupport.settle(500)
        pick(list, "MasterCard ****5100")
        assertEquals(ViewCard::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        // The ride page's default request fails the same way.
        val ride = open(PaymentListPage_Swipe::class.java, "page" to "onride")
        val rows = swipeList(ride)
        pick(rows, "Wallet")
        TestSupport.settle(500)
        // Sets the default endpoint's failure again before the card is picked; the ride page must
        // still finish.
        TestSupport.failing("payment/default", 0)
        pick(rows, "MasterCard ****5100")
        TestSupport.waitFor { ride.isFinishing }
    }

    @Test
    fun failedPayment_theCardPickedIsTheOnePaidWith() {
        riderWithCard()
        // Opened with the amount, currency and note of a declined card payment on R1002.
        val screen = open(PaymentFailedMaintainActivity::class.java, "total_amount" to "5.00", "currency_code" to "USD",
            "error_note" to "Your card was declined", "driver_image" to "", "ride_id" to "R1002", "paymenttype" to "card")
        // 5.00 in USD is shown as $5.00.
        assertEquals("$5.00", screen.findViewById<TextView>(R.id.total_amount).text.toString())
        // Makes one payment try. make_payment starts two screens for a result, the payment list
        // first and then the card picker, so the list's intent is popped and checked before
        // answer() runs the picker.
        val pay = {
            screen.findViewById<View>(R.id.make_payment).performClick()
            // The payment list opens on top of the card picker; the rider leaves it for the picker.
            assertEquals(PaymentListPage_Swipe::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
            answer(screen, PaymentFailedCardSelectActivity::class.java) { picker ->
                val cards = swipeList(picker)
                // Row 0 is picked, and the picker returns it to the failed-payment screen.
                cards.performItemClick(cards.getChildAt(0), 0, 0)
            }
        }
        pay()
        TestSupport.waitFor { message() != null }
        // The first try is declined by billing.
        assertEquals("Payment Error", message())

        TestSupport.post("https://rides.example/_test/billing", mapOf("paid" to "1"))
        pay()
        TestSupport.waitFor { screen.isFinishing }
        // The second try pays the fee, so the server then reports nothing due.
        assertEquals("Nothing is due for this ride", dueAtServer())
    }
}
