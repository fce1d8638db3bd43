/*
 * Shows a split-fare request for a ride and lets the user reject it, accept it, or pick a card and
 * submit it as "done". The view model supplies the user id, the accept/reject requests and the
 * payment list as LiveData of Resource. The consume methods turn each Resource status into spinner
 * visibility, panel switches, toasts or finishing the screen. The spinner's visibility doubles as
 * a busy flag that blocks new requests while one is loading. Card_Id, Payment_array_list and
 * payment_adapter are shared between the list callbacks, the click handlers and onActivityResult.
 */
package com.callavel.NewKotlin.Di.view.activity.SplitFareRequestActivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.ViewModelFactory
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.SplitFareRequestModel
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.NewKotlin.Di.view.activity.adapter.SplitFarePaymentListAdapter
import com.callavel.NewKotlin.Di.viewmodel.SplitFareRequestViewModel
import com.callavel.R
import com.callavel.app.CardPage
import com.github.ybq.android.spinkit.SpinKitView
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status
import com.squareup.picasso.Picasso

import dagger.android.AndroidInjection

import javax.inject.Inject

import org.json.JSONObject

import timber.log.Timber

class KotlinSplitFareRequestActivity : AppCompatActivity(),Injectable, View.OnClickListener {
    private val TAG = KotlinSplitFareRequestActivity::class.java.simpleName
    /**
     * Request code for the CardPage launch in PaymentAdd; onActivityResult only handles a result
     * that carries this same code.
     */
    private var Card_Add_Request_Code = 100


    private lateinit var accept_reject_layout:LinearLayout
    private lateinit var payment_layout:LinearLayout
    private lateinit var payment_done_layout:LinearLayout
    private lateinit var payment_card_add_layout:LinearLayout
    private lateinit var payment_list:ListView
    private lateinit var payment_list_empty_tv:TextView
    private lateinit var split_fare_tv:TextView
    private var senderimahge:String =""
    /**
     * An empty string means no payment method is chosen. PaymentSubmitDone refuses to submit while
     * it is empty, and SplitFareAccept sends it as it stands, so the first accept sends "".
     */
    private var Card_Id:String =""
    private lateinit var senderimage:ImageView
    /**
     * Stays null until the first successful payment-list response, and onActivityResult asserts it
     * is non-null.
     */
    private var Payment_array_list: ArrayList<NewPaymentTypeModel>?=null
    private var Ride_Id:String =""
    private lateinit var mContext: Activity
    private lateinit var reject_layout:LinearLayout
    private lateinit var accept_layout:LinearLayout
    /**
     * Shared by SplitFareAccept and PaymentDoneRequest, so at most one observer is attached across
     * both for the life of the activity.
     */
    private var is_observer_on: Boolean = false
    private var Message:String =""
    private lateinit var payment_reject_layout:LinearLayout
    private lateinit var split_fare_instruction_tv:TextView
    private var Instruction:String =""
    private var splitfaredata: LiveData<Resource<SplitFareRequestModel>>?=null
    private lateinit var spin_kit: SpinKitView
    private var payment_adapter: SplitFarePaymentListAdapter?=null
    private var paymentlistdata:LiveData<Resource<List<NewPaymentTypeModel>>>?=null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var splitfareviewmodel: SplitFareRequestViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is already set when the view
        // model is fetched below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kotlin_split_fare_request)
        mContext = this
        splitfareviewmodel = ViewModelProviders.of(this, viewModelFactory).get(SplitFareRequestViewModel::class.java)
        init()
    }

    private fun init() {
        split_fare_tv = findViewById(R.id.split_fare_tv)
        split_fare_instruction_tv = findViewById(R.id.split_fare_instruction_tv)
        reject_layout = findViewById(R.id.reject_layout)
        accept_layout = findViewById(R.id.accept_layout)
        spin_kit = findViewById(R.id.spin_kit)
        payment_reject_layout = findViewById(R.id.payment_reject_layout)
        accept_reject_layout = findViewById(R.id.accept_reject_layout)
        payment_layout = findViewById(R.id.payment_layout)
        payment_done_layout = findViewById(R.id.payment_done_layout)
        payment_list = findViewById(R.id.payment_list)
        payment_list_empty_tv = findViewById(R.id.payment_list_empty_tv)
        payment_card_add_layout = findViewById(R.id.payment_card_add_layout)
        senderimage = findViewById(R.id.senderimage)
        val intent: Intent = intent
        // The caller must supply ride_id, message and instruction, because these fields are
        // non-null Strings.
        Ride_Id = intent.getStringExtra("ride_id")
        Message = intent.getStringExtra("message")
        Instruction = intent.getStringExtra("instruction")
        // The sender image is optional; Picasso shows the no_user_image placeholder while the URL
        // loads.
        if (intent.hasExtra("senderimahge")) {
            senderimahge = intent.getStringExtra("senderimahge")
            Picasso.with(this@KotlinSplitFareRequestActivity)
                     .load(senderimahge)
                     .placeholder(R.drawable.no_user_image)
                     .into(senderimage)

        }
        split_fare_tv.text = Message
        split_fare_instruction_tv.text = Instruction
        OnclickListener()
    }

    private fun OnclickListener() {
        reject_layout.setOnClickListener(this)
        accept_layout.setOnClickListener(this)
        payment_reject_layout.setOnClickListener(this)
        payment_done_layout.setOnClickListener(this)
        payment_card_add_layout.setOnClickListener(this)

    }

    /**
     * Two different views lead to rejection: one on the accept/reject panel and one on the payment
     * panel.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id != null && id == R.id.reject_layout) {
            SplitFareRejection()
        } else if (id != null && id == R.id.accept_layout) {
            SplitFareAccept()
        } else if (id != null && id == R.id.payment_card_add_layout) {
            PaymentAdd()
        } else if (id != null && id == R.id.payment_reject_layout) {
            SplitFareRejection()
        } else if (id != null && id == R.id.payment_done_layout) {
            PaymentSubmitDone()
        }
    }

    private fun PaymentAdd() {
        var intent:Intent= Intent(this@KotlinSplitFareRequestActivity,CardPage::class.java)
        intent.putExtra("straighthit","1")
        intent.putExtra("sendrideid",Ride_Id)
        startActivityForResult(intent,Card_Add_Request_Code)
        overridePendingTransition(R.anim.enter,R.anim.exit)
    }

    private fun PaymentSubmitDone() {
        // The user must first tap a non-wallet row in the payment list, which fills Card_Id.
        if(Card_Id.equals("")){
            Toast.makeText(mContext,"Please select any one payment type",Toast.LENGTH_LONG).show()
        }else{
            // A visible spinner means a request is in flight, so taps are ignored until it is
            // hidden again.
            if (spin_kit.getVisibility() == View.GONE) {
                PaymentDoneRequest()
            }
        }
    }

    private fun SplitFareRejection() {
        if (spin_kit.getVisibility() == View.GONE) {
            val Userid = splitfareviewmodel.getuserid()
            // Each rejection tap that gets past the spinner check observes a fresh LiveData,
            // unlike accept, which is guarded by is_observer_on.
            splitfaredata = splitfareviewmodel.getRejectRequestData(Userid, Ride_Id)
            splitfaredata?.let {
                it.observe(this@KotlinSplitFareRequestActivity,
                        Observer<Resource<SplitFareRequestModel>> { resource ->
                            consumeRejectResponse(resource!!)
                        })
            }
        }
    }

    private fun SplitFareAccept() {
        if (spin_kit.getVisibility() == View.GONE) {
            val Userid = splitfareviewmodel.getuserid()
            splitfaredata = splitfareviewmodel.getAcceptRequestData(Userid, Ride_Id, "accept", Card_Id)
            if (!is_observer_on) {
                is_observer_on = true
                splitfaredata?.let {
                    it.observe(this@KotlinSplitFareRequestActivity,
                            Observer<Resource<SplitFareRequestModel>> { resource ->
                                consumeAcceptResponse(resource!!)
                            })
                }
            }
        }
    }

    /**
     * On success the server status decides the next step: "1" and "0" show the server message and
     * close the screen, "3" loads the payment list, and "2" opens CardPage and closes the screen.
     * Any other status only hides the spinner.
     */
    private fun consumeAcceptResponse(resource: Resource<SplitFareRequestModel>) {
        when(resource.status) {
            Status.LOADING -> {
                spin_kit.setVisibility(View.VISIBLE)
                Timber.tag(TAG).d("Loading the Resource")
            }
            Status.SUCCESS -> {
                spin_kit.setVisibility(View.GONE)
                Timber.tag(TAG).d("Success")
                // The data of a SUCCESS resource is asserted non-null here; a success without data
                // would throw.
                if (resource.data!!.status.equals("1")) {
                    Toast.makeText(mContext, resource.data!!.message, Toast.LENGTH_LONG).show()
                    finish()
                } else if (resource.data!!.status.equals("3")) {
                    PaymentListSet()
                } else if (resource.data!!.status.equals("2")) {
                    // Unlike PaymentAdd, this launch expects no result back, and it passes an
                    // empty card_id because this screen closes right after.
                    val intent = Intent(this@KotlinSplitFareRequestActivity, CardPage::class.java)
                    intent.putExtra("card_id", "")
                    intent.putExtra("straighthit", "1")
                    intent.putExtra("sendrideid", Ride_Id)
                    startActivity(intent)
                    overridePendingTransition(R.anim.enter, R.anim.exit)
                    finish()
                } else if (resource.data!!.status.equals("0")) {
                    Toast.makeText(mContext, resource.data!!.message, Toast.LENGTH_LONG).show()
                    finish()
                }
            }
            // An error leaves the screen open, so the user can tap accept or done again once the
            // spinner is hidden.
            Status.ERROR-> {
                spin_kit.setVisibility(View.GONE)
                Timber.tag(TAG).d(resource.message)
            }
            else -> {
                spin_kit.setVisibility(View.GONE)
                Timber.tag(TAG).d("None of the cases")
            }
        }
    }

    /**
     * Every success and every error closes the screen; only status "1" shows the server message
     * before closing.
     */
    private fun consumeRejectResponse(resource:Resource<SplitFareRequestModel>) {
        when(resource.status) {
            Status.LOADING -> {
                spin_kit.setVisibility(View.VISIBLE)
                Timber.tag(TAG).d("Loading the Resource")
            }
            Status.SUCCESS -> {
                spin_kit.setVisibility(View.GONE)
                Timber.tag(TAG).d("Success")
                if (resource.data!!.status.equals("1")) {
                    Toast.makeText(mContext, resource.data!!.message, Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    finish()
                }
            }
            Status.ERROR-> {
                spin_kit.setVisibility(View.GONE)
                Timber.tag(TAG).d(resource.message)
                finish()
            }
            else -> {
                spin_kit.setVisibility(View.GONE)
                Timber.tag(TAG).d("None of the cases")
            }
        }
    }

    /**
     * Called from onResume and on accept status "3". Each call observes whatever LiveData the view
     * model returns, so every call can add another observer.
     */
    private fun PaymentListSet() {
        paymentlistdata = splitfareviewmodel.getPaymentListdata()
        paymentlistdata?.let {
            it.observe(this@KotlinSplitFareRequestActivity,
                    Observer<Resource<List<NewPaymentTypeModel>>> { resource ->
                        consumePaymentListResponse(resource)
                    })
        }
    }

    private fun consumePaymentListResponse(resource: Resource<List<NewPaymentTypeModel>>) {
        when(resource.status) {
            Status.LOADING -> Timber.tag(TAG).d("Loading the Resource")
            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                // A new list replaces the old one, so Payment_array_list no longer points to the
                // list the current adapter holds.
                Payment_array_list=ArrayList()
                Payment_array_list!!.clear()
                Payment_array_list!!.addAll(resource.data!!)
                // Cash is not offered when paying a split fare
                Payment_array_list?.let {
                    // Stops after the first "cash" entry. This keeps the indices valid after
                    // removeAt, but a second cash entry would stay in the list.
                    for(i in 0 until it.size){
                        if(it[i].type.equals("cash")){
                            it.removeAt(i)
                            break
                        }
                    }
                }
                // A non-empty list swaps the accept/reject panel for the payment panel; an empty
                // one only shows the empty-list text and keeps the current panel.
                if(Payment_array_list!!.size>0){
                    payment_list_empty_tv.visibility=View.GONE
                    accept_reject_layout.visibility=View.GONE
                    payment_layout.visibility=View.VISIBLE
                    PaymentListAdapterSet(Payment_array_list!!)
                }else{
                    payment_list_empty_tv.visibility=View.VISIBLE
                }
            }
            Status.ERROR-> Timber.tag(TAG).d(resource.message)
            else -> Timber.tag(TAG).d("None of the cases")
        }
    }

    /**
     * The parameter shadows the field of the same name. The click handler reads rows from this
     * list instance by adapter position.
     */
    private fun PaymentListAdapterSet(Payment_array_list:ArrayList<NewPaymentTypeModel>) {
        var custom_onclick = object : CustomOnClickListener {
            override fun onItemClickListener(view:View,position:Int) {
                // Wallet rows cannot be chosen. Any other row stores its card_id, marks that row
                // selected in the adapter and re-measures the list.
                if (!(Payment_array_list.get(position).type.equals("wallet"))) {
                    Card_Id = Payment_array_list.get(position).card_id
                    payment_adapter!!.slectedItemSet(position)
                    payment_adapter!!.notifyDataSetChanged()
                    setListHightBased(payment_list)
                } else {
                    Toast.makeText(mContext, "Please select another payment", Toast.LENGTH_LONG).show()
                }
            }
        }

        payment_adapter=SplitFarePaymentListAdapter(mContext,Payment_array_list,custom_onclick)
        payment_list.setAdapter(payment_adapter)
        setListHightBased(payment_list)
    }

    /**
     * Sets the ListView's height to the sum of its rows' heights, so it shows every row without
     * scrolling inside its own bounds. It does nothing when no adapter is set.
     */
    private fun setListHightBased(listview: ListView) {
        val adapter = listview.getAdapter() ?: return

        var totalHeight = 0
        for (i in 0 until adapter.getCount()) {
            // A new row view is inflated for each position (convertView is null), used only to
            // measure it.
            val view = adapter.getView(i, null, listview)
            // A MeasureSpec of 0 is UNSPECIFIED for both width and height, so each row reports its
            // natural size.
            view.measure(0, 0)
            totalHeight += view.measuredHeight
        }
        val params = listview.layoutParams
        // Get total height of all items divider's
        // Set list height.
        params.height = totalHeight + (listview.dividerHeight * adapter.count - 1)
        listview.layoutParams = params
        listview.requestLayout()
    }

    private fun PaymentDoneRequest() {
        val Userid = splitfareviewmodel.getuserid()
        splitfaredata = splitfareviewmodel.getAcceptRequestData(Userid, Ride_Id, "done", Card_Id)
        if (!is_observer_on) {
            is_observer_on = true
            splitfaredata?.let {
                it.observe(this@KotlinSplitFareRequestActivity,
                        Observer<Resource<SplitFareRequestModel>> { resource ->
                            consumeAcceptResponse(resource!!)
                        })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the CardPage launched by PaymentAdd is handled; any other result
        // is ignored.
        if(resultCode == RESULT_OK && requestCode == Card_Add_Request_Code){
            if (data!=null){
                var getvalue :String?= data.getStringExtra("data")
                // This local shadows the Card_Id field, so adding a card does not select it for
                // submission.
                var Card_Id= data.getStringExtra("card_id")
                // The "data" extra is asserted present; it must be a JSON object with the keys
                // read below, or getString throws JSONException.
                if (getvalue!!.length > 0) {
                    with(JSONObject(getvalue)){
                        var name=getString("name")
                        var number=getString("number")
                        var month=getString("exp_month")
                        var year=getString("exp_year")
                        // The value is discarded. The only effect of this call is that a missing
                        // "cvc" key throws.
                        getString("cvc")
                        val length = number.length
                        // The card number needs at least four characters, or substring gets a
                        // negative index and throws.
                        var last_digits = number.substring(length-4)
                        var payment_title="Visa $last_digits"
                        // The title and brand are always "Visa", whatever the number.
                        var card= NewPaymentTypeModel(payment_title,"card",Card_Id!!,Card_Id,last_digits,"Visa",name,month,year,"No","")
                        // The list and adapter must already exist, i.e. a payment list must have
                        // loaded before a card is added.
                        Payment_array_list!!.add(card)
                        payment_adapter!!.notifyDataSetChanged()
                        // The list height is re-measured because it is fixed in pixels and would
                        // otherwise hide the new row.
                        setListHightBased(payment_list)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate, so the payment list is fetched on first display and
        // again on every return, including from CardPage.
        PaymentListSet()
    }


    /**
     * Delegates unchanged to the default key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
