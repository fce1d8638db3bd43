/*
 * Runs the rider's home screen: a map centred on the GPS fix that fills the pickup address, an
 * editor for the drop point and extra stops, a navigation drawer, a gift-ride toggle and logout.
 * onCreate injects dependencies, registers with EventBus, builds the DashboardViewModel, binds
 * views in init and requests the map. onResume then refreshes payment data, nearby drivers and
 * gift-ride state through LiveData streams observed on this activity. Address choices go out to
 * search, favourite and confirm screens through startActivityForResult and come back through
 * onActivityResult, which writes either the pickup fields or addresslist. Other state is shared
 * through SessionManager, and the XMPP service is started in init when not running and stopped in
 * onDestroy or on logout.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.callavel.Location.GPSTracker
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.ViewModelFactory
import com.callavel.NewKotlin.Di.repository.Services.XMPPService
import com.callavel.NewKotlin.Di.repository.db.model.BookingDriversModel
import com.callavel.NewKotlin.Di.repository.db.model.Dashboardmodel
import com.callavel.NewKotlin.Di.repository.db.model.ParentBookingmodel
import com.callavel.NewKotlin.Di.repository.db.model.PaymentListModel
import com.callavel.NewKotlin.Di.repository.db.model.Splash
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressAdddListener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressClickListener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressFavouriteClickListener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.AddressRemovelistener
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.NewKotlin.Di.view.activity.Pojo.Homeaddresslistpojo
import com.callavel.NewKotlin.Di.view.activity.SplitFareRequestActivity.KotlinSplitFareRequestActivity
import com.callavel.NewKotlin.Di.view.activity.adapter.HomeAddressListAdapter
import com.callavel.NewKotlin.Di.view.activity.adapter.MenuPageListAdapter
import com.callavel.NewKotlin.Di.viewmodel.DashboardViewModel
import com.callavel.R
import com.callavel.app.AboutUs
import com.callavel.app.CabilyMoney
import com.callavel.app.FavoriteAdd
import com.callavel.app.FavoriteList
import com.callavel.app.FeedBackPage
import com.callavel.app.InviteAndEarn
import com.callavel.app.Mileagereward
import com.callavel.app.MyRides
import com.callavel.app.ProfilePage
import com.callavel.app.PushNotificationAlert
import com.callavel.app.RateCard
import com.callavel.mylibrary.dialog.PkDialog
import com.callavel.mylibrary.widgets.RoundedImageView
import com.callavel.mylibrary.xmpp.MyXMPP
import com.callavel.pojo.walletamountcreditmenu
import com.callavel.service.ApiIntentService
import com.callavel.utils.ConnectionDetector
import com.callavel.utils.SessionManager
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.play.core.appupdate.AppUpdateManager
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status

import dagger.android.AndroidInjection

import java.util.Locale

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

/**
 * Implements OnMapReadyCallback so the map fragment hands back its GoogleMap, and
 * View.OnClickListener so one onClick routes every button tap registered in OnclickListener.
 */
class KotlinQwikyDashboardActivity : AppCompatActivity(), Injectable, OnMapReadyCallback, View.OnClickListener {
    /**
     * Set to this in onCreate before init runs, because init and most helpers pass it as the
     * Context for intents, dialogs, SessionManager and the geocoder.
     */
    private lateinit var mContext: Activity
    /**
     * Created in init and read directly for latitude and longitude by moveToCurrentLocation and
     * mapdriversnoservice, so onResume must not run before init.
     */
    private lateinit var gps: GPSTracker
    private val MY_REQUEST_CODE = 200
    private lateinit var pickup_address_layout: LinearLayout
    /**
     * Current pickup point. Starts empty at 0.0, 0.0 and is filled from GPS in
     * moveToCurrentLocation or from the search and favourite results in onActivityResult. Every
     * search, favourite and confirm intent sends the coordinates as strings.
     */
    var pickupaddress = ""
    var pickuplat = 0.0
    var pickuplong = 0.0
    private lateinit var slider_menu_close_image: ImageView
    private lateinit var profile_icon: RoundedImageView
    /**
     * Drop point strings stay empty until LaunchConfirmBookingActivity copies them from the last
     * addresslist row; launchFavoriteDropaddress sends whatever they hold at that moment.
     */
    var Drop_Location = ""
    var Drop_lat = ""
    var Drop_long = ""
    private lateinit var drop_address_layout: LinearLayout
    private lateinit var address_listview: ListView
    private lateinit var addresslistadapter: HomeAddressListAdapter
    private lateinit var profile_name: TextView
    var User_Name = ""
    var User_Image = ""
    /**
     * Read from the view model in init for the nearby-drivers request and read again just before
     * the logout request.
     */
    internal var User_Id = ""
    private lateinit var logout_layout: LinearLayout
    private lateinit var menulist: RecyclerView
    /**
     * Nullable and reached through ?. so the payment response and wallet events can ask the menu
     * to redraw after the wallet amount is saved in the session.
     */
    private var mMenuPageListAdapter: MenuPageListAdapter? = null
    private lateinit var drawer: LinearLayout
    private lateinit var mMapFragment: SupportMapFragment
    /**
     * Stays null until onMapReady, so camera moves and driver markers requested earlier are
     * skipped silently by the ?. calls.
     */
    private var mGoogleMap: GoogleMap? = null
    private lateinit var stop_add_image: ImageView
    private lateinit var stop_add_layout: LinearLayout
    private lateinit var drop_fav_layout: LinearLayout
    private lateinit var done_layout: RelativeLayout
    private lateinit var current_location_imageview: CardView
    /**
     * Rows of the multi-stop editor. A row whose address is still "stop" or "end", with
     * coordinates "0", is an unfilled placeholder. Multistopvalidate checks for those, and
     * HomeAddressListAdapter holds the same list object, so each change needs
     * notifyDataSetChanged.
     */
    private lateinit var addresslist: ArrayList<Homeaddresslistpojo>
    /**
     * Request codes decide the branch in onActivityResult. Stop_Request_Code serves both
     * DropAddress and searchactivty, and the returned "position" extra picks the row to overwrite.
     */
    private val Stop_Request_Code = 100
    private val Pickup_Request_Code = 200
    private val Multi_Stop_ConfirmRequest_Code = 400
    private lateinit var pickup_address_tv: TextView
    private lateinit var profile_layout: LinearLayout
    private lateinit var noserviceimage: ImageView
    private lateinit var cd: ConnectionDetector
    private var isInternetPresent = false
    /**
     * While true, onClick ignores the location, address, stop, favourite and gift-ride taps;
     * logout, profile and drawer taps still work.
     */
    private var noserviceprovidingarea = false
    private lateinit var spin_kit: SpinKitView
    /**
     * Decoded once in init and reused as the icon for every driver marker drawn in
     * consumeMapDriversResponse.
     */
    private var Driver_Car_Icon: Bitmap? = null
    private var appUpdateManager: AppUpdateManager? = null
    private lateinit var pickup_address_fav_layout: RelativeLayout
    private lateinit var iv_giftride: CardView
    private lateinit var profile_main_layout: LinearLayout
    /**
     * Toggled by GiftRideEnableDisable and mirrored to the session as "true" or "false".
     * GiftRideModeCheck resets it to false on resume when the session holds no "true".
     */
    private var is_giftride_selected = false
    /**
     * While it is "0", a gift-ride tap checks the session cash flag and default payment before
     * toggling; any other value toggles straight away.
     */
    private var gift_enable_status = "0"
    private var Favourite_Request_Code = 700
    private var is_payment_type_hit = false
    /**
     * LiveData handles are kept in fields so unsubscribe can detach this activity's observers
     * before a stream is replaced or once it has finished.
     */
    private var splashdata: LiveData<Resource<Splash>>? = null

    internal var logoutndata: LiveData<Resource<Dashboardmodel>>? = null
    private var noservicedata: LiveData<Resource<ParentBookingmodel>>? = null
    private var paymentlistdata: LiveData<Resource<PaymentListModel>>? = null

    /**
     * Assigned in onCreate before init, because init reads the user id through it.
     */
    lateinit var dashboardViewModel : DashboardViewModel
    /**
     * Filled by AndroidInjection.inject in onCreate; ViewModelProviders.of needs it, so injection
     * has to come first.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val TAG = KotlinQwikyDashboardActivity::class.java.simpleName

    internal lateinit var session: SessionManager
    /**
     * Keeps the data of the latest SUCCESS payment response, whatever its status field says.
     */
    private var paymentlistmodel: PaymentListModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before ViewModelProviders.of below reads the lateinit factory, which would
        // otherwise throw UninitializedPropertyAccessException.
        AndroidInjection.inject(this)
        // Lets the @Subscribe method updatewalletamount receive events; onDestroy unregisters to
        // balance this call.
        EventBus.getDefault().register(this)

        setContentView(R.layout.activity_kotlin_qwiky_dashboard)
        // Assigned before init because init hands mContext to SessionManager, GPSTracker and
        // ConnectionDetector.
        mContext = this@KotlinQwikyDashboardActivity

        dashboardViewModel = ViewModelProviders.of(this, viewModelFactory).get(DashboardViewModel::class.java)
        // init binds views and creates gps before initializeMap, since the later onMapReady
        // callback calls moveToCurrentLocation, which uses both.
        init()
        initializeMap()

        // The home menu entry starts ApiIntentService again through homepage.
        startService(Intent(this, ApiIntentService::class.java))
    }

    /**
     * Binds views, fills the drawer header from the session, wires clicks and then handles at most
     * one pending gift or split request saved in the session.
     */
    private fun init(){

        // Starts XMPPService only when ActivityManager does not list it as running.
        if (!isMyServiceRunning(this, XMPPService::class.java)) {
            startService(Intent(this, XMPPService::class.java))
        }

        Driver_Car_Icon = BitmapFactory.decodeResource(resources, R.drawable.driver_car_image)
        session = SessionManager(mContext)
        addresslist = ArrayList<Homeaddresslistpojo>()
        gps = GPSTracker(mContext)
        cd = ConnectionDetector(mContext)

        // Snapshot of connectivity at start; MakeLogout checks it again before logging out.
        isInternetPresent = cd.isConnectingToInternet

        User_Id = dashboardViewModel.getuserid()

        drawer = findViewById<LinearLayout>(R.id.drawer)
        slider_menu_close_image = findViewById<ImageView>(R.id.slider_menu_close_image)

        logout_layout = findViewById<LinearLayout>(R.id.logout_layout)
        profile_icon = findViewById(R.id.profile_icon)
        profile_name = findViewById<TextView>(R.id.profile_name)
        menulist = findViewById<RecyclerView>(R.id.menulist)
        stop_add_image = findViewById<ImageView>(R.id.stop_add_image)
        noserviceimage = findViewById<ImageView>(R.id.noserviceimage)

        drop_address_layout = findViewById<LinearLayout>(R.id.drop_address_layout)
        address_listview = findViewById<ListView>(R.id.address_listview)
        stop_add_layout = findViewById<LinearLayout>(R.id.stop_add_layout)
        drop_fav_layout = findViewById<LinearLayout>(R.id.drop_fav_layout)
        done_layout = findViewById<RelativeLayout>(R.id.done_layout)
        current_location_imageview = findViewById<CardView>(R.id.current_location_imageview)
        profile_layout = findViewById<LinearLayout>(R.id.profile_layout)
        pickup_address_tv = findViewById<TextView>(R.id.pickup_address_tv)
        pickup_address_layout = findViewById<LinearLayout>(R.id.pickup_address_layout)
        spin_kit = findViewById(R.id.spin_kit)
        pickup_address_fav_layout = findViewById<RelativeLayout>(R.id.pickup_address_fav_layout)
        iv_giftride = findViewById<CardView>(R.id.iv_giftride)
        profile_main_layout = findViewById(R.id.profile_main_layout)

        // The gift button shows only when the session mode is "1". A later drivers response can
        // override this from the server's gift_ride_mode.
        val gift_mode = session.getgiftridemode()
        val gift_heme_status = gift_mode["giftridemode"]
        if (gift_heme_status == "1") {
            iv_giftride.visibility = View.VISIBLE
        } else {
            iv_giftride.visibility = View.GONE
        }

        val userdetails = session.getUserDetails()
        val username = userdetails["username"]
        val userimage = session.getuser_image()
        val image = userimage["user_image"]
        profile_name.text = username
        // Glide loads the profile picture only for a non-null, non-empty URL; otherwise the
        // layout's default image stays.
        if (image != null && image != "") {
            Glide.with(this).load(image).thumbnail(0.2f).into(profile_icon)
        }

        loadMenuList()
        OnclickListener()
        // A pending gift ride takes priority. When giftrideid is "", a non-empty split ride id
        // opens the split-fare screen instead; when both are "", nothing is launched.
        val splitdata = session.getsplitdata()
        val split_ride_id = splitdata["splitrideid"]
        val giftridedata = session.getgiftrideiddstatus()
        var gifitrideid = giftridedata["giftrideid"]
        if (gifitrideid == "") {
            if (split_ride_id != "") {
                val split_message = splitdata["splitmessage"]
                val split_ride_id = splitdata["splitrideid"]
                val split_instructon = splitdata["splitinstruction"]
                // Cleared before launching so the same split request is not opened again the next
                // time init runs.
                session.clearsplitridedata()
                val splitrequest_intent = Intent(mContext, KotlinSplitFareRequestActivity::class.java)
                splitrequest_intent.putExtra("ride_id", split_ride_id)
                splitrequest_intent.putExtra("message", split_message)
                splitrequest_intent.putExtra("instruction", split_instructon)
                // FLAG_ACTIVITY_NEW_TASK is set so the start does not depend on the task of the
                // calling context.
                splitrequest_intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                mContext.startActivity(splitrequest_intent)
            }
        } else {
            val sender_name = giftridedata["sendername"]
            val gifit_ride_id = giftridedata["giftrideid"]
            val sender_image = giftridedata["senderimage"]
            val gift_messge = giftridedata["giftmessage"]
            // Saved gift data is cleared first, so the alert is offered only once even if the
            // launch below fails.
            session.cleargiftsavedrideid()
            // Started from applicationContext, which is not an Activity and so needs
            // FLAG_ACTIVITY_NEW_TASK; any exception is swallowed and the dashboard carries on.
            try {
                val pushnotification = Intent(applicationContext, PushNotificationAlert::class.java)
                pushnotification.putExtra("ride_id", gifit_ride_id)
                pushnotification.putExtra("user_id", "")
                pushnotification.putExtra("sender_name", sender_name)
                pushnotification.putExtra("gift_message", gift_messge)
                pushnotification.putExtra("sender_img", sender_image)
                pushnotification.putExtra("Action", "gift_ride_request")
                pushnotification.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                applicationContext.startActivity(pushnotification)
            } catch (e: Exception) {
            }
        }

    }


    /**
     * Handles a Splash resource. LOADING and ERROR are only logged; SUCCESS with a non-empty
     * ongoing_ride_id opens the trip page for that ride.
     */
    private fun consumeAppInfoResponse(responseInfo: Resource<Splash>) {

        when(responseInfo.status){
            Status.LOADING ->  {
                Timber.tag(TAG).d("Loading the Resource")
            }

            Status.ERROR -> {
                Timber.tag(TAG).d(responseInfo.message)
            }

            Status.SUCCESS -> {
                val ongoing_ride_id: String?
                val splashdata = responseInfo.data
                // The local splashdata shadows the field of the same name, and !! throws if a
                // SUCCESS arrives without data.
                ongoing_ride_id = splashdata!!.ongoing_ride_id
                if (ongoing_ride_id != null && ongoing_ride_id.length > 0) {
                    // runOnUiThread makes sure the trip page is started from the main thread.
                    runOnUiThread {
                        val intent = Intent(mContext, KotlinTripPageActivity::class.java)
                        intent.putExtra("rideID", ongoing_ride_id)
                        startActivity(intent)
                        overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out
                        )
                    }
                }
            }

            else -> {
                Timber.tag(TAG).d("None of the cases")
            }
        }
    }

    /**
     * Called once from init after every view is bound; each view passes its taps to onClick, which
     * switches on the view id.
     */
    private fun OnclickListener() {
        slider_menu_close_image.setOnClickListener(this)
        stop_add_layout.setOnClickListener(this)
        drop_fav_layout.setOnClickListener(this)
        drop_address_layout.setOnClickListener(this)
        done_layout.setOnClickListener(this)
        current_location_imageview.setOnClickListener (this)
        logout_layout.setOnClickListener (this)
        profile_layout.setOnClickListener(this)
        pickup_address_layout.setOnClickListener(this)
        pickup_address_fav_layout.setOnClickListener(this)
        iv_giftride.setOnClickListener(this)
        profile_main_layout.setOnClickListener(this)
        profile_icon.setOnClickListener(this)
    }

    /**
     * Yes dismisses and opens the payment list with page "Home" so the payment method can be
     * changed; No only dismisses.
     */
    private fun Alert_gift(title: String, alert: String) {
        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(title)
        mDialog.setDialogMessage(alert)
        // The lambda captures mDialog so it can dismiss the dialog that owns the button.
        mDialog.setPositiveButton(
            resources.getString(R.string.yes),
            View.OnClickListener {
                mDialog.dismiss()
                val i = Intent(this, KotlinPaymentListActivity::class.java)
                i.putExtra("page", "Home")
                startActivity(i)
            })
        mDialog.setNegativeButton(
            resources.getString(R.string.no),
            View.OnClickListener { mDialog.dismiss() }
        )
        mDialog.show()
    }

    /**
     * Switches on the tapped view's id; most address and map actions are skipped while
     * noserviceprovidingarea is true.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.current_location_imageview -> {

                // Recentres the camera and re-geocodes the pickup from the latest GPS fix.
                if (!noserviceprovidingarea) {
                    moveToCurrentLocation()
                }
            }

            R.id.done_layout -> {
                if (!noserviceprovidingarea) {
                    Multistopvalidate()
                }
            }

            R.id.drop_address_layout -> {
                if (!noserviceprovidingarea) {
                    DropAddress()
                }
            }

            // With gift_enable_status "0", the ride toggles only when the session cash flag is "0"
            // and the default payment is not "1". For example, cash "0" with default "1" shows the
            // change-payment alert instead.
            R.id.iv_giftride -> {
                if (!noserviceprovidingarea) {

                    val gift_method_status = session.getgift_status()
                    val gift_mode_status = gift_method_status["cash"]
                    val default_payment_cash = session.getdefault_cash()
                    val default_payment_method = default_payment_cash["default"]
                    if (gift_enable_status == "0") {
                        if (gift_mode_status == "0") {
                            if (default_payment_method != "1") {
                                GiftRideEnableDisable()
                            } else {
                                val title = resources.getString(R.string.app_name)
                                val alert = getString(R.string.paymnet_chnage_txt)
                                Alert_gift(title, alert)
                            }
                        } else {
                            val title = resources.getString(R.string.app_name)
                            val alert = getString(R.string.paymnet_chnage_txt)
                            Alert_gift(title, alert)
                        }
                    } else {
                        GiftRideEnableDisable()
                    }
                }
            }
            // Logout runs even in a no-service area.
            R.id.logout_layout -> {
                MakeLogout()
            }

            R.id.pickup_address_fav_layout -> {
                if (!noserviceprovidingarea) {
                    launchFavoritePickupaddress()
                }
            }
            R.id.drop_fav_layout -> {
                if (!noserviceprovidingarea) {
                    launchFavoriteDropaddress()
                }
            }

            R.id.pickup_address_layout -> {
                if (!noserviceprovidingarea) {
                    launchpickupaddressGet()
                }
            }
            R.id.profile_icon -> {
                profilepage()
            }
            // Both profile layouts open the same profile screen.
            R.id.profile_layout , R.id.profile_main_layout -> {
                Launchprofile()
            }

            R.id.slider_menu_close_image -> {
                closedrawer()
            }
            R.id.stop_add_layout -> {
                if (!noserviceprovidingarea) {
                    StopAddressAdd()
                }
            }
        }
    }

    private fun profilepage() {
    }

    /**
     * Looks up the DrawerLayout on each call and closes the panel held in drawer.
     */
    private fun closedrawer() {
        val drawerlay = findViewById<DrawerLayout>(R.id.navigationdrawer)
        drawerlay.closeDrawer(drawer)
    }

    /**
     * Closes the drawer first so the map is showing when the user returns from the profile.
     */
    private fun Launchprofile() {
        closedrawer()
        startActivity(
            Intent(
                mContext,
                ProfilePage::class.java
            )
        )
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Opens location search for the pickup; the result comes back in the Pickup_Request_Code
     * branch of onActivityResult.
     */
    private fun launchpickupaddressGet() {
        val intent = Intent(this, KotlinLocationSearchActivity::class.java)
        // Position "-2" marks a pickup request, where DropAddress sends "-1" and list rows send
        // their index.
        intent.putExtra("position", "-2")
        intent.putExtra(
            "pickup_address",
            pickupaddress
        )
        intent.putExtra(
            "pickup_lat",
            pickuplat.toString()
        )
        intent.putExtra(
            "pickup_long",
            pickuplong.toString()
        )
        startActivityForResult(intent, Pickup_Request_Code)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Sends the current pickup to FavoriteAdd as strings with identity key "New". No result is
     * awaited, and any launch error is swallowed.
     */
    private fun launchFavoritePickupaddress() {
        try {
            val favoriteIntent = Intent(mContext, FavoriteAdd::class.java)
            favoriteIntent.putExtra("Intent_Latitude", pickuplat.toString())
            favoriteIntent.putExtra("Intent_Longitude", pickuplong.toString())
            favoriteIntent.putExtra("Intent_Address", pickupaddress)
            favoriteIntent.putExtra("Intent_IdentityKey", "New")
            startActivity(favoriteIntent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } catch (e: Exception) {
        }
    }

    /**
     * Flips the selection. gift_icon shows selected and icon_gift unselected, and the session
     * stores the string "true" or "false" that GiftRideModeCheck reads on resume.
     */
    private fun GiftRideEnableDisable() {
        if (!is_giftride_selected) {
            is_giftride_selected = true
            val giftridetextView = findViewById<ImageView>(R.id.iv_giftride1)
            giftridetextView.setImageResource(R.drawable.gift_icon)
            session.setGiftRideStatus("true")
        } else {
            is_giftride_selected = false
            session.setGiftRideStatus("false")
            val giftridetextView = findViewById<ImageView>(R.id.iv_giftride1)
            giftridetextView.setImageResource(R.drawable.icon_gift)
        }
    }

    /**
     * Drop fields are still empty unless a booking has been confirmed from this screen, so
     * FavoriteAdd may receive empty strings.
     */
    private fun launchFavoriteDropaddress() {
        try {
            val favoriteIntent = Intent(mContext, FavoriteAdd::class.java)
            favoriteIntent.putExtra("Intent_Latitude", Drop_lat)
            favoriteIntent.putExtra("Intent_Longitude", Drop_long)
            favoriteIntent.putExtra("Intent_Address", Drop_Location)
            favoriteIntent.putExtra("Intent_IdentityKey", "New")
            startActivity(favoriteIntent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } catch (e: Exception) {
        }
    }

    /**
     * Single-drop search, which returns under Stop_Request_Code with the position it was given.
     */
    private fun DropAddress() {
        val intent = Intent(this, KotlinLocationSearchActivity::class.java)
        // onActivityResult turns this position string into an addresslist index.
        intent.putExtra("position", "-1")
        intent.putExtra(
            "pickup_address",
            pickupaddress
        )
        intent.putExtra(
            "pickup_lat",
            pickuplat.toString()
        )
        intent.putExtra(
            "pickup_long",
            pickuplong.toString()
        )
        startActivityForResult(intent, Stop_Request_Code)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Switches from the single drop row to the list editor and appends two placeholder rows, so an
     * empty list becomes ["stop", "end"]. A new adapter is then built over the same list.
     */
    private fun StopAddressAdd() {

        // The drop row is hidden while the list editor is visible; the remove listener and a
        // confirmed booking switch them back.
        drop_address_layout.visibility = View.GONE
        address_listview.visibility = View.VISIBLE
        done_layout.visibility = View.VISIBLE
        // Placeholder rows carry the literal text "stop" or "end" and coordinates "0" until a
        // search result overwrites them.
        val homeaddresslistpojo = Homeaddresslistpojo()
        homeaddresslistpojo.setaddress("stop")
        homeaddresslistpojo.setlatitude("0")
        homeaddresslistpojo.setlongitude("0")
        addresslist.add(homeaddresslistpojo)
        val homeaddresslistpojo1 = Homeaddresslistpojo()
        homeaddresslistpojo1.setaddress("end")
        homeaddresslistpojo1.setlatitude("0")
        homeaddresslistpojo1.setlongitude("0")
        addresslist.add(homeaddresslistpojo1)
        // Only a tap on row 1 adds a stop. Row 1's data is appended as a new last row and row 1
        // becomes "stop" again, so [A, B] becomes [A, stop, B].
        val additemlistener: AddressAdddListener = object : AddressAdddListener {
            override fun onItemAddListener(view: View, position: Int) {
                // Taps on other rows are ignored, so the list grows only from two rows to three
                // through this path.
                if (position == 1) {
                    val address = addresslist[position].getAddress()
                    val latitude = addresslist[position].getlatitude()
                    val longitude = addresslist[position].getlongitude()
                    addresslist[position].setaddress("stop")
                    val homeaddresslistpojo = Homeaddresslistpojo()
                    homeaddresslistpojo.setaddress(address)
                    homeaddresslistpojo.setlatitude(latitude)
                    homeaddresslistpojo.setlongitude(longitude)
                    addresslist.add(homeaddresslistpojo)
                    addresslistadapter.notifyDataSetChanged()
                    setListHightBased(address_listview)
                }
            }
        }
        // Opens search for the tapped row; the result overwrites that same index in
        // onActivityResult.
        val addressClickListener: AddressClickListener = object : AddressClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                searchactivty(position)
            }
        }
        // Removing the first of two rows collapses the whole editor back to the drop row. Any
        // other removal drops just that row, so [A, stop, B] minus row 1 gives [A, B].
        val addressremovelistener: AddressRemovelistener = object : AddressRemovelistener {
            override fun onItemRemoveListener(view: View, position: Int) {
                // The size check comes first, so with two rows only position 0 clears everything
                // and position 1 removes one row.
                if (addresslist.size == 2 && position == 0) {
                    addresslist.clear()
                    addresslistadapter.notifyDataSetChanged()
                    address_listview.visibility = View.GONE
                    done_layout.visibility = View.INVISIBLE
                    drop_address_layout.visibility = View.VISIBLE
                } else {
                    addresslist.removeAt(position)
                    addresslistadapter.notifyDataSetChanged()
                    setListHightBased(address_listview)
                }
            }
        }
        // Only filled rows can be saved as favourites; placeholder text triggers a toast.
        val addressFavouriteClickListener: AddressFavouriteClickListener =
            object : AddressFavouriteClickListener {
                override fun onFavoriteItemClickListener(view: View, position: Int) {
                    val address = addresslist[position].getAddress()
                    // Matches the exact placeholder strings set in StopAddressAdd and in the add
                    // listener.
                    if (address == "stop" || address == "end") {
                        Toast.makeText(
                            mContext,
                            resources.getString(R.string.Please_add_your_address),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        val favoriteIntent = Intent(mContext, FavoriteAdd::class.java)
                        favoriteIntent.putExtra("Intent_Latitude", addresslist[position].getlatitude())
                        favoriteIntent.putExtra("Intent_Longitude", addresslist[position].getlongitude())
                        favoriteIntent.putExtra("Intent_Address", addresslist[position].getAddress())
                        favoriteIntent.putExtra("Intent_IdentityKey", "New")
                        startActivity(favoriteIntent)
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }
            }
        // The adapter and the listeners share addresslist by reference, so the lambdas change the
        // list and then notify this adapter.
        addresslistadapter = HomeAddressListAdapter(
            mContext,
            addresslist,
            additemlistener,
            addressClickListener,
            addressremovelistener,
            addressFavouriteClickListener
        )
        address_listview.adapter = addresslistadapter
        // The ListView is sized to its content, so the height is recomputed after each change.
        setListHightBased(address_listview)
    }

    /**
     * The row index goes out as a string and comes back in the "position" extra that
     * onActivityResult parses to pick the row.
     */
    fun searchactivty(position: Int) {
        val intent = Intent(mContext, KotlinLocationSearchActivity::class.java)
        intent.putExtra("position", "" + position)
        intent.putExtra(
            "pickup_address",
            pickupaddress
        )
        intent.putExtra(
            "pickup_lat",
            pickuplat.toString()
        )
        intent.putExtra(
            "pickup_long",
            pickuplong.toString()
        )
        startActivityForResult(intent, Stop_Request_Code)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Checks rows in order, and the first unfilled row picks the toast. Example: size 3 with [A,
     * "stop", B] shows Add_a_stop. Only lists of size 2 or 3 are checked, and any other size does
     * nothing.
     */
    private fun Multistopvalidate() {
        if (addresslist.size == 2) {
            // Row 0 is the first stop, so a two-row list needs both a stop and a final drop before
            // confirming.
            if (addresslist[0].getAddress() == "stop") {
                Toast.makeText(
                    this,
                    resources.getString(R.string.Add_a_stop),
                    Toast.LENGTH_LONG
                ).show()
            } else if (addresslist[1].getAddress() == "end") {
                Toast.makeText(
                    this,
                    resources.getString(R.string.enter_drop),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                LaunchConfirmBookingActivity()
            }
        } else if (addresslist.size == 3) {
            if (addresslist[0].getAddress() == "stop") {
                Toast.makeText(
                    this,
                    resources.getString(R.string.Add_a_stop),
                    Toast.LENGTH_LONG
                ).show()
            } else if (addresslist[1].getAddress() == "stop") {
                Toast.makeText(
                    this,
                    resources.getString(R.string.Add_a_stop),
                    Toast.LENGTH_LONG
                ).show()
            } else if (addresslist[2].getAddress() == "end") {
                Toast.makeText(
                    this,
                    resources.getString(R.string.enter_drop),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                LaunchConfirmBookingActivity()
            }
        }
    }

    /**
     * The last row becomes the drop point and the whole list goes to the confirm screen; any
     * exception is printed and nothing opens.
     */
    private fun LaunchConfirmBookingActivity() {
        try {
            // For [A, stop-filled B, C] the drop is C, at index size-1 = 2.
            val last = addresslist.size-1
            Drop_Location = addresslist[last].getAddress()
            Drop_lat = addresslist[last].getlatitude()
            Drop_long = addresslist[last].getlongitude()
            val bundle = Bundle()
            // ArrayList is Serializable, but its elements must be too for the Bundle to be written
            // when the intent is delivered.
            bundle.putSerializable("ARRAYLIST", addresslist)
            val intent = Intent(this, KotlinConfirmBookingActivity::class.java)
            intent.putExtra("pickupaddress", pickupaddress)
            intent.putExtra("pickuplat", pickuplat.toString())
            intent.putExtra("pickuplong", pickuplong.toString())
            intent.putExtra("droplat", Drop_lat)
            intent.putExtra("droplong", Drop_long)
            intent.putExtra("dropaddress", Drop_Location)
            intent.putExtra("BUNDLE", bundle)
            // A result with data under this code resets the editor in onActivityResult.
            startActivityForResult(intent, Multi_Stop_ConfirmRequest_Code)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } catch (e: Exception) {
            println("Exception$e")
        }
    }

    /**
     * Finds the map fragment from the layout and asks for the map asynchronously; a missing or
     * mistyped fragment is caught and printed.
     */
    private fun initializeMap() {
        try {
            mMapFragment = supportFragmentManager.findFragmentById(R.id.home_map_fragment) as SupportMapFragment
            mMapFragment.getMapAsync(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the map, sets its UI options, centres it on the GPS fix and listens for user-dragged
     * camera moves.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap

        // On M and above the my-location property is touched only when fine location has been
        // granted at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                googleMap.isMyLocationEnabled = false
            }
        } else {
            googleMap.isMyLocationEnabled = false
        }
        // Rotation gestures are turned off, and the map toolbar is turned off below.
        googleMap.uiSettings.isRotateGesturesEnabled = false

        // Called after mGoogleMap is assigned so the camera update is not skipped by the null
        // check.
        moveToCurrentLocation()

        googleMap.uiSettings.isMapToolbarEnabled = false

        // Only user gestures, not programmatic camera moves, trigger the provider check.
        val listener = GoogleMap.OnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                checkLocation(mContext)
            }
        }

        googleMap.setOnCameraMoveStartedListener(listener)
    }

    /**
     * Does nothing unless GPSTracker reports a location is available. Otherwise it copies the fix
     * into the pickup fields, moves the camera to zoom 15 and shows the geocoded address.
     */
    private fun moveToCurrentLocation() {

        // Without a fix the pickup keeps its earlier values, which are 0.0 and empty before any
        // location has been set.
        if (gps.canGetLocation) {
            val latitude = gps.latitude
            val longitude = gps.longitude
            pickuplat = gps.latitude
            pickuplong = gps.longitude

            val latLng = LatLng(latitude, longitude)
            val cameraPosition = CameraPosition.Builder()
                .target(latLng).zoom(15f).build()

            mGoogleMap?.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    cameraPosition
                )
            )
            // getAddressForLocation also writes pickupaddress itself and returns the previous
            // value when geocoding fails.
            pickupaddress = getAddressForLocation(mContext, pickuplat, pickuplong)
            pickup_address_tv.text = pickupaddress
        }
    }

    private fun setMapStyle(googleMap: GoogleMap) {
        try {

            val success: Boolean = googleMap.setMapStyle(
                MapStyleOptions
                    .loadRawResourceStyle(this, R.raw.mapstyle)
            )

        } catch (e: Exception) {
        }

    }

    /**
     * Returns true when either the GPS or the network provider is enabled.
     */
    fun checkLocation(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        ) {
            true
        } else
            false
    }

    /**
     * Builds the drawer menu. Titles, icons and the positions in the click listener are
     * index-aligned, so a new entry has to be added at the same index in all three.
     */
    private fun loadMenuList() {

        val recyclerlayoutmanager: LinearLayoutManager = LinearLayoutManager(mContext)
        recyclerlayoutmanager.orientation = LinearLayoutManager.VERTICAL
        menulist.layoutManager = recyclerlayoutmanager

        // The order here fixes the positions 0 to 8 used by the when block below.
        val menu_titles = ArrayList<String>()
        menu_titles.addAll(
            listOf(
                getString(R.string.navigation_label_bookmyride),
                getString(R.string.navigation_label_myride),
                getString(R.string.navigation_label_money),
                getString(R.string.navigation_label_favourite),
                getString(R.string.navigation_label_payment),
                getString(R.string.navigation_label_invite),
                getString(R.string.navigation_label_ratecard),
                getString(R.string.navigation_label_feedback),
                getString(R.string.navigation_label_aboutus)
            )
        )

        val menu_images = ArrayList<Int>()
        menu_images.addAll(
            listOf(
                R.drawable.scoop_menu_ride,
                R.drawable.scoop_menu_myride,
                R.drawable.scoop_menu_money,
                R.drawable.scoop_menu_favorite,
                R.drawable.scoop_menu_payment,
                R.drawable.scoop_menu_invite,
                R.drawable.scoop_menu_rate_card,
                R.drawable.scoop_menu_comment,
                R.drawable.scoop_menu_aboutus
            )
        )

        // Closes the drawer before navigating so the dashboard is showing on return.
        val menuitemlisternear = CustomOnClickListener { v, position ->
            findViewById<DrawerLayout>(R.id.navigationdrawer).closeDrawer(
                drawer
            )

            // Example: tapping the fifth row, position 4, opens Paymentpage, matching the fifth
            // title and the fifth icon.
            when (position) {
                0 -> homepage()
                1 -> TripListPage()
                2 -> Walletpage()
                3 -> Favouritepage()
                4 -> Paymentpage()
                5 -> InvitePage()
                6 -> Ratecardpage()
                7 -> commentpage()
                8 -> Aboutuspage()
            }
        }

        mMenuPageListAdapter = MenuPageListAdapter(mContext, menu_titles, menu_images, menuitemlisternear)
        menulist.adapter = mMenuPageListAdapter

        // A separate card opens the same drawer panel that closedrawer closes.
        findViewById<CardView>(R.id.opendrawer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<DrawerLayout>(R.id.navigationdrawer).openDrawer(
                    drawer
                )
            }
        })
    }

    /**
     * The first menu item opens no new screen: it refreshes payment data and restarts
     * ApiIntentService.
     */
    private fun homepage() {
        PaymentTypeGet()
        startService(Intent(this, ApiIntentService::class.java))
    }

    private fun TripListPage() {
        val tripactivity = Intent(this, MyRides::class.java)
        startActivity(tripactivity)
    }

    private fun Walletpage() {
        val walletintent = Intent(this, CabilyMoney::class.java)
        startActivity(walletintent)
    }

    private fun Milespage() {
        val intent = Intent(this, Mileagereward::class.java)
        startActivity(intent)
    }

    /**
     * Opens the favourites list with empty selection extras; the pick returns under
     * Favourite_Request_Code and replaces the pickup.
     */
    private fun Favouritepage() {
        val intent = Intent(this, FavoriteList::class.java)
        intent.putExtra("SelectedAddress", "")
        intent.putExtra("SelectedLatitude", "")
        intent.putExtra("SelectedLongitude", "")
        // Favourite_Request_Code is 700, distinct from the other request codes, so
        // onActivityResult can tell this result apart.
        startActivityForResult(intent, Favourite_Request_Code)
    }

    /**
     * Opens the payment list in "Home" mode, the same target as the gift-ride alert's Yes button.
     */
    private fun Paymentpage() {
        val i = Intent(this, KotlinPaymentListActivity::class.java)
        i.putExtra("page", "Home")
        startActivity(i)
    }

    private fun InvitePage() {
        val intent = Intent(mContext, InviteAndEarn::class.java)
        startActivity(intent)
    }

    private fun Ratecardpage() {
        val intent = Intent(mContext, RateCard::class.java)
        startActivity(intent)
    }

    private fun commentpage() {
        val commentpage = Intent(mContext, FeedBackPage::class.java)
        startActivity(commentpage)
    }

    private fun Aboutuspage() {
        val intent = Intent(mContext, AboutUs::class.java)
        startActivity(intent)
    }

    /**
     * Sums each row's measured height and the divider heights, then writes the total into the
     * ListView's layout params so it shows every row without scrolling.
     */
    private fun setListHightBased(listview: ListView) {

        // Without an adapter the height is left untouched.
        val adapter = listview.adapter ?: return

        var totalHeight = 0
        for (i in 0 until adapter.count) {
            val listItem = adapter.getView(i, null, listview)
            // measure(0, 0) measures with UNSPECIFIED specs, so each row reports its natural
            // height.
            listItem.measure(0, 0)
            totalHeight += listItem.measuredHeight
        }

        val params = listview.layoutParams
        // Example: three rows of 120 px and a 2 px divider give 360 + 2 * 3 - 1 = 365.
        params.height = totalHeight + listview.dividerHeight * adapter.count - 1
        listview.layoutParams = params
        listview.requestLayout()
    }

    /**
     * Routes returning results by request code; results with null data change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A stop or drop search result writes into the row named by the returned position.
        if (requestCode == Stop_Request_Code) {
            if (data != null) {
                val address = data.getStringExtra("address")
                val latitude = data.getStringExtra("latitude")
                val longitude = data.getStringExtra("longitude")
                val position = data.getStringExtra("position")
                // The returned intent must carry all four extras and a position that indexes
                // addresslist; this branch has no try, so a missing extra or a bad index throws.
                val posi = position!!.toInt()
                addresslist[posi].setaddress(address!!)
                addresslist[posi].setlatitude(latitude!!)
                addresslist[posi].setlongitude(longitude!!)
                addresslistadapter.notifyDataSetChanged()
                setListHightBased(address_listview)
            }
        } else if (requestCode == Pickup_Request_Code) {
            // A pickup search result replaces the pickup; parse errors and missing extras are
            // swallowed.
            if (data != null) {
                try {
                    val address = data.getStringExtra("address")
                    val latitude = data.getStringExtra("latitude")
                    val longitude = data.getStringExtra("longitude")
                    // Assignments run in order, so a bad latitude string leaves the new address in
                    // place beside the old coordinates.
                    pickupaddress = address!!
                    pickuplat = latitude!!.toDouble()
                    pickuplong = longitude!!.toDouble()
                    pickup_address_tv.text = pickupaddress
                } catch (e: Exception) {
                }
            }
        } else if (requestCode == Multi_Stop_ConfirmRequest_Code) {
            // After the confirm screen returns with data, the stop list is emptied and the single
            // drop row is shown again.
            if (data != null) {
                addresslist.clear()
                addresslistadapter.notifyDataSetChanged()
                address_listview.visibility = View.GONE
                done_layout.visibility = View.INVISIBLE
                drop_address_layout.visibility = View.VISIBLE
            }
        }else if (requestCode == Favourite_Request_Code) {

            // A favourite pick replaces the pickup; failures are logged with Timber.
            if (data != null) {
                try {

                    val address = data.getStringExtra("Selected_Location")
                    val latitude = data.getStringExtra("Selected_Latitude")
                    val longitude = data.getStringExtra("Selected_Longitude")

                    pickupaddress = address!!
                    pickuplat = latitude!!.toDouble()
                    pickuplong = longitude!!.toDouble()
                    pickup_address_tv.text = pickupaddress

                } catch (e: Exception) {
                    Timber.tag(TAG).d(e.toString())
                }
            }
        }
    }

    /**
     * Re-checks connectivity, asks for confirmation, and only after Yes requests logout through
     * the view model; when offline it shows an alert instead.
     */
    private fun MakeLogout() {
        closedrawer()
        // A fresh ConnectionDetector gives the current state rather than the snapshot taken in
        // init.
        cd = ConnectionDetector(mContext)
        isInternetPresent = cd.isConnectingToInternet
        if (isInternetPresent) {
            val pkDialog = PkDialog(mContext)
            pkDialog.setDialogTitle(resources.getString(R.string.logout))
            pkDialog.setDialogMessage(resources.getString(R.string.Are_You_Sure_Logout))
            pkDialog.setNegativeButton(
                resources.getString(R.string.no),
                View.OnClickListener { pkDialog.dismiss() }
            )
            pkDialog.setPositiveButton(
                resources.getString(R.string.yes),
                View.OnClickListener {
                    pkDialog.dismiss()
                    User_Id = dashboardViewModel.getuserid()
                    // Each confirmation stores a new LiveData in logoutndata and observes it with
                    // this activity as lifecycle owner.
                    logoutndata = dashboardViewModel.getLogoutResponse(User_Id)
                    logoutndata?.observe(this, Observer { responseInfo ->
                        consumeLogoutResponse(responseInfo)
                    })
                }
            )
            pkDialog.show()
        } else {
            Alert(
                resources.getString(R.string.alert_label_title),
                resources.getString(R.string.No_internet_connection_found)
            )
        }
    }

    /**
     * Shows the spinner while loading and hides it in every other state; only a data message of
     * "success" goes on to logoutsuccess.
     */
    fun consumeLogoutResponse(responseInfo: Resource<Dashboardmodel>) {
        when(responseInfo.status){
            // LOADING can arrive several times before a final state, and the spinner stays visible
            // until then.
            Status.LOADING ->  {
                spin_kit.visibility = View.VISIBLE
                Timber.tag(TAG).d("Loading the Resource")
            }

            Status.ERROR -> {
                spin_kit.visibility = View.GONE
                Timber.tag(TAG).d(responseInfo.message)
            }

            Status.SUCCESS -> {
                spin_kit.visibility = View.GONE
                Timber.tag(TAG).d("Success")
                val model = responseInfo.data
                // The messasge field name is used as the model declares it; any other value shows
                // the Connection_timeout toast.
                if (model!!.messasge.equals("success")) {
                   logoutsuccess()
                } else {
                    Toast.makeText(
                        mContext,
                        resources.getString(R.string.Connection_timeout),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            else -> {
                spin_kit.visibility = View.GONE
                Timber.tag(TAG).d("None of the cases")
            }
        }
    }

    /**
     * Tears down in order: cached payment list (errors ignored), session, XMPP connection and its
     * singleton, the XMPP service, then a splash screen started in a fresh task.
     */
    private fun logoutsuccess() {
        try {
            // A failure while deleting the payment list does not stop the logout.
            dashboardViewModel.DeletePaymentList()
        }catch (e:Exception){}
        // The session is cleared before the splash starts, so the splash sees a logged-out state.
        session.logoutUser()
        // Clearing the static instance after disconnecting means the next MyXMPP.instance access
        // finds it null.
        MyXMPP.instance?.disconnect()
        MyXMPP.instance = null
        stopService(Intent(mContext, XMPPService::class.java))
        // NEW_TASK with CLEAR_TASK starts the splash as the only activity in a new task.
        val i = Intent(mContext, KotlinSplashActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(i)
        onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    /**
     * Single-button notice dialog; OK only dismisses.
     */
    private fun Alert(title: String, alert: String) {
        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(title)
        mDialog.setDialogMessage(alert)
        mDialog.setPositiveButton(resources.getString(R.string.ok), View.OnClickListener { mDialog.dismiss() })
        mDialog.show()
    }

    /**
     * Reverse-geocodes one result and takes its first address line. With no result or an exception
     * it returns pickupaddress unchanged.
     */
    private fun getAddressForLocation(
        context: Activity,
        LATITUDE: Double,
        LONGITUDE: Double
    ): String {
        val geocoder =
            Geocoder(context, Locale.getDefault())
        try {
            // The call is synchronous, with a maximum of one result.
            val addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1)

            if (addresses != null && addresses.isNotEmpty()) {
                // The field is written here as a side effect, and the caller assigns the returned
                // value again.
                pickupaddress = addresses[0].getAddressLine(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returns the field, so a failed lookup yields the previous pickup text, or "" before any
        // address was set.
        return pickupaddress
    }

    /**
     * Scans ActivityManager's running services for a matching class name; activity must be
     * non-null because of !!.
     */
    fun isMyServiceRunning(activity: Activity?, serviceClass: Class<*>): Boolean {
        val manager =
            activity!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Integer.MAX_VALUE asks for every entry the system will report.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Runs on every return to the screen, refreshing payment data, nearby drivers and gift-ride
     * state.
     */
    override fun onResume() {
        super.onResume()
        // Parking and terminal ids are reset to empty strings on each resume.
        session.setpickuparkingid("", "")
        session.setdropterminalid("", "")
        // PaymentTypeGet runs before the drivers request; the two requests are independent
        // LiveData streams.
        PaymentTypeGet()
        mapdriversnoservice()
        GiftRideModeCheck()
    }

    /**
     * Requests drivers around the GPS fix and observes the reply; the coordinates go out as
     * strings.
     */
    private fun mapdriversnoservice() {
        val latitude = gps.latitude
        val longitude = gps.longitude

        // Removing the old stream's observers first keeps repeated resumes from stacking observers
        // on earlier requests.
        unsubscribe(noservicedata)
        noservicedata = dashboardViewModel.getmapdriversResponse(User_Id,latitude.toString(),longitude.toString())
        noservicedata?.let {
            it.observe(this, Observer { responseInfo ->
                consumeMapDriversResponse(responseInfo)
            })
        }
    }

    /**
     * On SUCCESS, redraws driver markers, sets the gift button's visibility and opens the trip
     * page when a ride id is present; other states are only logged.
     */
    private fun consumeMapDriversResponse(responseInfo: Resource<ParentBookingmodel>) {

        when(responseInfo.status){
            Status.LOADING ->  {
                Timber.tag(TAG).d("Loading the Resource")
            }

            Status.ERROR -> {
                Timber.tag(TAG).d(responseInfo.message)
            }

            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                // !! throws if a SUCCESS arrives without data.
                val driverlist: List<BookingDriversModel> = responseInfo.data!!.driverlist
                val driverlistoutputlength = driverlist.size
                // clear removes every marker, so drivers missing from this response disappear
                // before the new ones are drawn.
                mGoogleMap?.clear()
                for (j in 0 until driverlistoutputlength) {
                    val lat = driverlist[j].latitude.toDouble()
                    val lng = driverlist[j].longitude.toDouble()
                    val Driver_Latlong = LatLng(lat, lng)
                    mGoogleMap?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(Driver_Car_Icon)).position(Driver_Latlong))
                }
                val parentBookingmodel = responseInfo.data
                // Only the exact value "on" shows the button; anything else makes it INVISIBLE
                // while still taking up layout space.
                if (parentBookingmodel!!.gift_ride_mode.equals("on")) {
                    iv_giftride.visibility = View.VISIBLE
                } else {
                    iv_giftride.visibility = View.INVISIBLE
                }

                // A non-empty ride_id string opens the trip page, for example when a ride is
                // already in progress.
                val ride_id = responseInfo.data!!.ride_id.toString()
                if (ride_id.length > 0) {
                    val intent = Intent(this, KotlinTripPageActivity::class.java)
                    intent.putExtra("rideID", responseInfo.data!!.ride_id)
                    startActivity(intent)
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }

            else -> {
                Timber.tag(TAG).d("None of the cases")
            }
        }
    }

    /**
     * Only resets to unselected. It never turns selection on, even when the session holds "true".
     */
    private fun GiftRideModeCheck() {
        val giftRideData = session.getGiftRideStatus()
        val gift_ride_status = giftRideData["gift_ride_status"]
        // The literal string "null" counts as unset, just like "" and "false".
        if (gift_ride_status == "null" || gift_ride_status == "" || gift_ride_status == "false") {
            is_giftride_selected = false
            val giftridetextView = findViewById<ImageView>(R.id.iv_giftride1)
            giftridetextView.setImageResource(R.drawable.icon_gift)
        }
    }

    /**
     * Deletes the cached payment list, then observes a fresh stream; consumePaymentResponse
     * detaches the observer once the stream leaves LOADING.
     */
    private fun PaymentTypeGet() {
        // Deletion comes first so the new stream does not start from stale stored entries.
        dashboardViewModel.DeletePaymentList()
        paymentlistdata = dashboardViewModel.getPyamentListdata()
        paymentlistdata?.let {
            it.observe(this, Observer { responseInfo ->
                consumePaymentResponse(responseInfo)
            })
        }
    }

    /**
     * Saves the wallet string on a successful payment response; every state except LOADING
     * unsubscribes.
     */
    private fun consumePaymentResponse(responseInfo: Resource<PaymentListModel>) {

        when(responseInfo.status){
            Status.LOADING ->  {
                Timber.tag(TAG).d("Loading the Resource")
            }

            Status.ERROR -> {
                Timber.tag(TAG).d(responseInfo.message)
                // On ERROR the observer is removed, so later emissions from this stream are
                // ignored until PaymentTypeGet runs again.
                unsubscribe(paymentlistdata)
            }

            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")

                unsubscribe(paymentlistdata)
                // The model is stored even when its status is not "success".
                paymentlistmodel = responseInfo.data
                if(responseInfo.data!!.status.equals("success")){
                    val currency = responseInfo.data!!.Currency_Symbol
                    val amount = responseInfo.data!!.wallet_amount
                    // Currency and amount are joined with no separator; for example "€" and
                    // "12.50" are stored as "€12.50".
                    session.createWalletAmount(currency + amount)
                    mMenuPageListAdapter?.notifyDataSetChanged()
                }
            }

            else -> {
                Timber.tag(TAG).d("None of the cases")
                unsubscribe(paymentlistdata)
            }
        }
    }


    /**
     * EventBus calls this with walletamountcreditmenu events. With no threadMode it runs on the
     * posting thread, and the menu redraws only when isvaluechanged is true.
     */
    @Subscribe
    fun updatewalletamount(obj: walletamountcreditmenu) {
        if (obj.isvaluechanged) {
            mMenuPageListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Unregisters from EventBus, matching onCreate, and stops the XMPP service if it is still
     * running.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The service started in init is stopped when this activity is destroyed.
        if (isMyServiceRunning(this, XMPPService::class.java)) {
            stopService(
                Intent(
                    this, XMPPService::class.java
                )
            )
        }
    }

    /**
     * Removes every observer this activity registered on the given LiveData; a null handle is
     * ignored.
     */
    private fun <T> unsubscribe(observer: LiveData<T>?) {
        if (observer != null) observer.removeObservers(this)
    }
}
