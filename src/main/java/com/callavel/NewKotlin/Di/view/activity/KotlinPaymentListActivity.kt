/*
 * Shows the user's payment methods in a list and acts on a tap according to the "page" extra. For
 * "onride" it returns the chosen method as the result, for "Home" it opens a card or asks the
 * server to make a method the default, and for "wallet" it recharges the wallet with the chosen
 * card. The list is read from the local cache through PaymentListViewModel, or from the server
 * when the cache is empty. Each request is a LiveData of Resource, and its consumer removes its
 * observers once a final status arrives. Edits made in child card screens come back through
 * onActivityResult, which updates the shown list and rewrites the cache.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.ViewModelFactory
import com.callavel.NewKotlin.Di.repository.db.model.MakePaymentDefaultModel
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.PaymentListModel
import com.callavel.NewKotlin.Di.repository.db.model.WalletRechargeModel
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.NewKotlin.Di.view.activity.adapter.PaymentListAdapter
import com.callavel.NewKotlin.Di.viewmodel.PaymentListViewModel
import com.callavel.R
import com.callavel.app.CardPage
import com.callavel.app.ViewCard
import com.callavel.mylibrary.dialog.PkDialog
import com.callavel.utils.SessionManager
import com.github.ybq.android.spinkit.SpinKitView
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status
import dagger.android.AndroidInjection
import org.json.JSONObject
import timber.log.Timber
import javax.inject.Inject

/**
 * The activity is its own View.OnClickListener, so the header back button and the plus button
 * share onClick, which dispatches by view id.
 */
class KotlinPaymentListActivity : AppCompatActivity(),Injectable,View.OnClickListener {

    private val TAG = KotlinPaymentListActivity::class.java.simpleName
    /**
     * Holds this same activity, set in onCreate; it is the context for the adapter, the child
     * intents and the toasts.
     */
    private lateinit var mContext: Activity

    private lateinit var session: SessionManager

    private lateinit var main_layout : LinearLayout
    private lateinit var multiple_cards_header_back_layout : CardView
    private lateinit var multiple_cards_plus_layout : RelativeLayout
    private lateinit var spin_kit : SpinKitView
    private lateinit var payment_list_recycleview : RecyclerView

    /**
     * Stays null until PaymentAdapterSet runs, so the !! uses in onActivityResult and
     * PaymentTypeDefaultAdapterChange depend on a list having been shown first.
     */
    private var paymentcategoryadapter : PaymentListAdapter ?= null

    /**
     * CardPage and ViewCard are both started with this one code (100), so onActivityResult tells
     * their results apart by the "type" extra, not by the request code.
     */
    private var Card_Default_Request_Code : Int = 100
    /**
     * Index of the last tapped row in payment_list; a later default change or card result uses it
     * to index both payment_list and Database_payment_list.
     */
    private var Selected_Position : Int = 0

    /**
     * Read from the intent only when the page is "onride"; when true, the cash row is left out of
     * the shown list.
     */
    private var is_gift_ride : Boolean = false

    /**
     * payment_list is the displayed list, filtered by page; Database_payment_list is the list as
     * read from the cache (or from the server when the cache is empty), and onActivityResult and
     * PaymentTypeDefaultAdapterChange write it back after edits.
     */
    private var payment_list: ArrayList<NewPaymentTypeModel> = ArrayList()
    private lateinit var Database_payment_list: List<NewPaymentTypeModel>
    lateinit var paymentlistViewModel: PaymentListViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Compared with exact, case-sensitive equality, so only "onride", "Home" and "wallet" select a
     * behaviour; any other value shows the list but ignores taps.
     */
    private var Coming_Page : String = ""

    /**
     * Each request's LiveData is kept in a field so its consumer can hand it to unsubscribe once a
     * final status arrives.
     */
    private var paymentlistdata: LiveData<Resource<List<NewPaymentTypeModel>>>? = null
    private var paymentlistserverdata: LiveData<Resource<PaymentListModel>>? = null
    private var makepaymentdefaultdata: LiveData<Resource<MakePaymentDefaultModel>>? = null
    private var walletrechargedata: LiveData<Resource<WalletRechargeModel>>? = null

    /**
     * Amount sent with the recharge request; it is set only when the page is "wallet".
     */
    private var Wallet_Amount : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before viewModelFactory is read below, or the lateinit field throws on first
        // access.
        AndroidInjection.inject(this)

        setContentView(R.layout.activity_kotlin_payment_list)

        mContext = this@KotlinPaymentListActivity

        // Database Implementation
        paymentlistViewModel = ViewModelProviders.of(this, viewModelFactory).get(PaymentListViewModel::class.java)

        init()

    }

    private fun init() {

        session = SessionManager(this)

        main_layout = findViewById(R.id.main_layout)
        multiple_cards_header_back_layout = findViewById(R.id.multiple_cards_header_back_layout)
        payment_list_recycleview = findViewById(R.id.payment_list_recycleview)
        multiple_cards_plus_layout = findViewById(R.id.multiple_cards_plus_layout)
        spin_kit = findViewById(R.id.spin_kit)

        // The caller must pass a "page" extra; without it the !! throws during onCreate.
        Coming_Page = intent.getStringExtra("page")!!

        if (Coming_Page == "onride") {
            if (intent.hasExtra("giftride")) {
                is_gift_ride = intent.getBooleanExtra("giftride", false)
            }
        } else if (Coming_Page == "wallet") {
            // A wallet caller must also pass the recharge amount, which is required in the same
            // way.
            Wallet_Amount = intent.getStringExtra("cabilyMoney_recharge_amount")!!
        }

        // Listeners are set before loading, so the back and plus buttons work while the list is
        // still being fetched.
        OnclickListener()

        PaymentTypeGetFromDataBase()



    }

    private fun PaymentTypeGetFromDataBase() {

        // The cache is always tried first; consumePaymentResponse decides whether the server is
        // needed.
        paymentlistdata = paymentlistViewModel.getPyamentListFromDataBase()
        paymentlistdata?.observe(this, Observer {
            consumePaymentResponse(it)

        })
    }

    /**
     * On SUCCESS copies the cached rows into payment_list, updates the session's default-cash
     * flag, filters rows for the page and shows them; an empty cache falls through to the server
     * instead.
     */
    private fun consumePaymentResponse(resource: Resource<List<NewPaymentTypeModel>>) {
        when (resource.status) {

            Status.SUCCESS -> {

                Timber.tag(TAG).d("Success")

                // Removing the observer first means a later emission of this LiveData, for example
                // after the cache is rewritten, does not run addAll again and duplicate the rows.
                unsubscribe(paymentlistdata)

                Database_payment_list = ArrayList()

                // A SUCCESS with null data throws here instead of showing an empty list.
                Database_payment_list = resource.data ?: throw NullPointerException()

                if (Database_payment_list.isNotEmpty()){

                    payment_list.addAll(Database_payment_list)

                    if (payment_list.isNotEmpty()){

                        // Scans the cash rows: the first one whose is_default equals "yes" in any
                        // case writes "1" and stops, and each non-default cash row writes "0". For
                        // example, [cash "No", card "Yes"] writes "0". With no cash row the
                        // session flag is left unchanged.
                        for (j in payment_list.indices){

                            if (payment_list[j].type == "cash"){

                                val istype = payment_list[j].is_default

                                println("-------------istype---------------$istype")

                                if (istype.equals("yes",true)){

                                    session.setdefault_cash("1")
                                    break
                                }else{

                                    session.setdefault_cash("0")
                                }
                            }
                        }
                    }


                    // For a gift ride only the first cash row is removed. The break matters
                    // because indices was evaluated once, so continuing after removeAt could index
                    // past the shortened list.
                    if (is_gift_ride) {

                        for (j in payment_list.indices){

                            if (payment_list[j].type == "cash"){

                                payment_list.removeAt(j)

                                break
                            }
                        }

                    }else if (Coming_Page == "wallet"){

                        // A wallet recharge drops the first cash row and then the first wallet
                        // row. For example, [cash, wallet, card A] becomes [card A].
                        for (j in payment_list.indices){

                            if (payment_list[j].type == "cash"){

                                payment_list.removeAt(j)

                                break
                            }
                        }

                        for (j in payment_list.indices){

                            if (payment_list[j].type == "wallet"){

                                payment_list.removeAt(j)

                                break
                            }
                        }
                    }

                    PaymentAdapterSet(payment_list)
                    main_layout.visibility = View.VISIBLE

                }else{
                    // An empty cache is treated as not yet loaded, so the list is fetched from the
                    // server.
                    PaymentTypeGetFromServer()
                }

            }
            Status.ERROR -> {

                // On error nothing is shown, and main_layout keeps its layout visibility.
                Timber.tag(TAG).d(resource.message)

                unsubscribe(paymentlistdata)

            }
            Status.LOADING -> {

                Timber.tag(TAG).d("Loading the Resource")

            }
            else -> {
                Timber.tag(TAG).d("None of the cases")

                unsubscribe(paymentlistdata)

            }
        }
    }

    /**
     * Builds a new layout manager and adapter on each call. The click lambda indexes the list
     * passed in, which here is payment_list itself, so in-place edits followed by
     * notifyDataSetChanged refresh the rows the user taps.
     */
    private fun PaymentAdapterSet(payment_list: List<NewPaymentTypeModel>) {

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        payment_list_recycleview.layoutManager = layoutManager

        paymentcategoryadapter = PaymentListAdapter(mContext, payment_list, object : CustomOnClickListener{
            override fun onItemClickListener(view: View, position: Int) {

                // Saved before branching so that onActivityResult and
                // PaymentTypeDefaultAdapterChange know which row the result refers to.
                Selected_Position = position

                // For a ride, the gift status is set to "1" for cash and "0" otherwise, and the
                // row's type, image and card fields go back to the caller as RESULT_OK before the
                // activity closes.
                if (Coming_Page == "onride") {

                    if (payment_list[position].type.equals("cash", ignoreCase = true)) {
                        session.set_gift_status("1")
                    } else {
                        session.set_gift_status("0")
                    }

                    val intent = Intent()
                    intent.putExtra("type", payment_list[position].type)
                    intent.putExtra("image", payment_list[position].image)
                    intent.putExtra("card_id", payment_list[position].card_id)
                    intent.putExtra("card_number", payment_list[position].card_number)
                    intent.putExtra("card_type", payment_list[position].card_type)
                    setResult(Activity.RESULT_OK,intent)
                    finish()

                } else if (Coming_Page == "Home") {

                    // From Home, a card row opens ViewCard for a result that can come back as
                    // "is_default", "delete" or "edit". Any other type is sent as a make-default
                    // request with its pay_code.
                    if (payment_list[position].type == "card") {

                        if (payment_list[position].type.equals("cash", ignoreCase = true))
                        {
                            session.set_gift_status("1")
                        } else {
                            session.set_gift_status("0")
                        }

                        val intent = Intent(mContext, ViewCard::class.java)
                        intent.putExtra("name", payment_list[position].name)
                        intent.putExtra("card_id", payment_list[position].card_id)
                        intent.putExtra("number", payment_list[position].card_number)
                        intent.putExtra("card_type", payment_list[position].card_type)
                        intent.putExtra("expiry_month", payment_list[position].exp_month)
                        intent.putExtra("expiry_year", payment_list[position].exp_year)
                        intent.putExtra("brand", payment_list[position].type)
                        intent.putExtra("isdefault", payment_list[position].is_default)
                        startActivityForResult(intent, Card_Default_Request_Code)
                    }else{
                        MakePaymentDefaultRequest(payment_list[position].type,payment_list[position].pay_code)
                    }

                }else if (Coming_Page == "wallet"){
                    // In wallet mode the tapped row's card_id pays for the recharge of
                    // Wallet_Amount.
                    MakeWalletRechargeRequest(payment_list[position].card_id)
                }
            }

        })
        payment_list_recycleview.adapter = paymentcategoryadapter
    }

    private fun OnclickListener() {
        multiple_cards_header_back_layout.setOnClickListener(this)
        multiple_cards_plus_layout.setOnClickListener(this)
    }
    override fun onClick(v: View?) {

        // Called by the framework with the clicked view; only the two registered ids act.
        when(v!!.id){
            R.id.multiple_cards_header_back_layout ->

                OnBackPress()

            R.id.multiple_cards_plus_layout ->

                AddNewCard()

        }
    }

    private fun OnBackPress() {
        finish()
        // Replaces the default exit transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun AddNewCard() {
        val intent = Intent(mContext, CardPage::class.java)
        // An empty card_id opens CardPage for a new card; its result returns under the same
        // request code with type "Add".
        intent.putExtra("card_id", "")
        startActivityForResult(intent, Card_Default_Request_Code)
    }

    private fun MakePaymentDefaultRequest(pay_type : String, pay_code : String) {

        // The session flags are written before the request is sent. Choosing cash sets gift status
        // "1"; any other type sets it to "0" and clears default cash.
        if (pay_type == "cash") {
            session.set_gift_status("1")
        } else {
            session.set_gift_status("0")
            session.setdefault_cash("0")
        }

        makepaymentdefaultdata = paymentlistViewModel.MakePaymentDefault(pay_type,pay_code)
        makepaymentdefaultdata?.observe(this, Observer { consumeDefaultPaymentResponse(it) })

    }

    /**
     * Drives the spinner from the request status. Only a SUCCESS whose body status is "1" changes
     * the local default; any other body status shows its message in a toast.
     */
    private fun consumeDefaultPaymentResponse(resource: Resource<MakePaymentDefaultModel>) {

        when (resource.status) {

            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                spin_kit.visibility = View.GONE
                unsubscribe(makepaymentdefaultdata)

                if (resource.data!!.status.equals("1")){

                    val message = resource.data!!.message

                    // The local list and the cache are updated only after the server accepts the
                    // change, and the alert then shows the server's message.
                    PaymentTypeDefaultAdapterChange()

                    Alert(resources.getString(R.string.success),message)

                }else{

                    val message = resource.data!!.message

                    Toast.makeText(mContext,message,Toast.LENGTH_LONG).show()

                }
            }
            Status.ERROR -> {
                Timber.tag(TAG).d(resource.message)
                spin_kit.visibility = View.GONE
                unsubscribe(makepaymentdefaultdata)

            }
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
                spin_kit.visibility = View.VISIBLE
            }
            // Shows the repository's no-internet message and hides the spinner.
            Status.NOINTERNET -> {

                Timber.tag(TAG).d("no internet")

                unsubscribe(makepaymentdefaultdata)

                spin_kit.visibility = View.GONE
                Toast.makeText(mContext,resource.message,Toast.LENGTH_LONG).show()
            }
            else -> {
                Timber.tag(TAG).d("None of the cases")
                spin_kit.visibility = View.GONE
                unsubscribe(makepaymentdefaultdata)

            }
        }
    }

    /**
     * Makes the row at Selected_Position the only "Yes" in both lists, refreshes the adapter and
     * rewrites the cache. For example, three rows with position 1 end as "No", "Yes", "No". Any
     * exception is logged, and the steps after it do not run.
     */
    private fun PaymentTypeDefaultAdapterChange() {

        try {

            for (i in payment_list.indices) {
                payment_list[i].is_default = "No"
            }

            payment_list[Selected_Position].is_default = "Yes"

            paymentcategoryadapter!!.notifyDataSetChanged()

            for (i in Database_payment_list.indices) {
                Database_payment_list[i].is_default = "No"
            }
            
            Database_payment_list[Selected_Position].is_default = "Yes"

            // The cache is cleared before saving so that it holds only the updated list and no
            // older copy of its rows.
            paymentlistViewModel.DeletePaymentList()

            paymentlistViewModel.SaveListToDataBase(Database_payment_list)

        } catch (e: Exception) {
            Timber.tag(TAG).d(e.toString())
        }
    }

    /**
     * Clears the cache before fetching, so any stale rows are gone before the server list arrives.
     */
    private fun PaymentTypeGetFromServer() {

        paymentlistViewModel.DeletePaymentList()

        paymentlistserverdata = paymentlistViewModel.getPaymentListdataFromServer()
        paymentlistserverdata?.observe(this, Observer {
            consumePaymentListResponseFromServer(it)

        })
    }

    /**
     * The server reports success with the string "success", unlike the "1" checked for default and
     * recharge responses. On other body statuses no adapter is set.
     */
    private fun consumePaymentListResponseFromServer(resource: Resource<PaymentListModel>) {

        when (resource.status) {

            Status.SUCCESS -> {

                Timber.tag(TAG).d("Success")

                spin_kit.visibility = View.GONE

                unsubscribe(paymentlistserverdata)

                if (resource.data!!.status.equals("success")){

                    val payment_list_response = resource.data!!.payment_list

                    payment_list.addAll(payment_list_response)
                    // Database_payment_list keeps the full server response, including the cash and
                    // wallet rows that the filtering below hides from payment_list.
                    Database_payment_list = payment_list_response

                    if (is_gift_ride) {

                        for (j in payment_list.indices){

                            if (payment_list[j].type == "cash"){

                                payment_list.removeAt(j)

                                break
                            }
                        }
                    } else if (Coming_Page == "wallet") {
                        // As with the cached list, a wallet recharge offers neither cash nor the
                        // wallet itself.
                        payment_list.removeAll { it.type == "cash" || it.type == "wallet" }
                    }
                    PaymentAdapterSet(payment_list)
                }

                // main_layout is shown on any SUCCESS, so a non-success body leaves a visible but
                // empty list.
                main_layout.visibility = View.VISIBLE
            }
            Status.ERROR -> {
                Timber.tag(TAG).d(resource.message)
                spin_kit.visibility = View.GONE
                unsubscribe(paymentlistserverdata)

            }
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
                spin_kit.visibility = View.VISIBLE
            } Status.NOINTERNET -> {

                Timber.tag(TAG).d("no internet")

                // Removes the observers of the LiveData held in makepaymentdefaultdata; the
                // spinner is hidden and the message shown as a toast.
                unsubscribe(makepaymentdefaultdata)

                spin_kit.visibility = View.GONE
                Toast.makeText(mContext,resource.message,Toast.LENGTH_LONG).show()
            }
            else -> {
                Timber.tag(TAG).d("None of the cases")
                spin_kit.visibility = View.GONE
                unsubscribe(paymentlistserverdata)

            }
        }
    }

    /**
     * Confirmation dialog whose OK button only dismisses it, leaving the user on the list.
     */
    private fun Alert(title: String, alert: String) {

        val dialog = PkDialog(this)
        dialog.setDialogTitle(title)
        dialog.setDialogMessage(alert)
        dialog.setIv_circle(resources.getDrawable(R.drawable.tick_success))
        dialog.setPositiveButton(resources.getString(R.string.ok)) { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Confirmation dialog whose OK button also finishes the activity, which delivers the result
     * set in consumeWalletRechargeResponse.
     */
    private fun WalletRechargeAlert(title: String, alert: String) {

        val mDialog = PkDialog(this)
        mDialog.setDialogTitle(title)
        mDialog.setDialogMessage(alert)
        mDialog.setIv_circle(resources.getDrawable(R.drawable.tick_success))
        mDialog.setPositiveButton(resources.getString(R.string.ok)) {
            mDialog.dismiss()
            finish()
        }
        mDialog.show()
    }

    /**
     * Null-safe: a request that never started is skipped. Otherwise every observer registered on
     * that LiveData with this activity as owner is removed.
     */
    private fun <T> unsubscribe(liveData: LiveData<T>?) {
        liveData?.removeObservers(this)
    }

    /**
     * Results are handled only for RESULT_OK, request code 100 and a non-null intent; everything
     * else is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == Card_Default_Request_Code && data != null) {

            // Any exception from the branches below, such as an index out of range or a missing
            // extra, is logged and the result is dropped.
            try {

                val paymentTypeResponse = data.getStringExtra("type")

                // "is_default" means the child screen already made the card the default, so only
                // the local list and the cache are updated.
                if (paymentTypeResponse == "is_default") {

                    PaymentTypeDefaultAdapterChange()

                } else if (paymentTypeResponse == "delete") {

                    // A deleted card is removed from the displayed list and from the cache.
                    Database_payment_list -= payment_list.removeAt(Selected_Position)

                    paymentcategoryadapter!!.notifyDataSetChanged()

                    paymentlistViewModel.DeletePaymentList()
                    paymentlistViewModel.SaveListToDataBase(Database_payment_list)

                } else if (paymentTypeResponse == "edit") {

                    // The edit result must carry card_name, month and year; if one is missing, the
                    // !! below throws and the outer catch logs it before either list changes.
                    val card_name = data.getStringExtra("card_name")
                    val month = data.getStringExtra("month")
                    val year = data.getStringExtra("year")

                    payment_list[Selected_Position].name = card_name!!
                    payment_list[Selected_Position].exp_month = month!!
                    payment_list[Selected_Position].exp_year = year!!

                    paymentcategoryadapter!!.notifyDataSetChanged()

                    Database_payment_list[Selected_Position].name = card_name
                    Database_payment_list[Selected_Position].exp_month = month
                    Database_payment_list[Selected_Position].exp_year = year

                    // Rewritten in the same delete-then-save order as the other edits.
                    paymentlistViewModel.DeletePaymentList()
                    paymentlistViewModel.SaveListToDataBase(Database_payment_list)

                } else if (paymentTypeResponse == "Add") {

                    try {

                        // "data" holds the new card as JSON. A missing name, number, exp_month,
                        // exp_year or cvc makes getString throw, so the inner catch logs it and no
                        // card is added. cvc is read only to require it.
                        val card_card_details = data.getStringExtra("data")
                        val card_id = data.getStringExtra("card_id")

                        val objectJ = JSONObject(card_card_details)
                        val name = objectJ.getString("name")
                        val number = objectJ.getString("number")
                        val exp_month = objectJ.getString("exp_month")
                        val exp_year = objectJ.getString("exp_year")
                        objectJ.getString("cvc")

                        // Keeps the last four characters, e.g. number "1234567890123456" gives
                        // last_digits "3456" and card_card_type "Visa 3456". A number shorter than
                        // four characters throws, and the inner catch logs it. The brand follows
                        // the number's first digit (its issuer range); any other keeps "Visa".
                        val last_digits = number.substring(number.length - 4)
                        val brand = mapOf('3' to "Amex", '4' to "Visa", '5' to "MasterCard", '6' to "Discover")[number[0]] ?: "Visa"
                        val card_card_type = "$brand $last_digits"

                        // A card added here is shown with is_default "No" and written to the cache.
                        val card = NewPaymentTypeModel(card_card_type, "card", card_id!!, card_id, last_digits, brand, name, exp_month, exp_year, "No", "")
                        payment_list.add(card)

                        paymentcategoryadapter!!.notifyDataSetChanged()

                        // += assigns a new list with the card appended, which the cache is then
                        // rebuilt from.
                        Database_payment_list += card
                        paymentlistViewModel.DeletePaymentList()
                        paymentlistViewModel.SaveListToDataBase(Database_payment_list)

                    } catch (e: Exception) {
                        Timber.tag(TAG).d(e.toString())
                    }
                }

            } catch (e: Exception) {
                Timber.tag(TAG).d(e.toString())
            }
        }
    }

    private fun MakeWalletRechargeRequest(card_id: String) {

        // Sends the amount passed in by the caller together with the chosen card.
        walletrechargedata = paymentlistViewModel.MakewalletRecharge(Wallet_Amount, card_id)
        walletrechargedata?.observe(this, Observer { consumeWalletRechargeResponse(it) })

    }

    private fun consumeWalletRechargeResponse(resource: Resource<WalletRechargeModel>) {

        when (resource.status) {

            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                spin_kit.visibility = View.GONE
                unsubscribe(walletrechargedata)

                // On body status "1", the new wallet_amount is returned to the caller as "amount"
                // with RESULT_OK, and the activity finishes when the user presses OK.
                if (resource.data!!.status.equals("1")){

                  val   message = resource.data!!.message

                   val walletcash = resource.data!!.wallet_amount

                    val i = Intent()
                    i.putExtra("amount", walletcash)
                    setResult(Activity.RESULT_OK, i)

                    WalletRechargeAlert(resources.getString(R.string.success),message)

                }else{

                    // On a refused recharge the message is shown as a toast and the activity stays
                    // open, so another card can be tried.
                    val message = resource.data!!.message

                    Toast.makeText(mContext,message,Toast.LENGTH_LONG).show()

                }
            }
            Status.ERROR -> {
                Timber.tag(TAG).d(resource.message)
                spin_kit.visibility = View.GONE
                unsubscribe(walletrechargedata)

            }
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
                spin_kit.visibility = View.VISIBLE
            } Status.NOINTERNET -> {

                // Removes the recharge observers, hides the spinner and shows the repository's
                // message.
                Timber.tag(TAG).d("no internet")

                unsubscribe(walletrechargedata)
                spin_kit.visibility = View.GONE
                Toast.makeText(mContext,resource.message,Toast.LENGTH_LONG).show()
            }
            else -> {
                Timber.tag(TAG).d("None of the cases")
                spin_kit.visibility = View.GONE
                unsubscribe(walletrechargedata)

            }
        }
    }
}
