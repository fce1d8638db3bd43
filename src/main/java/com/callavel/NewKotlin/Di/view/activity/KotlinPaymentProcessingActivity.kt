/*
 * Shows a waiting screen while a ride payment is confirmed, then reacts to the outcome delivered
 * as XmppDataPojo events on EventBus. init binds the views and registers for events, and onDestroy
 * unregisters, so events reach the activity only while it exists. A payment_success event swaps to
 * the success layout and opens the rating screen two seconds later. A payment_failed event returns
 * to the trip page at once. Intent extras can switch the waiting screen to a cash layout that
 * shows the amount.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.callavel.NewKotlin.Di.view.activity.Pojo.XmppDataPojo
import com.callavel.R
import com.callavel.app.MyRideRating
import com.callavel.utils.CurrencySymbolConverter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KotlinPaymentProcessingActivity : AppCompatActivity() {

    private lateinit var payment_animation: LottieAnimationView
    private lateinit var payment_success_layout: LinearLayout
    private lateinit var payment_waiting_layout: LinearLayout
    private lateinit var cashimage: LottieAnimationView
    private lateinit var paymenttitle: TextView
    private lateinit var amounts: TextView
    private lateinit var textpayemnt: TextView

    /**
     * These are filled from intent extras only when payment_type is present; otherwise they stay
     * empty and the layout's default views are shown.
     */
    private var payment_type = ""
    private var payment_image = ""
    private var amount = ""
    private var currency = ""

    private lateinit var mContext: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kotlin_payment_processing)
        mContext = this
        init()
    }

    private fun init() {
        payment_animation = findViewById<LottieAnimationView>(R.id.payment_animation)
        payment_success_layout = findViewById<LinearLayout>(R.id.payment_success_layout)
        payment_waiting_layout = findViewById<LinearLayout>(R.id.payment_waiting_layout)
        cashimage = findViewById<LottieAnimationView>(R.id.cashimage)
        paymenttitle = findViewById<TextView>(R.id.paymenttitle)
        amounts = findViewById<TextView>(R.id.amounts)
        textpayemnt = findViewById<TextView>(R.id.textpayemnt)

        // Registration happens after every lateinit view is bound, so any delivered event finds
        // the views initialised.
        EventBus.getDefault().register(this)

        // Only the presence of payment_type is checked, and the other three extras are then read
        // as well. The screen switches from the payment animation to the cash image and amount.
        if (intent.hasExtra("payment_type")) {
            payment_type = intent.getStringExtra("payment_type")
            payment_image = intent.getStringExtra("payment_image")
            amount = intent.getStringExtra("amount")
            currency = intent.getStringExtra("currency")
            paymenttitle.text = resources.getString(R.string.paymentincash)
            // The symbol is joined directly to the amount string, so an amount of 120 shows as the
            // symbol followed by 120 with no space.
            amounts.text = CurrencySymbolConverter.getCurrencySymbol(currency) + amount
            payment_animation.visibility = View.GONE
            cashimage.visibility = View.VISIBLE
            amounts.visibility = View.VISIBLE
            textpayemnt.text = resources.getString(R.string.confirmationfromdriver)
        }

    }

    /**
     * Events are delivered on the main thread, so this handler changes views directly; actions
     * other than the two handled strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: XmppDataPojo) {
        println("-------action--------" + event.action)
        if (event.action.equals("payment_success")) {
            val ridID = event.ride_id
            payment_waiting_layout.visibility = View.GONE
            payment_success_layout.visibility = View.VISIBLE
            RatingPageLaunch(ridID)
        } else if (event.action.equals("payment_failed")) {
            Toast.makeText(mContext, resources.getString(R.string.Your_Payment_failed), Toast.LENGTH_SHORT).show()
            val ridID = event.ride_id
            payment_waiting_layout.visibility = View.GONE
            payment_success_layout.visibility = View.GONE
            // The failure route passes the ride under the extra key rideID, while the rating route
            // uses RideID.
            val intent = Intent(mContext, KotlinTripPageActivity::class.java)
            intent.putExtra("rideID", ridID)
            startActivity(intent)
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    private fun RatingPageLaunch(ridID: String) {
        // The two-second delay keeps the success layout visible before the rating screen opens and
        // this activity finishes.
        Handler().postDelayed({
            val intent = Intent(mContext, MyRideRating::class.java)
            intent.putExtra("RideID", ridID)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        }, 2000)
    }

    /**
     * This pairs with the register call in init, so the bus stops delivering events to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event);
    }

}
