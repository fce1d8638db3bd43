/*
 * Runs the ride confirmation screen. It takes pickup, drop and optional extra stops from the
 * launching intent and asks ConfirmBookingViewModel for fares, categories and nearby drivers. It
 * then draws the route and labelled markers on a Google map and sends the booking. Work moves
 * through a chain of LiveData observers: a booking-details success starts the route request, and a
 * route success places markers, loads payment methods, shows driver cars and opens the category
 * sheet. Ride Now and Ride Later each run wallet, payment, gift-ride and cancel-fee checks before
 * the estimate dialog sends the request. Results from the coupon, payment, gift-ride and timer
 * screens return through onActivityResult, and much state is shared through session preferences,
 * so callback order matters.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.callavel.DataBase.FavoriteDriverDB
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.ViewModelFactory
import com.callavel.NewKotlin.Di.repository.db.model.BookingDriversModel
import com.callavel.NewKotlin.Di.repository.db.model.ChildBookingmodel
import com.callavel.NewKotlin.Di.repository.db.model.ConfirmRideRequest
import com.callavel.NewKotlin.Di.repository.db.model.MapRouteModel
import com.callavel.NewKotlin.Di.repository.db.model.NewPaymentTypeModel
import com.callavel.NewKotlin.Di.repository.db.model.OnlineDriverDataModel
import com.callavel.NewKotlin.Di.repository.db.model.ParentBookingmodel
import com.callavel.NewKotlin.Di.utils.BookNowDropIconGen
import com.callavel.NewKotlin.Di.utils.BookNowPickupIconGen
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.NewKotlin.Di.view.activity.Pojo.DateTimePojo
import com.callavel.NewKotlin.Di.view.activity.Pojo.Homeaddresslistpojo
import com.callavel.NewKotlin.Di.view.activity.adapter.ConfirmBookingCategoryAdapter
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel
import com.callavel.R
import com.callavel.app.CouponPage
import com.callavel.app.Favourtitelocaldbsaver
import com.callavel.app.GiftrideActivity
import com.callavel.app.MyRidesDetail
import com.callavel.app.PaymentListPage_Swipe
import com.callavel.app.TimerPage
import com.callavel.mylibrary.dialog.PkDialog
import com.callavel.mylibrary.widgets.RoundedImageView
import com.callavel.utils.CurrencySymbolConverter
import com.callavel.utils.RoundedTransformation
import com.callavel.utils.SessionManager
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status
import com.squareup.picasso.Picasso
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import dagger.android.AndroidInjection
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import javax.inject.Inject

class KotlinConfirmBookingActivity : AppCompatActivity(),
    OnMapReadyCallback,
    Injectable,
    View.OnClickListener {

    /**
     * Filled by AndroidInjection.inject at the start of onCreate. The ViewModelProviders lookup
     * reads it, so injection has to come first.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Single source for every network-backed request on this screen. It is obtained through
     * ViewModelProviders, so it is scoped to this activity's lifecycle.
     */
    lateinit var bookingviewmodel: ConfirmBookingViewModel
    /**
     * Each of these LiveData fields holds the latest stream returned by the view model: the
     * booking request, the per-category driver check, the initial booking details, the payment
     * list and the route. Each is reassigned whenever its request is made, and only some of those
     * assignments get an observer attached.
     */
    private lateinit var confirmbookingdata: LiveData<Resource<ConfirmRideRequest>>
    private lateinit var driverdata: LiveData<Resource<OnlineDriverDataModel>>
    private lateinit var bookingdata: LiveData<Resource<ParentBookingmodel>>
    private lateinit var payment_method_data: LiveData<Resource<List<NewPaymentTypeModel>>>
    private lateinit var routedata: LiveData<Resource<MapRouteModel>>

    private lateinit var mContext: Activity
    private lateinit var session: SessionManager
    private var mGoogleMap: GoogleMap? = null
    private lateinit var mMapFragment: SupportMapFragment
    private lateinit var airportcordinates: ArrayList<LatLng>
    /**
     * Extra stops read from the intent's "BUNDLE" extra under the "ARRAYLIST" key. It stays an
     * empty list for a plain trip and is passed as is to both the booking-details and the confirm
     * requests.
     */
    private var multstoplatlist: ArrayList<Homeaddresslistpojo>? = null
    lateinit var support_frag: FragmentManager
    lateinit var CarCategoryList: ArrayList<ChildBookingmodel>
    private var User_Id = ""
    private var Pickup_location = ""
    private var Pickup_latitude = ""
    private var Pickup_longitude = ""
    private var Drop_location = ""
    private var Drop_latitude = ""
    private var Drop_longitude = ""
    /**
     * Category_ID and Selected_option stay empty strings in this class. They are only passed
     * through to getBookinDriverDetails and getDriverOnlyResponse.
     */
    private var Category_ID = ""
    private var Selected_option = ""

    /**
     * Share of the map fragment's measured height and width that mapRouteZoom uses as the camera
     * box. For example, 90 on a 1000 px tall map gives a box height of 900.
     */
    private val percentageHeightRouteMap = 90f
    private val percentageWidthRouteMap = 90f
    /**
     * Pixel size that Glide scales the waypoint dot to in setMarkerGlide before the bitmap becomes
     * a marker icon.
     */
    private val marker_width = 52
    private val marker_height = 52
    /**
     * Both paddings are recomputed by mapRouteZoom on every call from the current map size, so the
     * values held between calls are only the last ones used.
     */
    private var padding: Int = 0

    /**
     * Side flags for markerAdjust. Each pair records the icon layout that the pickup or drop
     * marker was last drawn with, so the marker is rebuilt only when it has to change sides. The
     * Right flag covers both the left-edge case and the middle case, since both draw with move set
     * to false.
     */
    private var isMarkerPickupLeft: Boolean = false
    private var isMarkerPickupRight: Boolean = false
    private var isMarkerDropLeft: Boolean = false
    private var isMarkerDropRight: Boolean = false
    /**
     * Created in setMarker and later replaced by adjustMarkerPickup and adjustMarkerDrop.
     * updateArrivingTimePickup changes pickUpMarker's icon in place, so it must not run before
     * setMarker has assigned it.
     */
    lateinit var pickUpMarker: Marker
    lateinit var dropMarker: Marker

    private lateinit var ride_now_tv: TextView
    private lateinit var Tv_estimate_applycoupon_label: TextView
    private lateinit var Tv_estimate_payment_text: TextView
    private lateinit var ride_later_tv: TextView
    private var isbooleanforcinfirm = false
    /**
     * Request codes that onActivityResult switches on: 201 for the coupon page, 101 for the
     * payment list, 301 for the timer page and 401 for the gift-ride page.
     */
    private val Coupon_Request_Code = 201
    private val Payment_Request_Code = 101
    private val Ride_Accept_Request_Code: Int = 301
    private val RIde_Accept_Page_Clode_Code = 401
    private val Gift_Ride_Request_Code = 401
    private lateinit var bottom_layout: LinearLayout
    private lateinit var bottom_view: View
    private lateinit var collapse_expand_icon: ImageView
    private lateinit var VisibleGoneAnimation: Animation

    private lateinit var back_card: CardView
    private lateinit var spin_kit: SpinKitView
    private lateinit var booking_spin_kit: SpinKitView
    private lateinit var co_ordinate_layout: CoordinatorLayout
    private var paddingH: Int = 0
    private var paddingW: Int = 0
    /**
     * Car markers now on the map for the selected category. DriverMarketSet removes and clears
     * them before it adds the cars for the current list.
     */
    lateinit var drivermarkerarraylist: ArrayList<Marker>
    /**
     * Most recent marker created for a driver car. setMarker first assigns it a marker at the
     * pickup point, and DriverMarketSet reads it, so setMarker has to run first.
     */
    lateinit var drivermarker: Marker
    lateinit var routeLatLngArray: List<LatLng>
    /**
     * Pickup followed by each extra stop. It stays empty for a plain trip, so size > 0 is the
     * multi-stop test used in the marker-click, dialog and result handlers. It goes to
     * getMapRouteData, and setMarker puts a dot on every entry except the first and the last.
     */
    lateinit var waypoints_array: ArrayList<LatLng>
    lateinit var bounds: LatLngBounds
    /**
     * Set to true in onNewIntent so that MakeRoute stops attaching route observers. init resets it
     * to false.
     */
    private var onNew_Intent_Value = false
    private var online_driver_check_observer = false
    /**
     * Bounds of the route. setRoute replaces it with the builder that came with the route result,
     * and mapRouteZoom builds it. The builder made in init has no points.
     */
    lateinit var wayPointsBuilder: LatLngBounds.Builder
    lateinit var SourceLatLang: LatLng
    lateinit var DestinationLatLang: LatLng
    private lateinit var behavior: BottomSheetBehavior<LinearLayout>
    /**
     * Arrival text passed to the pickup icon in markerAdjust. It stays "0" because nothing in this
     * class reassigns it.
     */
    private var nearest_driver_arriving_time: String = "0"
    lateinit var driverarraylist: List<BookingDriversModel>
    /**
     * Set to true when setRoute gets RESULT_OK and to false on RESULT_CANCELED. Any other result
     * code leaves it unchanged.
     */
    private var isRouteAvail = false

    private var map_camera_move_reason = 0
    /**
     * Either "Yes" or "No". It becomes "No" only when the ETA text from the server is exactly "No
     * drivers". ValidateBoooking refuses Ride Now while it is "No", and updateArrivingTimePickup
     * passes it to the pickup icon.
     */
    private var cab_avail: String = "No"

    private lateinit var ride_later_layout: LinearLayout
    private lateinit var ride_now_layout: LinearLayout
    private lateinit var coupon_layout: RelativeLayout
    private lateinit var just_me_icon: ImageView
    private lateinit var just_me_friend_icon: ImageView
    private lateinit var iv_giftride: CardView
    private lateinit var iv_giftride1: ImageView
    private lateinit var just_me_layout: LinearLayout
    private lateinit var just_me_friend_layout: LinearLayout
    private lateinit var pool_share_layout: LinearLayout
    private lateinit var payment_choose_layout: LinearLayout
    private lateinit var checkbox_pet_friensly: CheckBox
    private var pet_status_category: String = ""
    /**
     * Gift-ride choice, mirrored into the session under gift_ride_status as "true" or "false".
     * While it is true the Ride Later option is hidden, and a booking first goes through the
     * gift-ride page for a recipient number.
     */
    private var is_giftride_selected = false
    private val TAG: String = KotlinConfirmBookingActivity::class.java.simpleName
    private lateinit var coupon_tv: TextView
    private lateinit var estimate_dialog: Dialog
    private lateinit var payment_name_tv: TextView
    private lateinit var wallet_amount_tv: TextView
    private lateinit var payment_icon: ImageView

    /**
     * Schedule strings sent with every booking. launchcouponpage sets them to the current moment,
     * and BookLaterValidation sets them to the picked slot, using coupon_mFormatter (yyyy-MM-dd)
     * and coupon_time_mFormatter (hh:mm aa).
     */
    private var coupon_selectedDate: String = ""
    private var coupon_selectedTime: String = ""
    /**
     * Coupon sent with the booking; an empty string means none. It is always copied from the
     * session's coupon_code_set entry, never read from the coupon page's result intent.
     */
    private var Str_couponCode: String = ""

    internal lateinit var fav_cartegories_array_list: ArrayList<String>
    /**
     * Category the fares, driver check, coupon match and booking request refer to. The booking
     * response sets it first, and each tap in the category list replaces it.
     */
    private var Selected_Category_Id: String = ""
    /**
     * Wallet balance as a string from the booking response. It may contain thousands separators,
     * which ValidateBoooking strips before parsing.
     */
    private var Wallet_Amount: String = ""
    /**
     * Pending cancellation-fee data from the booking response. When cance_fee_yes_r_no is "Yes",
     * Ride Now shows Alert_cancel_fee instead of booking, and that dialog hands cancel_rideid and
     * cancel_paytmenttype to the payment page.
     */
    private var cance_fee_yes_r_no: String = ""
    private var cancel_amount: String = ""
    private var cancel_fee_txt: String = ""
    private var cancel_rideid: String = ""
    private var cancel_paytmenttype: String = ""
    private var Currency_Symbol: String = ""
    private lateinit var approximate_time: TextView
    private lateinit var driver_arrival_time_show_tv: TextView
    private lateinit var estimate_price: TextView
    private lateinit var category_name: TextView
    /**
     * "0" for an immediate ride and "1" for a scheduled one. BookLaterValidation sets it to "1",
     * and both ValidateBoooking and the schedule sheet's cancel button set it back to "0".
     */
    private var Ride_Now_Ride_Later_Type: String = "0"
    private var Ride_Id: String = ""
    private var App_Version: String = ""
    /**
     * Holds "wallet", "cash", a card id, an empty string or the add-payment placeholder text. The
     * placeholder is compared against in both booking validations to stop a booking that has no
     * method.
     */
    private var Payment_Method: String = "wallet"
    /**
     * "yes" after the c-pool category is picked and "No" after any other category. It stays empty
     * until a category is tapped.
     */
    private var Type_Share: String = ""
    /**
     * Seat count sent with the booking: "1" for Just me and "2" for me and a friend. It stays
     * empty until a category or share option sets it.
     */
    private var No_of_Sheet: String = ""
    private var share_type: String = "0"
    private var Category_Name: String = ""
    private var Category_Car_Image: String = ""
    private var Approximate_Travel_Time: String = ""
    /**
     * Fare as a numeric string. It is compared with the wallet balance and shown in the estimate
     * dialog, and it is replaced whenever the category or the share option changes.
     */
    private var Estimate_Amount: String = ""
    private var Eta_Text: String = ""
    private var Driver_Time: String = ""
    /**
     * Recipient dial code and number returned by the gift-ride page. They are cleared whenever the
     * gift option is toggled.
     */
    private var Gift_ride_dial_code: String = ""
    private var Gift_ride_phone_number: String = ""
    private lateinit var foregroundPolyline: Polyline
    /**
     * Which share option is highlighted. Each share handler does its work only when its own flag
     * was false, so tapping the active option again changes nothing. Picking c-pool resets both
     * flags to false.
     */
    private var just_me_icon_active = false
    private var just_me_friend_icon_active = false

    private var car_image: RoundedImageView? = null
    private lateinit var driver_loading_spin_kit: SpinKitView

    private lateinit var category_recycler: RecyclerView
    private lateinit var bootomsheet: BottomSheetDialog


    private var categoryadapter: ConfirmBookingCategoryAdapter? = null

    /**
     * Icon builders for the pickup and drop markers. markerAdjust and updateArrivingTimePickup
     * redraw the same two markers through them.
     */
    private lateinit var bookNowPickupIconGen: BookNowPickupIconGen

    private lateinit var bookNowDropIconGen: BookNowDropIconGen
    private var bearingValue: Float = 0f
    private val mFormatter = SimpleDateFormat("MMM/dd,hh:mm aa")

    /**
     * Both formatters use the device's default locale, so the AM/PM text sent with the booking
     * follows that locale.
     */
    private val coupon_mFormatter = SimpleDateFormat("yyyy-MM-dd")
    private val coupon_time_mFormatter = SimpleDateFormat("hh:mm aa")
    private val mTime_Formatter = SimpleDateFormat("HH")
    private lateinit var bottom_sheet_layout: RelativeLayout
    private lateinit var All_driver: TextView
    private lateinit var fvt_driver: TextView
    internal lateinit var dataBase: SQLiteDatabase
    internal var fav_categories_array = ""
    internal var fav_value = "0"
    internal var db_driver_id: String = ""
    internal var db_categories_id: String = ""
    internal var db_driver_staus: String = ""
    /**
     * Helper for the local favourites database. setMarker and the adjust methods search its rows
     * by address for a saved title.
     */
    internal lateinit var mHelper: Favourtitelocaldbsaver
    internal lateinit var dataBasefav: SQLiteDatabase
    internal lateinit var favoriteDriverDB: FavoriteDriverDB

    /**
     * Schedule choice shared by the schedule sheet, both picker listeners and BookLaterValidation.
     * showScheduleRideDialog creates it anew each time, so those readers must only run after the
     * sheet has opened.
     */
    private lateinit var mScheduleDateTimePojo: DateTimePojo
    /**
     * "0" or "1". While it is "1", the gift toggle skips the cash-status check in
     * GiftRideEnableDisable, and turning the gift ride off sets it back to "0".
     */
    private var gift_enable_status: String = "0"
    private var payment_pos: String = ""
    /**
     * Payment methods from the view model. DefaultPaymentGetandSet reads it by index, so it must
     * be assigned before that method runs.
     */
    lateinit var paymentlist_data: List<NewPaymentTypeModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dagger fills viewModelFactory here. This has to happen before super.onCreate and before
        // the view model lookup below, which reads the factory.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kotlin_confirm_booking)
        mContext = this@KotlinConfirmBookingActivity
        support_frag = supportFragmentManager
        mHelper = Favourtitelocaldbsaver(this@KotlinConfirmBookingActivity)
        bookingviewmodel = ViewModelProviders.of(this@KotlinConfirmBookingActivity, viewModelFactory).get(ConfirmBookingViewModel::class.java)
        // init runs before initializeMap, so SourceLatLang and the other trip fields are set by
        // the time the asynchronous onMapReady centres the camera on the pickup. init also starts
        // the booking-details request, whose observer chain later draws on that map.
        init()
        initializeMap()
        // Needs behavior, which init assigns from bottom_layout.
        BottomSheetCallback()
    }

    /**
     * Reads the trip from the intent, binds the views, restores the gift-ride state from the
     * session and starts the booking-details request. Every later step depends on the fields set
     * here.
     */
    private fun init() {
        onNew_Intent_Value = false

        session = SessionManager(mContext)
        // User id supplied by the view model. It is sent with every request this screen makes.
        User_Id  = bookingviewmodel.getuserid()
        waypoints_array = ArrayList()
        wayPointsBuilder = LatLngBounds.builder()
        driverarraylist  = ArrayList()
        drivermarkerarraylist  = ArrayList()
        multstoplatlist  = ArrayList<Homeaddresslistpojo>()
        fav_cartegories_array_list  = ArrayList<String>()

        bookNowPickupIconGen = BookNowPickupIconGen(applicationContext,1)
        bookNowDropIconGen = BookNowDropIconGen(applicationContext,2)

        category_recycler = findViewById(R.id.category_recycler)
        spin_kit = findViewById(R.id.spin_kit)
        driver_arrival_time_show_tv = findViewById(R.id.driver_arrival_time_show_tv)
        pool_share_layout = findViewById(R.id.pool_share_layout)
        payment_choose_layout = findViewById(R.id.payment_choose_layout)
        coupon_layout = findViewById(R.id.coupon_layout)
        coupon_tv = findViewById(R.id.coupon_tv)
        back_card = findViewById(R.id.back_card)
        payment_name_tv = findViewById(R.id.payment_name_tv)
        wallet_amount_tv = findViewById(R.id.wallet_amount_tv)
        payment_icon = findViewById(R.id.payment_icon)
        ride_now_layout = findViewById(R.id.ride_now_layout)
        ride_now_tv = findViewById(R.id.ride_now_tv)
        ride_later_layout = findViewById(R.id.ride_later_layout)
        just_me_layout = findViewById(R.id.just_me_layout)
        just_me_icon = findViewById(R.id.just_me_icon)
        just_me_friend_layout = findViewById(R.id.just_me_friend_layout)
        just_me_friend_icon = findViewById(R.id.just_me_friend_icon)
        bottom_layout = findViewById(R.id.bottom_layout)
        booking_spin_kit = findViewById(R.id.booking_spin_kit)
        iv_giftride = findViewById(R.id.iv_giftride)
        driver_loading_spin_kit = findViewById(R.id.driver_loading_spin_kit)
        bottom_sheet_layout = findViewById(R.id.bottom_sheet_layout)
        co_ordinate_layout = findViewById(R.id.co_ordinate_layout)
        collapse_expand_icon = findViewById(R.id.collapse_expand_icon)
        iv_giftride1 = findViewById(R.id.iv_giftride1)
        bottom_view = findViewById(R.id.bottom_view)



        // Expand and collapse of bottom_layout go through this behavior, both from the arrow icon
        // and from BottomSheetCallback.
        behavior = BottomSheetBehavior.from(bottom_layout);

        // Until the payment list loads, the payment row shows the add-payment placeholder, and
        // Payment_Method holds that same text. Both booking validations compare against it to
        // block booking without a method.
        payment_name_tv.text =  resources.getString(R.string.add_payment_method)
        wallet_amount_tv.text =  ""
        Payment_Method = resources.getString(R.string.add_payment_method)
        payment_icon.setImageResource(R.drawable.scoop_menu_payment)

        val giftrides = session.giftRideStatus.get("gift_ride_status")
        favoriteDriverDB = FavoriteDriverDB(applicationContext)
        dataBasefav = favoriteDriverDB.writableDatabase

        // A gift ride chosen earlier in the session is restored. It hides Ride Later, since a gift
        // ride and a scheduled ride are not offered together here.
        if (giftrides == "true"){
            is_giftride_selected = true
            iv_giftride1.setImageResource(R.drawable.gift_icon)
            ride_later_layout.visibility = View.GONE
        }
        else{
            is_giftride_selected = false
            iv_giftride1.setImageResource(R.drawable.icon_gift)
            ride_later_layout.visibility = View.VISIBLE
        }

        val giftenabledisablestatus = session.giftEnableDisableStatus.get("gift_enable_disable_status")

        // Each trip extra is required: a missing one throws at the !!. The coordinate strings must
        // also parse as doubles a few lines below.
        Pickup_location = intent.getStringExtra("pickupaddress")!!
        Pickup_latitude = intent.getStringExtra("pickuplat")!!
        Pickup_longitude = intent.getStringExtra("pickuplong")!!
        Drop_location = intent.getStringExtra("dropaddress")!!
        Drop_latitude = intent.getStringExtra("droplat")!!
        Drop_longitude = intent.getStringExtra("droplong")!!

        // For a multi-stop trip, waypoints_array becomes the pickup followed by each stop in
        // order; for example, two stops give three entries. For each stop the gift button is
        // hidden and the session gift flag is set to "false".
        if(intent.hasExtra("BUNDLE")){
            val args = intent.getBundleExtra("BUNDLE")
            multstoplatlist = args!!.getSerializable("ARRAYLIST") as ArrayList<Homeaddresslistpojo>?

            waypoints_array.add(LatLng(Pickup_latitude.toDouble(), Pickup_longitude.toDouble()))
            for(i in 0 until multstoplatlist!!.size){
                waypoints_array.add(LatLng(multstoplatlist!!.get(i).getlatitude().toDouble(), multstoplatlist!!.get(i).getlongitude().toDouble()))
                //Gift Ride No Display for Multiple Stop
                iv_giftride.visibility = View.GONE
                session.setGiftRideStatus("false")
            }
        }

        SourceLatLang =  LatLng(Pickup_latitude.toDouble(), Pickup_longitude.toDouble())
        DestinationLatLang =  LatLng(Drop_latitude.toDouble(), Drop_longitude.toDouble())

        //Booking Driver Details
        bookingdata = bookingviewmodel.getBookinDriverDetails(User_Id,Pickup_location,Pickup_latitude,Pickup_longitude,Drop_location,Drop_latitude,Drop_longitude,Category_ID,Selected_option,multstoplatlist)

        bookingdata?.let {
            it.observe(this, Observer { response -> consumeBookingResponse(response) })
        }

        // Registers this activity as the click listener for every tappable control; onClick routes
        // each one by view id.
        OnclickListener()
    }

    /**
     * Reuses this screen for a new trip. setIntent makes later intent reads see the new extras,
     * the map is cleared of all markers and lines, and the category sheet is hidden until it is
     * rebuilt.
     */
    override fun onNewIntent(intent: Intent){
        setIntent(intent)
        if (mGoogleMap != null) {
            mGoogleMap!!.clear()
        }
        // With this flag set, MakeRoute no longer attaches a route observer.
        onNew_Intent_Value = true
        // Runs before SourceLatLang is reassigned below. mGoogleMap may still be null here, which
        // moveToCurrentLocation tolerates through its safe call.
        moveToCurrentLocation()
        bottom_sheet_layout.visibility = View.GONE
        Pickup_location = intent.getStringExtra("pickupaddress")!!
        Pickup_latitude = intent.getStringExtra("pickuplat")!!
        Pickup_longitude = intent.getStringExtra("pickuplong")!!

        Drop_location = intent.getStringExtra("dropaddress")!!
        Drop_latitude = intent.getStringExtra("droplat")!!
        Drop_longitude = intent.getStringExtra("droplong")!!

        SourceLatLang = LatLng(Pickup_latitude.toDouble(), Pickup_longitude.toDouble())
        DestinationLatLang = LatLng(Drop_latitude.toDouble(), Drop_longitude.toDouble())


        // multstoplatlist keeps the stops read in init, because the new intent's bundle is not
        // read here.
        bookingdata = bookingviewmodel.getBookinDriverDetails(
                User_Id, Pickup_location, Pickup_latitude,
                Pickup_longitude, Drop_location, Drop_latitude, Drop_longitude,
                Category_ID, Selected_option,multstoplatlist)


    }

    private fun OnclickListener() {
        back_card.setOnClickListener(this)
        payment_choose_layout.setOnClickListener(this)
        coupon_layout.setOnClickListener(this)
        ride_now_layout.setOnClickListener(this)
        ride_later_layout.setOnClickListener(this)
        just_me_layout.setOnClickListener(this)
        just_me_friend_layout.setOnClickListener(this)
        iv_giftride.setOnClickListener(this)
        collapse_expand_icon.setOnClickListener(this)
    }

    /**
     * The view is force-unwrapped. Every view registered in OnclickListener maps to one of the
     * handlers below; any other id does nothing.
     */
    override fun onClick(view: View?) {


        when (view!!.id) {
            R.id.back_card -> OnBackpress()
            R.id.ride_now_layout -> ValidateBoooking()
            R.id.ride_later_layout -> BookLaterPaymentTypeValidation()
            R.id.coupon_layout -> launchcouponpage()
            R.id.payment_choose_layout -> Paymentchoose()
            R.id.just_me_layout -> JsutMeShare()
            R.id.just_me_friend_layout -> JustMeFriendShare()
            R.id.iv_giftride -> GiftRideEnableDisable()
            R.id.collapse_expand_icon -> BottomSheetCollaspeChecking()
        }


    }

    /**
     * Switches pool to one seat. It marks every category shared "0" so the adapter shows
     * single-seat fares, and sets Estimate_Amount to the selected category's eta_amount. It reads
     * CarCategoryList, so it must run after a successful booking-details response, and first
     * throws if no category has Selected_Category_Id.
     */
    private fun JsutMeShare() {
        // Choosing a share option always shows the gift button again and writes "false" as the
        // session gift status.
        iv_giftride.visibility = View.VISIBLE
        session.setGiftRideStatus("false")
        if (just_me_icon_active == false) {
            just_me_icon_active = true
            just_me_friend_icon_active = false
            No_of_Sheet = "1"
            share_type = "0"
            just_me_icon.setImageResource(R.drawable.justme_icon)
            just_me_friend_icon.setImageResource(R.drawable.me_and_friend_icon_black)
            for (i in 0 until CarCategoryList.size) {
                CarCategoryList[i].shared = "0"
            }
            Estimate_Amount = CarCategoryList.first { it.id == Selected_Category_Id }.eta_amount
            if (categoryadapter != null) {
                categoryadapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Switches pool to two seats: No_of_Sheet goes from "1" to "2", and every category is marked
     * shared "1" so the adapter shows two-seat fares. It has the same preconditions on
     * CarCategoryList and Selected_Category_Id as JsutMeShare.
     */
    private fun JustMeFriendShare() {
        iv_giftride.visibility = View.VISIBLE
        session.setGiftRideStatus("false")
        if (just_me_friend_icon_active == false) {
            just_me_friend_icon_active = true
            just_me_icon_active = false
            No_of_Sheet = "2"
            share_type = "1"
            just_me_icon.setImageResource(R.drawable.justme_icon_black)
            just_me_friend_icon.setImageResource(R.drawable.me_and_friend_icon)
            for (i in 0 until CarCategoryList.size) {
                CarCategoryList[i].shared = "1"
            }
            // The fare confirmed is the two-seat fare the list shows.
            Estimate_Amount = CarCategoryList.first { it.id == Selected_Category_Id }.eta_amount_2seat
            if (categoryadapter != null) {
                categoryadapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Toggles the gift ride. While gift_enable_status is "0", the session's cash entry is checked
     * first. For example, with cash "0": the first tap enables and sets the status to "1", the
     * second tap disables without checking, and the third tap checks again.
     */
    private fun GiftRideEnableDisable() {
        val gift_method_status = session.getgift_status()
        // The "cash" entry of the session gift map is the gate: "0" lets the toggle go ahead, and
        // any other value, including a missing entry, shows Alert_gift instead.
        val gift_status = gift_method_status["cash"]
        if (gift_enable_status == "0") {
            if (gift_status == "0") {
                Gift_ride_dial_code = ""
                Gift_ride_phone_number = ""
                if (is_giftride_selected == false) {
                    is_giftride_selected = true
                    session.setGiftRideStatus("true")
                    iv_giftride1.setImageResource(R.drawable.gift_icon)
                    ride_later_layout.visibility = View.GONE
                    gift_enable_status = "1"
                } else {
                    is_giftride_selected = false
                    session.setGiftRideStatus("false")
                    iv_giftride1.setImageResource(R.drawable.icon_gift)
                    ride_later_layout.visibility = View.VISIBLE
                    gift_enable_status = "0"
                }
            } else {
                val title = resources.getString(R.string.app_name)
                val alert = getString(R.string.paymnet_chnage_txt)
                Alert_gift(title, alert)
            }
        } else {
            Gift_ride_dial_code = ""
            Gift_ride_phone_number = ""
            if (is_giftride_selected == false) {
                is_giftride_selected = true
                session.setGiftRideStatus("true")
                iv_giftride1.setImageResource(R.drawable.gift_icon)
                ride_later_layout.visibility = View.GONE
                gift_enable_status = "1"
            } else {
                is_giftride_selected = false
                session.setGiftRideStatus("false")
                iv_giftride1.setImageResource(R.drawable.icon_gift)
                ride_later_layout.visibility = View.VISIBLE
                gift_enable_status = "0"
            }
        }
    }

    /**
     * Yes opens the payment list with page "Home"; No only dismisses. Neither button changes the
     * gift state.
     */
    private fun Alert_gift(title: String, alert: String) {
        val dialog = PkDialog(mContext)
        dialog.setDialogTitle(title)
        dialog.setDialogMessage(alert)
        dialog.setPositiveButton(resources.getString(R.string.yes), View.OnClickListener {
            dialog.dismiss()
            val intent = Intent(this@KotlinConfirmBookingActivity, KotlinPaymentListActivity::class.java)
            intent.putExtra("page", "Home")
            startActivity(intent)
        })
        dialog.setNegativeButton(resources.getString(R.string.no), View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }



    /**
     * Any state other than collapsed, such as expanded, dragging or settling, goes to collapsed.
     */
    private fun BottomSheetCollaspeChecking() {
        if (behavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            behavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * The back card does nothing while either spinner is visible, so the screen cannot be left
     * while a load or a booking is still shown as running.
     */
    private fun OnBackpress() {
        if (spin_kit.visibility == View.GONE) {
            if (booking_spin_kit.visibility == View.GONE) {
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    /**
     * Opens the payment list in "onride" mode and passes the gift flag. The chosen method comes
     * back in onActivityResult under Payment_Request_Code.
     */
    private fun Paymentchoose() {
        val intent = Intent(mContext, KotlinPaymentListActivity::class.java)
        intent.putExtra("page", "onride")
        intent.putExtra("giftride", is_giftride_selected)
        startActivityForResult(intent, Payment_Request_Code)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Sends the current date, the pickup coordinates and the selected category to the coupon page.
     * It also stamps coupon_selectedDate and coupon_selectedTime with the current moment, and the
     * booking request sends those values.
     */
    private fun launchcouponpage(){
        coupon_selectedDate = coupon_mFormatter.format(Date())
        coupon_selectedTime = coupon_time_mFormatter.format(Date())

        // Launch the Coupon Activity and receive the Coupon Code
        val i = Intent(mContext, CouponPage::class.java)

        i.putExtra("coupon_selectedDate", coupon_selectedDate)
        i.putExtra("pickup_lat", Pickup_latitude)
        i.putExtra("pickup_lon", Pickup_longitude)
        i.putExtra("category", Selected_Category_Id)
        // The coupon result comes back in onActivityResult under request code 201.
        startActivityForResult(i, Coupon_Request_Code)
    }


    /**
     * getMapAsync calls onMapReady later on the main thread. If the fragment lookup or cast fails,
     * the error is printed and mGoogleMap stays null.
     */
    private fun initializeMap() {
        try {
            mMapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mMapFragment.getMapAsync(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the map it receives and sets up the map controls. It then centres on the pickup at
     * zoom 15, using the SourceLatLang that init assigned earlier.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mGoogleMap!!.isMyLocationEnabled = false
            }
        } else {
            mGoogleMap!!.isMyLocationEnabled = false
        }
        mGoogleMap!!.uiSettings.isRotateGesturesEnabled = false
        // The map cannot be zoomed out past level 5.
        mGoogleMap!!.setMinZoomPreference(5f)
        moveToCurrentLocation()
        mGoogleMap!!.uiSettings.isMapToolbarEnabled = false
        googleMarkerClickListener(mGoogleMap!!)

        // Only camera moves started by a user gesture call checkLocation; moves made by code do
        // not.
        mGoogleMap!!.setOnCameraMoveStartedListener {
            if (it == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                checkLocation(mContext)
            }
        }


    }


    private fun setMapStyle(googleMap: GoogleMap) {
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this, R.raw.mapstyle
                )
            )
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }



    /**
     * Places the camera on the pickup at zoom 15 without animation. Before onMapReady the safe
     * call makes this do nothing.
     */
    private fun moveToCurrentLocation() {

        if (SourceLatLang != null) {
            val cameraPosition = CameraPosition.Builder().target(
                SourceLatLang
            ).zoom(15f).build()
            mGoogleMap?.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    cameraPosition
                )
            )


        }
    }

    /**
     * Makes the pickup and drop markers act as edit buttons. Any other marker, such as a car or a
     * waypoint dot, is ignored.
     */
    private  fun googleMarkerClickListener(googleMap: GoogleMap) {
        googleMap.setOnMarkerClickListener {
            if (it.title != null) {
                // The title is lower-cased before the comparison, so this branch matches only when
                // the Pick_up string is itself all lower case.
                if (it.title!!.lowercase(Locale.getDefault()) == getString(R.string.Pick_up)) {

                    // For a multi-stop trip, tapping either end finishes this screen. A plain trip
                    // instead opens the search screen with the current trip filled in, and this
                    // screen stays open.
                    if(waypoints_array.size > 0){
                        finish()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                    else{

                        val intent = Intent(this, KotlinLocationSearchActivity::class.java)
                        intent.putExtra("position", "pickup_edit")
                        intent.putExtra("pickup_address", Pickup_location)
                        intent.putExtra("pickup_lat", Pickup_latitude)
                        intent.putExtra("pickup_long", Pickup_longitude)
                        intent.putExtra("drop_address", Drop_location)
                        intent.putExtra("drop_lat", Drop_latitude)
                        intent.putExtra("drop_long", Drop_longitude)
                        startActivity(intent)
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

                    }


                } else if (it.title == getString(R.string.drop_small)) {

                    if(waypoints_array.size > 0){
                        finish()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }else {

                        val intent = Intent(this, KotlinLocationSearchActivity::class.java)
                        intent.putExtra("position", "drop_edit")
                        intent.putExtra("pickup_address", Pickup_location)
                        intent.putExtra("pickup_lat", Pickup_latitude)
                        intent.putExtra("pickup_long", Pickup_longitude)
                        intent.putExtra("drop_address", Drop_location)
                        intent.putExtra("drop_lat", Drop_latitude)
                        intent.putExtra("drop_long", Drop_longitude)
                        startActivity(intent)
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }

                }
            }
            // Returning true consumes the click, so the map skips its default behaviour of showing
            // an info window and centring on the marker.
            return@setOnMarkerClickListener true
        }

    }

    /**
     * Returns true when either the GPS or the network location provider is enabled.
     */
    fun checkLocation(context: Context): Boolean {
        val lm: LocationManager? =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm!!.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }



    /**
     * Handles the booking-details result. On success it stores fares, wallet, cancel-fee and
     * category data, and then starts the route request that builds the rest of the screen.
     */
    private fun consumeBookingResponse(it: Resource<ParentBookingmodel>) {

        when (it.status) {
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
                spin_kit.visibility = View.VISIBLE

            }
            Status.ERROR -> {
                Timber.tag(TAG).d(it.message)
                spin_kit.visibility = View.GONE
            }
            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                spin_kit.visibility = View.GONE

                // Both lists are reset before the new data arrives, so nothing from an earlier
                // response remains.
                driverarraylist  = arrayListOf()
                CarCategoryList  = arrayListOf()

                // Clears the session coupon and its category. The category click handler then
                // finds no stored coupon category and shows Apply Coupon.
                session.setCouponCodeValue("")
                session.setcoupencatgory("")

                // When the Booking Api is Success

                Wallet_Amount = it.data!!.wallet_amount
                cance_fee_yes_r_no = it.data.is_cancel_fee
                cancel_fee_txt = it.data.cancel_txt
                cancel_amount = it.data.cancel_amount
                cancel_rideid = it.data.ride_id
                cancel_paytmenttype = it.data.payment_type
                println(
                    "cance_fee_------" + cance_fee_yes_r_no + cancel_fee_txt + cancel_amount)
                // The symbol is prefixed to every amount shown on this screen, such as the wallet
                // balance, the estimate and the cancel fee.
                Currency_Symbol = CurrencySymbolConverter.getCurrencySymbol(it.data.currency)
                Selected_Category_Id = it.data.selected_category
                Category_Name = it.data.category_name
                Category_Car_Image = it.data.car_image
                Approximate_Travel_Time = it.data.travel_time
                Estimate_Amount = it.data.estimate_amount
                Eta_Text = it.data.eta_text
                driverarraylist = it.data.driverlist

                CarCategoryList = it.data.categorylist

                ride_now_tv.text =
                    resources.getString(R.string.Ride_Now) + " " + it.data.category_name

                // The route result goes to consumeRouteResponse, which draws the markers and opens
                // the category sheet.
                MakeRoute()

                Driver_Time = it.data.eta_driver_time
                // For example, "No drivers" gives "No", and any other text, including an empty
                // string, gives "Yes".
                if (Driver_Time == "No drivers") {
                    cab_avail = "No"
                } else {
                    cab_avail = "Yes"
                }

            }
            else -> {
                spin_kit.visibility = View.GONE
                Timber.tag(TAG).d("None of the cases")
            }
        }

    }

    /**
     * Builds the category list and its click handler, shows the sheet with a slide-up animation,
     * and reframes the map once the layout has been measured. It is called on both route success
     * and route error.
     */
    private fun setcategortadapter() { // adapter for picking the car category
        var layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        category_recycler.layoutManager = layoutManager
        categoryadapter = ConfirmBookingCategoryAdapter(mContext, CarCategoryList, object :
            CustomOnClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                // A tap reselects the category, keeps or clears the coupon, switches between pool
                // and normal options, copies that category's fare and ETA, and starts a fresh
                // online-driver check.
                Selected_Category_Id = CarCategoryList[position].id
                // A coupon stays only for the category it was applied to. For example, with a
                // coupon saved for category A, tapping B clears both session values, so tapping A
                // again shows Apply Coupon.
                if (Selected_Category_Id == session!!.getcoupencatgory()) { // selected category is the coupon's category
                    val couponCode = session!!.getCouponCodeValue().get("coupon_code_set")
                    if (couponCode != null && couponCode.isNotEmpty()) {
                        coupon_tv.text = couponCode
                        Str_couponCode = couponCode
                    } else {
                        Str_couponCode = ""
                        coupon_tv.text = resources.getString(R.string.Apply_Coupon)
                    }
                } else {
                    session!!.setCouponCodeValue("")
                    session!!.setcoupencatgory("")
                    val couponCode = session!!.getCouponCodeValue().get("coupon_code_set")
                    if (couponCode != null && couponCode.isNotEmpty()) {
                        coupon_tv.text = couponCode
                        Str_couponCode = couponCode
                    } else {
                        Str_couponCode = ""
                        coupon_tv.text = resources.getString(R.string.Apply_Coupon)
                    }
                }
                // Selecting c-pool resets the seat choice to Just me, marks every category
                // unshared, shows the share options, hides Ride Later and relabels the main button
                // as a share request.
                if (Selected_Category_Id == "c-pool") {
                    iv_giftride.visibility = View.VISIBLE
                    session!!.setGiftRideStatus("false")
                    just_me_icon_active = false
                    just_me_friend_icon_active = false
                    VisibleGoneAnimation =
                        AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_right)
                    just_me_icon.setImageResource(R.drawable.justme_icon)
                    just_me_friend_icon.setImageResource(R.drawable.me_and_friend_icon_black)
                    for (i in 0 until CarCategoryList.size) {
                        var childBookingmodel = CarCategoryList[i]
                        childBookingmodel.shared = "0"
                        CarCategoryList.set(i, childBookingmodel)

                    }
                    VisibleGoneAnimation =
                        AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_right)// slide-in animation for the option layouts
                    if (pool_share_layout.visibility == View.GONE) {
                        slideUp(pool_share_layout)
                    }
                    ride_later_layout.visibility = View.GONE
                    ride_now_tv.text = resources.getString(R.string.request_share)
                    Type_Share = "yes"
                    // Pool starts as "Just me": one seat.
                    No_of_Sheet = "1"
                } else {
                    VisibleGoneAnimation =
                        AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_left)// slide-in animation for the option layouts
                    pool_share_layout.visibility = View.GONE
                    coupon_layout.visibility = View.VISIBLE
                    ride_now_tv.text =
                        resources.getString(R.string.Ride_Now) + " " + CarCategoryList[position].name
                    Type_Share = "No"
                    just_me_icon_active = false
                    // The slide-in animation runs only when Ride Later was hidden. The visibility
                    // set afterwards still follows the session gift flag, so a gift ride keeps it
                    // hidden.
                    if (ride_later_layout.visibility == View.GONE) {
                        ride_later_layout.startAnimation(VisibleGoneAnimation)
                        if (session!!.getGiftRideStatus().get("gift_ride_status")
                                .equals("true", false)
                        ) {
                            ride_later_layout.visibility = View.GONE
                        } else {
                            ride_later_layout.visibility = View.VISIBLE
                        }
                    }

                    if (session!!.getGiftRideStatus().get("gift_ride_status").equals("true", false)) {
                        ride_later_layout.visibility = View.GONE

                    } else {
                        ride_later_layout.visibility = View.VISIBLE
                    }
                    iv_giftride.visibility = View.VISIBLE
                    if (session!!.getGiftRideStatus().get("gift_ride_status").equals("true", false)) {
                        is_giftride_selected = true
                        iv_giftride1.setImageResource(R.drawable.gift_icon)
                        ride_later_layout.visibility = View.GONE
                    } else {
                        iv_giftride1.setImageResource(R.drawable.icon_gift)
                        is_giftride_selected = false
                        ride_later_layout.visibility = View.VISIBLE
                    }
                }
                // The category's eta may already have been replaced by consumeOnlineDriverResponse
                // with the driver time from an earlier check. Only the exact text "No drivers"
                // marks it unavailable.
                if (CarCategoryList[position].eta.equals("No drivers")) {
                    cab_avail = "No"
                } else
                    cab_avail = "Yes"

                // The dialog fields come from the tapped row. Estimate_Amount takes the
                // single-seat eta_amount even for c-pool, matching the Just me reset above.
                pet_status_category = CarCategoryList[position].pet_status
                Category_Name = CarCategoryList[position].name
                Category_Car_Image = CarCategoryList[position].category_image
                Approximate_Travel_Time =
                    CarCategoryList[position].travel_time//get travel time
                Estimate_Amount = CarCategoryList[position].eta_amount //get eta amount
                driver_arrival_time_show_tv.text = CarCategoryList[position].eta_text
                // The adapter highlights the selected id and shows a loading state on the tapped
                // row until the driver check clears it with -1.
                categoryadapter!!.setSelectedCategory(Selected_Category_Id)
                categoryadapter!!.setLoadingPosition(position)
                categoryadapter!!.notifyDataSetChanged()


                // The pickup icon is redrawn with "loading" in place of the availability value
                // until consumeOnlineDriverResponse passes the real one.
                updateArrivingTimePickup(1, Driver_Time, "loading");
                OnlineDriverCheckRequest()// online driver check request

            }
        },
            Selected_Category_Id
        )
        // category list set to adapter
        category_recycler.adapter = categoryadapter
        // Initial ETA text from the booking response. Later driver checks replace it.
        driver_arrival_time_show_tv.text = Eta_Text
        bottom_sheet_layout.visibility = View.VISIBLE
        val anim: Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
        bottom_sheet_layout.startAnimation(anim)// open animation for the bottom sheet

        // The posted runnable runs after the current layout pass, when bottom_view has a measured
        // height. Setting that height as the map's bottom padding keeps the framed route above the
        // sheet.
        Handler().post(Runnable {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            val height = metrics.heightPixels
            val width = metrics.widthPixels
            mGoogleMap!!.setPadding(10, 10, 100, bottom_view.height)//set map padding
            mapRouteZoom()
        })
    }

    /**
     * Slides the view up from its own height to its final place over 500 ms. fillAfter keeps the
     * end position, and the share icons are reset to the Just me highlight.
     */
    private fun slideUp(view: View) {//anim
        just_me_icon.setImageResource(R.drawable.justme_icon)
        just_me_friend_icon.setImageResource(R.drawable.me_and_friend_icon_black)
        view.visibility = View.VISIBLE
        val animate = TranslateAnimation(0f, 0f, view.height.toFloat(), 0f)
        animate.duration = 500
        animate.fillAfter = true
        view.startAnimation(animate)
    }

// online driver check through the view model; the observer is attached only once
    private fun OnlineDriverCheckRequest() {
        // Queries drivers for the currently selected category. driverdata is reassigned on every
        // call, but the observer below is attached only to the LiveData returned by the first
        // call.
        driverdata = bookingviewmodel.getDriverOnlyResponse(
            User_Id,
            Pickup_location,
            Pickup_latitude,
            Pickup_longitude,
            Drop_location,
            Drop_latitude,
            Drop_longitude,
            Selected_Category_Id,
            Selected_option
        )
        if (online_driver_check_observer)
            return
        online_driver_check_observer = true
        driverdata?.observe(this, Observer<Resource<OnlineDriverDataModel>> {
            consumeOnlineDriverResponse(it)
        })
    }

    /**
     * Applies a driver-check result. On success it updates the ETA text and availability, stores
     * the driver time on the selected category, clears the row's loading state, and redraws the
     * pickup icon and the car markers.
     */
    private fun consumeOnlineDriverResponse(driverResource: Resource<OnlineDriverDataModel>) {

        when (driverResource.status) {

            Status.LOADING -> {
                // Both the ETA text and the driver spinner are hidden while loading; ERROR leaves
                // them as they are.
                driver_arrival_time_show_tv.visibility = View.GONE
                driver_loading_spin_kit.visibility = View.GONE
                Timber.tag(TAG).d("Loading the Resource")
            }

            Status.ERROR -> Timber.tag(TAG).d(driverResource.message)

            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")

                driver_arrival_time_show_tv.visibility = View.GONE

                driverarraylist = ArrayList()

                driverarraylist = driverResource.data!!.driverlist


                Eta_Text = driverResource.data!!.eta_text
                Driver_Time = driverResource.data!!.eta_driver_time

                driver_arrival_time_show_tv.text = Eta_Text

                cab_avail = if (Driver_Time == "No drivers") "No" else "Yes"

                // store the driver ETA on the selected category
                for (i in CarCategoryList.indices) {
                    if ((Selected_Category_Id == CarCategoryList[i].id)) {
                        // Storing Driver_Time on the category lets a later tap on it derive
                        // cab_avail from this value in the click handler.
                        CarCategoryList[i].eta = Driver_Time
                        break
                    }
                }
                // -1 clears the loading row set by the click handler. This runs only here, on a
                // successful check.
                categoryadapter!!.setLoadingPosition(-1)
                categoryadapter!!.notifyDataSetChanged()

                // The pickup icon gets the real ETA and availability, and then the cars are
                // redrawn for the selected category.
                updateArrivingTimePickup(1, Driver_Time, cab_avail)
                DriverMarketSet()

            }

            else -> Timber.tag(TAG).d("None of the cases")

        }

    }

    /**
     * Replaces the car markers with one per driver in driverarraylist whose Cat_id equals
     * Selected_Category_Id. It needs the map to be ready and drivermarker to have been assigned by
     * setMarker.
     */
    private fun DriverMarketSet() {
        // The car bitmap is decoded again on every call.
        val icon = BitmapFactory.decodeResource(
            resources,
            R.drawable.driver_car_image
        )


        // The cars shown for the previous category are removed with the marker held in drivermarker.
        if (drivermarker != null) {
            drivermarker.remove()
            drivermarkerarraylist.forEach { it.remove() }
            drivermarkerarraylist.clear()
        }
        if (driverarraylist.size > 0) {
            // show only the drivers of the selected category
            for (i in driverarraylist.indices) {
                if (Selected_Category_Id == driverarraylist[i].Cat_id) {
                    drivermarker.isVisible = true
                    val latLng = LatLng(
                        driverarraylist[i].latitude.toDouble(),
                        driverarraylist[i].longitude.toDouble()
                    )
                    drivermarker =
                        mGoogleMap!!.addMarker(
                            MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(icon))
                                .position(
                                    latLng
                                )
                        )

                    drivermarkerarraylist.add(drivermarker)
                }
            }
        }
    }

    /**
     * Requests the route through the pickup, the drop and any waypoints. Only the first screen
     * load observes it, because onNewIntent sets onNew_Intent_Value.
     */
    private fun MakeRoute() {
        routedata = bookingviewmodel.getMapRouteData(SourceLatLang, DestinationLatLang, waypoints_array)

        if (!onNew_Intent_Value && routedata != null) {
            routedata!!.observe(this, Observer { resource -> consumeRouteResponse(resource) })
        }
    }

    /**
     * Draws the trip once the route result arrives. On success the order matters: markers first,
     * then the ETA icon, route lines, payment methods, cars, the category sheet and finally the
     * camera framing.
     */
    private fun consumeRouteResponse(responseRoute: Resource<MapRouteModel>) {

        when (responseRoute.status) {

            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
                spin_kit.visibility = View.VISIBLE

            }

            Status.ERROR -> {
                Timber.tag(TAG).d(responseRoute.message)
                spin_kit.visibility = View.GONE
                Toast.makeText(mContext,responseRoute.message,Toast.LENGTH_LONG).show()
                // On error, the markers and the category sheet still appear without a route.
                // wayPointsBuilder then has no points, and the framing attempt ends in
                // mapRouteZoom's catch.
                setMarker()
                setcategortadapter()
            }

            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                spin_kit.visibility = View.GONE
                // setMarker must come before updateArrivingTimePickup and DriverMarketSet, which
                // read pickUpMarker and drivermarker. All three need the map from onMapReady to be
                // set.
                setMarker()

                updateArrivingTimePickup(1, Driver_Time, cab_avail)


                val route = responseRoute.data
                val mResultCode= responseRoute.data!!.resultCode
      val lineOptions=responseRoute.data!!.lineOptions
                val waybuilder=responseRoute.data!!.waypointbuilder

                // setRoute stores the builder that mapRouteZoom then frames, so it must come
                // before the zoom below.
                setRoute(mResultCode,lineOptions,waybuilder,route!!.points)
                PaymentGetData()
                DriverMarketSet()
                setcategortadapter()
                mapRouteZoom()
            }

            else -> {
                spin_kit.visibility = View.GONE
                Timber.tag(TAG).d("None of the cases")
            }

        }


    }

    /**
     * Stores the route points and bounds and records the pickup-to-drop bearing. On RESULT_OK it
     * draws three black 8-pixel lines: the route itself plus two short connectors from the typed
     * pickup and drop points to the route's first and last points.
     */
    private fun setRoute(
        mResultCode: Int, lineOptions: PolylineOptions, waybuilder: LatLngBounds.Builder,
        routes: List<LatLng>
    ) {

        wayPointsBuilder = waybuilder
        routeLatLngArray = routes

        val pick = Location("pickup point")
        pick.latitude = SourceLatLang.latitude
        pick.longitude = SourceLatLang.longitude

        val dropoff = Location("drop point")
        dropoff.latitude = DestinationLatLang.latitude
        dropoff.longitude = DestinationLatLang.longitude

        // Location.bearingTo gives the initial bearing in degrees east of true north, from -180 to
        // 180.
        bearingValue = pick.bearingTo(dropoff)

        if (mResultCode == Activity.RESULT_OK) {


            // RESULT_OK needs a non-empty point list, because the connectors below index the first
            // and the last point.
            val pickDropRouteOptions = PolylineOptions().addAll(routeLatLngArray)
                    .color(Color.BLACK)
                    .width(8f)

            foregroundPolyline = mGoogleMap!!.addPolyline(pickDropRouteOptions)
            isRouteAvail = true

            // connect the pickup point to the start of the route
            val pickupRouteOptions = PolylineOptions().addAll(listOf(
                SourceLatLang,
                    routeLatLngArray[0]))
                    .color(Color.BLACK)
                    .width(8f)

            foregroundPolyline = mGoogleMap!!.addPolyline(pickupRouteOptions)


            // connect the drop point to the end of the route
            val dropRouteOptions = PolylineOptions().addAll(listOf(
                DestinationLatLang,
                    routeLatLngArray[routeLatLngArray.size - 1]))
                    .color(Color.BLACK)
                    .width(8f)

            foregroundPolyline = mGoogleMap!!.addPolyline(dropRouteOptions)



        } else if (mResultCode == Activity.RESULT_CANCELED) {
            isRouteAvail = false
        }


    }

    /**
     * Frames the route bounds in a box 90% of the map's size, then adjusts the marker icon sides.
     * Any failure, such as empty bounds or a missing map view, is swallowed by the catch.
     */
    @SuppressLint("RestrictedApi")
    private fun mapRouteZoom() {
        try {
            // LatLngBounds.Builder.build throws IllegalStateException when no point was included.
            // The catch then leaves the camera where it is.
            bounds = wayPointsBuilder.build()

            val mapFragment = supportFragmentManager.findFragmentById(R.id.map)
            val width = mapFragment!!.view!!.measuredWidth.toFloat()
            val height = mapFragment.view!!.measuredHeight.toFloat()

            val displaymetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displaymetrics)
            val displayHeight = displaymetrics.heightPixels
            val displayWidth = displaymetrics.widthPixels

            // For example, a map measuring 1080 by 1600 px gives a box 972 px wide and 1440 px
            // tall.
            paddingH = (height * (percentageHeightRouteMap / 100)).toInt()
            paddingW = (width * (percentageWidthRouteMap / 100)).toInt()

            // In this overload paddingW and paddingH fill the width and height arguments, and the
            // last argument is the padding: 5% of the display width held in displayWidth, e.g. 1080 px
            // gives 54.
            val cu = CameraUpdateFactory.newLatLngBounds(bounds, paddingW, paddingH, (displayWidth * 0.05).toInt())


            mGoogleMap?.animateCamera(cu)
            // The first call uses the camera before the animation, and the delayed call checks
            // again a second later, once the animated camera has moved the markers on screen.
            markerAdjust()
            Handler().postDelayed({
                markerAdjust()
            }, 1000)
        } catch (e: Exception) {

        }

    }

    /**
     * Adds the pickup and drop markers with a label chosen in a fixed order: Home, then Work, then
     * a saved favourite title, then the raw address. It also adds a marker for drivermarker and a
     * dot for each intermediate stop. It must run after onMapReady.
     */
    private fun setMarker() {
           val markFactory =  BookNowPickupIconGen(getApplicationContext(),1)
        var home_address_lat  =""
        var home_address_long = ""
         var work_address_lat  =""
         var work_address_long=""
        val homeWorkAddress = session.getHomeWorkAddress()
          home_address_lat  =homeWorkAddress["home_address_lat"].toString()
          home_address_long  =homeWorkAddress["home_address_long"].toString()
          work_address_lat  =homeWorkAddress["work_address_lat"].toString()
           work_address_long  = homeWorkAddress["work_address_long"].toString()
        var favName =""

        // The coordinates are compared as exact strings. For example, "12.5" does not match
        // "12.50", and the label then falls through to the favourites lookup.
        if(home_address_lat.equals(Pickup_latitude) && home_address_long.equals(Pickup_longitude)){

            pickUpMarker = mGoogleMap!!.addMarker(
                MarkerOptions()
                    .icon(  BitmapDescriptorFactory.fromBitmap(markFactory.makeIcon(resources.getString(R.string.Home),1)))
                    .anchor(0.5f, 0.5f)
                    .position(SourceLatLang)
                    .title(
                    getString(
                        R.string.Pick_up
                    ))
            )!!

        }else if (work_address_lat.equals(Pickup_latitude) && work_address_long.equals(Pickup_longitude)){

            pickUpMarker = mGoogleMap!!.addMarker(
                MarkerOptions()

                    .icon(  BitmapDescriptorFactory.fromBitmap(markFactory.makeIcon(resources.getString(R.string.Work),1)))
                    .anchor(0.5f, 0.5f)
                    .position(SourceLatLang)
                    .title(
                        getString(
                            R.string.Pick_up
                        ))
            )!!

        }else{
            // Every favourite row is scanned, and the last row whose address equals the pickup
            // text gives the title.
            dataBase = mHelper.writableDatabase
            val selectQuery = "SELECT * FROM " + "favdritetable"
            val cursor = dataBase.rawQuery(selectQuery, null)
            // look up a saved favourite title for the pickup address
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(cursor.getColumnIndex("address")).equals( Pickup_location)){
                        favName = cursor.getString(cursor.getColumnIndex("titleforsave"))

                    }

                } while (cursor.moveToNext())
            }
            cursor.close()

            if (favName.equals("")) {
                pickUpMarker = mGoogleMap!!.addMarker(
                    MarkerOptions()
                        .icon(  BitmapDescriptorFactory.fromBitmap(markFactory.makeIcon(Pickup_location,1)))
                        .anchor(0.5f, 0.5f)
                        .position(SourceLatLang)
                        .title(
                            getString(
                                R.string.Pick_up
                            ))
                )!!
            }else{
                pickUpMarker = mGoogleMap!!.addMarker(
                    MarkerOptions()
                        .icon(  BitmapDescriptorFactory.fromBitmap(markFactory.makeIcon(favName,1)))
                        .anchor(0.5f, 0.5f)
                        .position(SourceLatLang)
                        .title(
                            getString(
                                R.string.Pick_up
                            ))
                )!!

            }

        }

        // Centres on the pickup and animates to zoom 25, which the map clamps to its maximum zoom.
        // The route success path reframes the camera afterwards in mapRouteZoom.
        if (mGoogleMap != null) mGoogleMap!!.moveCamera(CameraUpdateFactory.newCameraPosition( CameraPosition.Builder()
            .target(SourceLatLang).build()))
        if (mGoogleMap != null) mGoogleMap!!.animateCamera(CameraUpdateFactory.zoomTo(25f))

        // favName is reset so that a title found for the pickup does not carry over to the drop.
        favName =""
        val markerFactory =  BookNowDropIconGen(getApplicationContext(),2)
        if(home_address_lat.equals(Drop_latitude) && home_address_long.equals(Drop_longitude)){
            dropMarker=mGoogleMap!!.addMarker(
                com.google.android.gms.maps.model.MarkerOptions()
                    .icon(  BitmapDescriptorFactory.fromBitmap(markerFactory.makeIcon(resources.getString(R.string.Home),2)))
                    .anchor(0.5f, 0.5f)
                    .position(DestinationLatLang)
                    .title(
                        getString(
                            R.string.drop
                        ))
            )!!

        }else if (work_address_lat.equals(Drop_latitude) && work_address_long.equals(Drop_longitude)){
            dropMarker=mGoogleMap!!.addMarker(
                com.google.android.gms.maps.model.MarkerOptions()
                    .icon(  BitmapDescriptorFactory.fromBitmap(markerFactory.makeIcon(resources.getString(R.string.Work),2)))
                    .anchor(0.5f, 0.5f)
                    .position(DestinationLatLang)
                    .title(
                        getString(
                            R.string.drop
                        ))
            )!!

        }
        else{
            dataBase = mHelper.writableDatabase
            val selectQuery = "SELECT * FROM " + "favdritetable"
            val cursor = dataBase.rawQuery(selectQuery, null)
            // look up a saved favourite title for the drop address
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(cursor.getColumnIndex("address")).equals( Drop_location)){
                        favName = cursor.getString(cursor.getColumnIndex("titleforsave"))

                    }

                } while (cursor.moveToNext())
            }
            cursor.close()
            if (favName.equals("")) {
                dropMarker=mGoogleMap!!.addMarker(
                    com.google.android.gms.maps.model.MarkerOptions()
                        .icon(  BitmapDescriptorFactory.fromBitmap(markerFactory.makeIcon(Drop_location,2)))
                        .anchor(0.5f, 0.5f)
                        .position(DestinationLatLang)
                        .title(
                            getString(
                                R.string.drop
                            ))
                )!!
            }else{
                dropMarker=mGoogleMap!!.addMarker(
                    com.google.android.gms.maps.model.MarkerOptions()
                        .icon(  BitmapDescriptorFactory.fromBitmap(markerFactory.makeIcon(favName,2)))
                        .anchor(0.5f, 0.5f)
                        .position(DestinationLatLang)
                        .title(
                            getString(
                                R.string.drop
                            ))
                )!!
            }
        }

        val mMarkerIcon: Bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.dropmarker);

       // Gives drivermarker a first value: a marker at the pickup point. DriverMarketSet removes
       // it on its first run.
       drivermarker = mGoogleMap!!.addMarker(
            MarkerOptions()
                .icon( BitmapDescriptorFactory.fromBitmap(mMarkerIcon))
                .position(SourceLatLang)
        )!!

        // only the intermediate waypoints get a marker
        for (i in 0 until waypoints_array.size){

            if (i==0){


            }else if (waypoints_array.size-1==i){


            }else{

                setMarkerGlide(waypoints_array[i], R.drawable.ic_new_yellow_dot_30)

            }


        }


    }

    /**
     * Loads the icon through Glide at 52 by 52 px and adds the marker when the bitmap is ready. If
     * the load is cleared instead, the unscaled resource is used. These markers are not tracked,
     * so only mGoogleMap.clear removes them.
     */
    private fun setMarkerGlide(latlng: com.google.android.gms.maps.model.LatLng, marker_icon: Int) {

        Glide.with(mContext)
            .asBitmap()
            .apply(RequestOptions().override(marker_width, marker_height))
            .load(marker_icon)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    val descriptor: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resource)
                    if (mGoogleMap != null) {
                        mGoogleMap!!.addMarker(
                            MarkerOptions()
                                .position(latlng).icon(descriptor)
                        )
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    if (mGoogleMap != null) {
                        mGoogleMap!!.addMarker(
                            MarkerOptions()
                                .position(latlng).icon(
                                    BitmapDescriptorFactory.fromResource(
                                    marker_icon
                                )
                                )
                        )
                    }
                }
            })
    }

    // Confirm-booking screen: the pickup and drop markers swap their icon side near
    // the screen edges, and take their label from the home/work addresses or the
    // saved favourites when a marker is redrawn.

    private fun markerAdjust() {
        // A missing map, projection or map view ends the method through the catch without any
        // redraw.
        try {
            val pickupPoint: Point = mGoogleMap!!.projection.toScreenLocation(SourceLatLang)

            // To swap the marker icon
            val screenDensity: Float = mMapFragment.view!!.measuredWidth.toFloat()
            var leftScreenDensitySwap = 320
            if (screenDensity == 720.0f) {
                leftScreenDensitySwap = 300
            } else if (screenDensity == 1080.0f) {
                leftScreenDensitySwap = 450
            } else if (screenDensity == 1440.0f) {
                leftScreenDensitySwap = 600
            } else if (screenDensity >= 1080.0f) {
                leftScreenDensitySwap = 500
            }

            // For example, at width 1080 with a margin of 450: x = 300 counts as the left edge, x
            // = 800 as the right edge (move true), and x = 540 as the middle. The left edge and
            // the middle both draw with move false and share the Right flag.
            if (pickupPoint.x - leftScreenDensitySwap <= 0 && !isMarkerPickupRight) {
                isMarkerPickupRight = true
                isMarkerPickupLeft = false
                adjustMarkerPickup(bookNowPickupIconGen, resources.getString(R.string.Pick_up), SourceLatLang, 1, false, nearest_driver_arriving_time)
            } else if (pickupPoint.x + leftScreenDensitySwap >= screenDensity && !isMarkerPickupLeft) {
                isMarkerPickupRight = false
                isMarkerPickupLeft = true
                adjustMarkerPickup(bookNowPickupIconGen, resources.getString(R.string.Pick_up), SourceLatLang, 1, true, nearest_driver_arriving_time)
            } else if (pickupPoint.x - leftScreenDensitySwap > 0 && pickupPoint.x + leftScreenDensitySwap < screenDensity && !isMarkerPickupRight) {
                isMarkerPickupRight = true
                isMarkerPickupLeft = false
                adjustMarkerPickup(bookNowPickupIconGen, resources.getString(R.string.Pick_up), SourceLatLang, 1, false, nearest_driver_arriving_time)
            }

            // The drop marker follows the same three cases with its own pair of flags.
            val destinationPoint: Point = mGoogleMap!!.projection.toScreenLocation(DestinationLatLang)
            if (destinationPoint.x - leftScreenDensitySwap <= 0 && !isMarkerDropRight) {
                isMarkerDropRight = true
                isMarkerDropLeft = false
                adjustMarkerDrop(bookNowDropIconGen, resources.getString(R.string.drop), DestinationLatLang, 2, false)
            } else if (destinationPoint.x + leftScreenDensitySwap >= screenDensity && !isMarkerDropLeft) {
                isMarkerDropRight = false
                isMarkerDropLeft = true
                adjustMarkerDrop(bookNowDropIconGen, resources.getString(R.string.drop), DestinationLatLang, 2, true)
            } else if (destinationPoint.x - leftScreenDensitySwap > 0 && destinationPoint.x + leftScreenDensitySwap < screenDensity && !isMarkerDropRight) {
                isMarkerDropRight = true
                isMarkerDropLeft = false
                adjustMarkerDrop(bookNowDropIconGen, resources.getString(R.string.drop), DestinationLatLang, 2, false)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }


    /**
     * Removes the current pickup marker and adds a new one at pickup_latlng. The label priority is
     * the same as in setMarker, and move and arriving_time pick the icon layout. It does nothing
     * unless flag is 1.
     */
    private fun adjustMarkerPickup(bookNowPickupIconGen: BookNowPickupIconGen, address_text: String, pickup_latlng: LatLng, flag: Int, move: Boolean, arriving_time: String?) {
        if (flag == 1) {
            if (pickUpMarker != null)
                pickUpMarker.remove()

            val user = session.getHomeWorkAddress()
            val home_lat: String = user["home_address_lat"].toString()
            val home_long: String = user["home_address_long"].toString()
            val work_lat: String = user["work_address_lat"].toString()
            val work_long: String = user["work_address_long"].toString()

            //check home workaddress
            if (home_lat == Pickup_latitude && home_long == Pickup_longitude) {
                pickUpMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupIconGen.adjustAddressview(resources.getString(R.string.Home), 1, move, arriving_time))).anchor(0.5f, 0.5f).position(pickup_latlng).title(getString(R.string.Pick_up)))
            } else if (work_lat == Pickup_latitude && work_long == Pickup_longitude) {
                pickUpMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupIconGen.adjustAddressview(resources.getString(R.string.Work), 1, move, arriving_time))).anchor(0.5f, 0.5f).position(pickup_latlng).title(getString(R.string.Pick_up)))
            } else {
                dataBase = mHelper.writableDatabase
                val mCursor = dataBase.rawQuery("SELECT * FROM " + Favourtitelocaldbsaver.TABLE_NAME, null)
                var saveTitle = ""
                if (mCursor.moveToFirst()) {
                    do {
                        if (mCursor.getString(mCursor.getColumnIndex("address")) == Pickup_location) {
                            saveTitle = mCursor.getString(mCursor.getColumnIndex("titleforsave"))
                        }
                    } while (mCursor.moveToNext())
                }
                mCursor.close()

                if (saveTitle == "") {
                    pickUpMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupIconGen.adjustAddressview(Pickup_location, 1, move, arriving_time))).anchor(0.5f, 0.5f).position(pickup_latlng).title(getString(R.string.Pick_up)))
                } else {
                    pickUpMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowPickupIconGen.adjustAddressview(saveTitle, 1, move, arriving_time))).anchor(0.5f, 0.5f).position(pickup_latlng).title(getString(R.string.Pick_up)))
                }
            }
        }
    }

    /**
     * Redraws the existing pickup icon with the given arrival text and availability. It needs
     * pickUpMarker set by setMarker and does nothing unless flag is 1.
     */
    private fun updateArrivingTimePickup(flag: Int, arriving_time1: String, cab_avail1: String) {
        if (flag == 1) {
            pickUpMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bookNowPickupIconGen.updateArrivingTime(1, arriving_time1, cab_avail1)))
        }
    }

    /**
     * Drop counterpart of adjustMarkerPickup. It rebuilds the drop marker with the same label
     * priority and does nothing unless flag is 2.
     */
    private fun adjustMarkerDrop(bookNowDropIconGen: BookNowDropIconGen, address_text: String, drop_latlng: LatLng, flag: Int, move: Boolean) {
        if (flag == 2) {
            if (dropMarker != null)
                dropMarker.remove()

            val user = session.getHomeWorkAddress()
            val home_lat: String = user["home_address_lat"].toString()
            val home_long: String = user["home_address_long"].toString()
            val work_lat: String = user["work_address_lat"].toString()
            val work_long: String = user["work_address_long"].toString()

            //check home workaddress
            if (home_lat == Drop_latitude && home_long == Drop_longitude) {
                dropMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowDropIconGen.adjustAddressview(resources.getString(R.string.Home), 2, move))).anchor(0.5f, 0.5f).position(drop_latlng).title(getString(R.string.drop)))
            } else if (work_lat == Drop_latitude && work_long == Drop_longitude) {
                dropMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowDropIconGen.adjustAddressview(resources.getString(R.string.Work), 2, move))).anchor(0.5f, 0.5f).position(drop_latlng).title(getString(R.string.drop)))
            } else {
                dataBase = mHelper.writableDatabase
                val mCursor = dataBase.rawQuery("SELECT * FROM " + Favourtitelocaldbsaver.TABLE_NAME, null)
                var saveTitle = ""
                if (mCursor.moveToFirst()) {
                    do {
                        if (mCursor.getString(mCursor.getColumnIndex("address")) == Drop_location) {
                            saveTitle = mCursor.getString(mCursor.getColumnIndex("titleforsave"))
                        }
                    } while (mCursor.moveToNext())
                }
                mCursor.close()

                if (saveTitle == "") {
                    dropMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowDropIconGen.adjustAddressview(Drop_location, 2, move))).anchor(0.5f, 0.5f).position(drop_latlng).title(getString(R.string.drop)))
                } else {
                    dropMarker = mGoogleMap!!.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bookNowDropIconGen.adjustAddressview(saveTitle, 2, move))).anchor(0.5f, 0.5f).position(drop_latlng).title(getString(R.string.drop)))

                }
            }
        }
    }

    /**
     * Ride Now gate, checked in order: drivers available, then the wallet balance covering the
     * estimate (wallet only), then a payment method set, then the gift-ride page, then the
     * cancel-fee alert, and only then the estimate dialog.
     */
    private fun ValidateBoooking() {
        if (cab_avail == "Yes") {
            Ride_Now_Ride_Later_Type = "0"
            if (Payment_Method == "wallet") {
                // Separators are stripped before parsing, so a wallet of "1,250.50" becomes
                // 1250.5, and an empty string counts as 0.0.
                val walletamount =
                    if (Wallet_Amount.equals("")) 0.0 else Wallet_Amount!!.replace(",", "")
                        .toDouble()
                // The estimate is parsed as given, so it must be a plain number; an empty string
                // counts as 0.0.
                val estimateamount =
                    if (!Estimate_Amount.equals("", ignoreCase = true)) Estimate_Amount!!.toDouble() else 0.0
                if (estimateamount > walletamount) {
                    Toast.makeText(
                        mContext,
                        resources.getString(R.string.booking_amount_validation),
                        Toast.LENGTH_LONG
                    ).show()
                } else if (is_giftride_selected) {
                    startActivityForResult(
                        Intent(mContext, GiftrideActivity::class.java),
                        Gift_Ride_Request_Code
                    )
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                } else {
                    println("cance_fee_------$cance_fee_yes_r_no$cancel_fee_txt$cancel_amount")
                    if (cance_fee_yes_r_no == "Yes") {
                        val title = resources.getString(R.string.alert)
                        Alert_cancel_fee(title, cancel_fee_txt!!)
                    } else {
                        ShowEstimateDialog()
                    }
                }
            } else if (Payment_Method == resources.getString(R.string.add_payment_method)) {
                Toast.makeText(
                    mContext,
                    resources.getString(R.string.paymetn_pay),
                    Toast.LENGTH_LONG
                ).show()
            } else if (is_giftride_selected) {
                startActivityForResult(
                    Intent(mContext, GiftrideActivity::class.java),
                    Gift_Ride_Request_Code
                )
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else if (cance_fee_yes_r_no == "Yes") {
                val title = resources.getString(R.string.alert_label_title)
                Alert_cancel_fee(title, cancel_fee_txt!!)
            } else {
                ShowEstimateDialog()
            }
        } else {
            Toast.makeText(
                mContext,
                resources.getString(R.string.No_Driver_Available_RETRY),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Builds a new estimate dialog from the stored category, fare, payment and coupon fields each
     * time. Confirm dismisses it and sends the booking.
     */
    private fun ShowEstimateDialog() {
        estimate_dialog = Dialog(mContext)
        estimate_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        estimate_dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation_2
        estimate_dialog!!.setContentView(R.layout.estimate_dialog)
        estimate_dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        estimate_dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog closes only through the cancel icon or the confirm button.
        estimate_dialog!!.setCancelable(false)
        estimate_dialog!!.setCanceledOnTouchOutside(false)
        car_image = estimate_dialog!!.findViewById<View>(R.id.car_image) as RoundedImageView
        category_name = estimate_dialog!!.findViewById<View>(R.id.category_name) as TextView
        estimate_price = estimate_dialog!!.findViewById<View>(R.id.estimate_price) as TextView
        approximate_time = estimate_dialog!!.findViewById<View>(R.id.approximate_time) as TextView
        Tv_estimate_payment_text = estimate_dialog!!.findViewById<View>(R.id.payment_text) as TextView
        Tv_estimate_applycoupon_label =
            estimate_dialog!!.findViewById<View>(R.id.applycoupon_label) as TextView
        val rl_pet_friendly =
            estimate_dialog!!.findViewById<View>(R.id.rel_pet_friendly) as RelativeLayout
        checkbox_pet_friensly =
            estimate_dialog!!.findViewById<View>(R.id.checkbox_pet_friensly) as CheckBox
        val yes_btn = estimate_dialog!!.findViewById<View>(R.id.confirm_btn) as Button
        val cancel_btn = estimate_dialog!!.findViewById<View>(R.id.cancel) as ImageView
        // The payment label shown is a copy of the payment row's current text.
        Tv_estimate_payment_text!!.text = payment_name_tv.text.toString()

        if (Str_couponCode.equals("", ignoreCase = true)) {
            Tv_estimate_applycoupon_label!!.text = resources.getString(R.string.Apply_Coupon)
        } else {
            Tv_estimate_applycoupon_label!!.text = Str_couponCode
        }

        Picasso.with(mContext).load(Category_Car_Image).placeholder(R.drawable.car_static_images)
            .error(R.drawable.car_static_images).transform(RoundedTransformation(50, 4))
            .resizeDimen(R.dimen.list_detail_image_size, R.dimen.list_detail_image_size)
            .centerCrop().into(car_image)
        category_name!!.text = Category_Name
        // A ride now shows the travel time. A scheduled ride shows the picked date and time joined
        // with no separator, in the yyyy-MM-dd and hh:mm aa formats.
        if (Ride_Now_Ride_Later_Type.equals("0", ignoreCase = true)) {
            approximate_time!!.text =
                resources.getString(R.string.Approx_Travel_time) + Approximate_Travel_Time
        } else {
            approximate_time!!.text =
                resources.getString(R.string.Your_Ride_Schedule_At) + coupon_selectedDate + coupon_selectedTime
        }
        estimate_price!!.text = Currency_Symbol + Estimate_Amount

        cancel_btn.setOnClickListener { estimate_dialog!!.dismiss() }

        yes_btn.setOnClickListener {
            estimate_dialog!!.dismiss()
            ConfirmBookingRequest()
        }
        estimate_dialog!!.show()
    }

    /**
     * Sends the booking with every stored trip, payment, coupon, schedule, share and gift field.
     * The result goes to consumeConfirmBookingResponse.
     */
    private fun ConfirmBookingRequest() {
        if (is_giftride_selected) {
            // A gift ride cannot be paid in cash: the request is not sent and a toast is shown
            // instead.
            if (Payment_Method == "cash") {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.cnt_make_cash_payment), Toast.LENGTH_LONG
                ).show()
            } else {
                // The same LiveData comes back on each call, so the earlier request's observer is
                // removed before this one is added. Responses arrive only while it is started.
                confirmbookingdata = bookingviewmodel.ConfirmBookingRequest(
                    User_Id,
                    Str_couponCode,
                    coupon_selectedDate,
                    coupon_selectedTime,
                    Ride_Now_Ride_Later_Type,
                    Selected_Category_Id,
                    Pickup_location,
                    Pickup_latitude,
                    Pickup_longitude,
                    Ride_Id,
                    App_Version,
                    Payment_Method,
                    Drop_location,
                    Drop_latitude,
                    Drop_longitude,
                    Type_Share,
                    No_of_Sheet,
                    multstoplatlist,
                    is_giftride_selected,
                    Gift_ride_dial_code,
                    Gift_ride_phone_number
                )
                confirmbookingdata.removeObservers(this)
                confirmbookingdata?.observe(this) { requestbookingresource ->
                    this.consumeConfirmBookingResponse(
                        requestbookingresource
                    )
                }
            }
        } else {
            // Non-gift bookings skip the cash check, so wallet, cash and card ids are all sent as
            // they are.
            confirmbookingdata = bookingviewmodel.ConfirmBookingRequest(
                User_Id,
                Str_couponCode,
                coupon_selectedDate,
                coupon_selectedTime,
                Ride_Now_Ride_Later_Type,
                Selected_Category_Id,
                Pickup_location,
                Pickup_latitude,
                Pickup_longitude,
                Ride_Id,
                App_Version,
                Payment_Method,
                Drop_location,
                Drop_latitude,
                Drop_longitude,
                Type_Share,
                No_of_Sheet,
                multstoplatlist,
                is_giftride_selected,
                Gift_ride_dial_code,
                Gift_ride_phone_number
            )
            confirmbookingdata.removeObservers(this)
            confirmbookingdata?.observe(this) { requestbookingresource ->
                this.consumeConfirmBookingResponse(
                    requestbookingresource
                )
            }
        }
    }

    /**
     * Shows the booking spinner while the request runs, then acts on the server status. "1" is
     * accepted, "2" opens the ride details for the returned ride id, and any other status shows
     * the server message.
     */
    internal fun consumeConfirmBookingResponse(resource: Resource<ConfirmRideRequest>) {
        when (resource.status) {
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
                booking_spin_kit!!.visibility = View.VISIBLE

            }
            Status.ERROR -> {
                booking_spin_kit!!.visibility = View.GONE
                Timber.tag(TAG).d(resource.message)
            }
            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                booking_spin_kit!!.visibility = View.GONE
                var temp: ConfirmRideRequest? = null
                // An accepted gift ride shows its confirmation message, a type "1" response
                // confirms a scheduled ride, and anything else is an immediate ride that waits for
                // a driver on the timer page.
                if (resource.data!!.status.equals("1")) {
                    if (resource.data!!.Gift_Ride.equals("Yes")) {
                        temp = resource.data!!
                        GiftRideConfirmedAlertDialog(temp!!.ride_message)
                    } else if (resource.data!!.type.equals("1")) { //This is a Book Later Alert
                        BookLaterConfirmedAlertDialog()
                    } else {
                        launchTimerPage(resource.data!!.response_time, resource.data!!.retry_time, resource.data!!.ride_id)
                    }

                } else if (resource.data!!.status.equals("2")) {
                    // After the message, the ride details screen opens for the returned ride id,
                    // and this screen stays open.
                    temp = resource.data!!
                    val errorMsg = temp!!.message
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show()
                    val intent = Intent(this, MyRidesDetail::class.java)
                    intent.putExtra("RideID", resource.data!!.ride_id)
                    startActivity(intent)
                    overridePendingTransition(R.anim.enter, R.anim.exit)
                } else {
                    temp = resource.data!!
                    val erroMsg = temp!!.message
                    Toast.makeText(mContext, erroMsg, Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                booking_spin_kit!!.visibility = View.GONE
                Timber.tag(TAG).d("None of the cases")
            }
        }
    }

    /**
     * The pickup position and the server's response and retry times go to the timer page, whose
     * result comes back under Ride_Accept_Request_Code (301).
     */
    private fun launchTimerPage(mResponse_time: String, retryCount: String?, ride_id: String?) {
        val intent = Intent(mContext, TimerPage::class.java)
        intent.putExtra("pickup_location", Pickup_location)
        intent.putExtra("Time", mResponse_time)
        intent.putExtra("retry_count", retryCount);
        intent.putExtra("ride_ID", ride_id);
        intent.putExtra("userLat", Pickup_latitude);
        intent.putExtra("userLong", Pickup_longitude);
        startActivityForResult(intent, Ride_Accept_Request_Code);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }


    /**
     * OK finishes the screen. Multi-stop trips also set RESULT_OK for the caller, while plain
     * trips finish with the default result.
     */
    private fun BookLaterConfirmedAlertDialog() {
        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(resources.getString(R.string.success))
        mDialog.setIv_circle(resources.getDrawable(R.drawable.tick_success))
        mDialog.setDialogMessage(resources.getString(R.string.Your_book_successfully_registerd))
        mDialog.setPositiveButton(resources.getString(R.string.ok), View.OnClickListener {
            mDialog.dismiss()
            if (waypoints_array.size > 0) {
                setResult(Activity.RESULT_OK, Intent())
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else {
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        })
        mDialog.show()
    }

    /**
     * OK also clears the gift ride both in this field and in the session, so the next booking
     * starts without it. It then finishes the same way as the book-later dialog.
     */
    private fun GiftRideConfirmedAlertDialog(msg: String) {
        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(resources.getString(R.string.success))
        mDialog.setIv_circle(resources.getDrawable(R.drawable.tick_success))
        mDialog.setDialogMessage(msg)
        mDialog.setPositiveButton(resources.getString(R.string.ok), View.OnClickListener {

            mDialog.dismiss()
            is_giftride_selected = false
            session.setGiftRideStatus("false")
            if (waypoints_array.size > 0) {
                setResult(Activity.RESULT_OK, Intent())
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else {
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        })
        mDialog.show()
    }

    /**
     * Ride Later gate. A wallet must cover the estimate, and a method must be set, before the
     * schedule sheet opens. Both strings are parsed as given, and an empty string counts as 0.0.
     */
    private fun BookLaterPaymentTypeValidation() {
        if (Payment_Method.equals("wallet")) {
            // compare wallet and Estimate
            var walletAmount = 0.0
            walletAmount = if (!Wallet_Amount.equals("")) Wallet_Amount!!.toDouble() else walletAmount
            var estimateAmount = 0.0
            estimateAmount = if (!Estimate_Amount.equals("")) Estimate_Amount!!.toDouble() else estimateAmount

            // first time walletAmount = 0.0
            if (estimateAmount > walletAmount) {
                Toast.makeText(mContext, resources.getString(R.string.booking_amount_validation), Toast.LENGTH_LONG).show()
            } else {
                ScheduleRideBookingSet()
            }
        } else if (Payment_Method.equals(resources.getString(R.string.add_payment_method))) {
            Toast.makeText(mContext, resources.getString(R.string.booking_payment_error), Toast.LENGTH_LONG).show()
        } else {
            ScheduleRideBookingSet()
        }
    }

    private fun ScheduleRideBookingSet() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = Date().time
        calendar.add(Calendar.DAY_OF_YEAR, 7)
        val currentDateAfterWeek = calendar.time


        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = Date().time
        calendar1.add(Calendar.HOUR, 1)
        val currentTimeAfterHour = calendar1.time

        showScheduleRideDialog()
    }

    /**
     * Opens the schedule sheet with today's date and a default slot one hour from now. The pickers
     * write the choice into mScheduleDateTimePojo, and confirm hands it to BookLaterValidation.
     */
    private fun showScheduleRideDialog() {
        val bottomSheetDialog = BottomSheetDialog(mContext)
        @SuppressLint("InflateParams") val sheetView = LayoutInflater.from(mContext).inflate(R.layout.book_later_layout, null)
        bottomSheetDialog.setContentView(sheetView)
        val dateView = sheetView.findViewById<TextView>(R.id.txt_date)
        val timeView = sheetView.findViewById<TextView>(R.id.txt_time)
        val confirmScheduleBooking = sheetView.findViewById<RelativeLayout>(R.id.btn_confirm_schedule)
        val cancel_layout = sheetView.findViewById<LinearLayout>(R.id.cancel_layout)
        val currentDateTime = GregorianCalendar.getInstance()
        // A fresh choice object on every opening, so reopening the sheet starts over from the
        // current time.
        mScheduleDateTimePojo = DateTimePojo()
        mScheduleDateTimePojo!!.selectedDate = currentDateTime.time
        mScheduleDateTimePojo!!.selectedTime = currentDateTime.time
        try {
            // getDefaultTimeRange also moves the selected time to one hour ahead, so the pojo must
            // exist before this call.
            timeView.text = getDefaultTimeRange()
            dateView.text = SimpleDateFormat("dd, MMM yyyy").format(currentDateTime.time)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dateView.setOnClickListener {
            val calendar = GregorianCalendar.getInstance()
            calendar.time = mScheduleDateTimePojo!!.selectedDate
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            val forSevenDay = Calendar.getInstance()
            forSevenDay.time = Date()
            forSevenDay.add(Calendar.DATE, 7)
            // The earliest day offered is the day already selected, and the latest is seven days
            // from now.
            val dpd = DatePickerDialog.newInstance(DateSetListener(dateView), year, month, day)
            dpd.minDate = calendar
            dpd.maxDate = forSevenDay
            dpd.setThemeDark(false)
            dpd.show(support_frag, "ScheduleRide")
        }
        timeView.setOnClickListener {
            val cal = GregorianCalendar.getInstance()
            cal.time = mScheduleDateTimePojo!!.selectedTime
            val hour = SimpleDateFormat("HH").format(cal.time)
            val minute = SimpleDateFormat("mm").format(cal.time)
            // The picker runs in 12-hour mode and starts at the stored hour and minute.
            val tpd = TimePickerDialog.newInstance(TimeSetListener(timeView), false)
            tpd.setInitialSelection(hour.toInt(), minute.toInt())
            tpd.setThemeDark(false)
            tpd.show(support_frag, "ScheduleRide")
        }
        // The sheet closes before validation; an invalid slot reopens it through
        // Alert_calendor_time.
        confirmScheduleBooking.setOnClickListener(View.OnClickListener { bottomSheetDialog.dismiss()
            BookLaterValidation()})
        // Cancelling marks the ride as immediate again.
        cancel_layout.setOnClickListener(View.OnClickListener {
            Ride_Now_Ride_Later_Type="0"
            bottomSheetDialog.dismiss()
        })
        val mBottomSheetBehavior = BottomSheetBehavior.from<View>(sheetView.findViewById(R.id.bottom_scheduled_ride_layout))
        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.show()
    }

    /**
     * Checks that the slot is at least an hour ahead. If it is, it stores the slot strings, marks
     * the ride as scheduled and continues to the gift page or the estimate dialog. Otherwise it
     * shows an alert.
     */
    private fun BookLaterValidation() {
        var selected_date = mScheduleDateTimePojo!!.getSelectedDate()
        var selecteed_time = mScheduleDateTimePojo!!.getSelectedTime()

        if(!isSelectedTimeIsValidForScheduleRide(selected_date, selecteed_time)) {

            var alert_title = resources.getString(R.string.alert_label_ridelater_title)
            var alert_msg = resources.getString(R.string.alert_label_ridelater_content)
            Alert_calendor_time(alert_title, alert_msg)
        } else {
            // These strings are what the booking request sends as the schedule.
            coupon_selectedDate = coupon_mFormatter.format(mScheduleDateTimePojo!!.getSelectedDate())
            coupon_selectedTime = coupon_time_mFormatter.format(mScheduleDateTimePojo!!.getSelectedTime())
            Ride_Now_Ride_Later_Type = "1"

            if(is_giftride_selected) {
                startActivityForResult(Intent(mContext, GiftrideActivity::class.java), Gift_Ride_Request_Code)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else {
                ShowEstimateDialog()
            }

        }
    }

    /**
     * OK reopens the schedule sheet, which starts again from the current time rather than from the
     * rejected choice.
     */
    private fun Alert_calendor_time(title_str: String, message_str: String) {

        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(title_str)
        mDialog.setDialogMessage(message_str)
        mDialog.setPositiveButton(resources.getString(R.string.ok)) {
            mDialog.dismiss()
            var bookingwalletamountis = session.getWalletAmount().get("walletAmount")

            showScheduleRideDialog()
        }
        mDialog.show()
    }

    /**
     * The positive button sends the user to pay the pending cancellation fee for cancel_rideid; no
     * booking is made from this dialog.
     */
    private fun Alert_cancel_fee(title_str: String, message_str: String) {

        val mDialog = PkDialog(mContext)
        mDialog.setDialogTitle(title_str)
        mDialog.setDialogMessage(message_str)
        mDialog.setPositiveButton(resources.getString(R.string.proccessed_to_pay)) {
            mDialog.dismiss()

            var i = Intent(mContext, PaymentListPage_Swipe::class.java)
            i.putExtra("page","onride_cancel")
            i.putExtra("ride_id",cancel_rideid)
            i.putExtra("paymenttype",cancel_paytmenttype)
            startActivity(i)
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
        }
        // Shows the fee as the currency symbol followed by the amount, for example the symbol plus
        // "5.00".
        mDialog.setaMO(Currency_Symbol + cancel_amount)
        mDialog.show()
    }

    /**
     * Applies results from the four child screens. A null data intent, such as a page closed
     * without a result, leaves everything unchanged for that request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Coupon_Request_Code) {

            if(data != null) {
                // The coupon itself is read back from the session, where the coupon page is
                // expected to store it; the result intent only signals a return.
                var get_exixting_coupon = session.getCouponCodeValue().get("coupon_code_set")

                if(get_exixting_coupon != null && !get_exixting_coupon.equals("",true)) {
                    coupon_tv.setText(get_exixting_coupon)
                    Str_couponCode = get_exixting_coupon
                } else {
                    Str_couponCode = ""
                    coupon_tv.setText(resources.getString(R.string.Apply_Coupon))
                }
            }

        } else if (requestCode == Payment_Request_Code) {

            if(data != null) {
                var payment_type = data.getStringExtra("type")
                var image = data.getStringExtra("image")

                // A card stores its id as Payment_Method and shows the card type and number. Its
                // image is loaded if one was given, and the card icon is used otherwise.
                if (payment_type.equals("card",true))  {

                    var card_id = data.getStringExtra("card_id")
                    var card_number = data.getStringExtra("card_number")
                    var card_type = data.getStringExtra("card_type")
                    payment_name_tv.setText(card_type + " " +card_number)
                    wallet_amount_tv.setText("")

                    if(image != null) {
                        Glide.with(mContext).load(image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)
                    } else {
                        payment_icon.setImageResource(R.drawable.booking_card_ic)
                    }

                    Payment_Method = card_id

                } else if (payment_type.equals("cash",true)) {

                    // Cash shows the cash label and clears the wallet amount text.
                    payment_name_tv.setText(resources.getString(R.string.Cash))
                    wallet_amount_tv.setText("")
                    Payment_Method = "cash"

                    Glide.with(mContext).load(image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)

                }  else {

                    // Any other type, including a missing one, is treated as the wallet.
                    Glide.with(mContext).load(image).centerCrop().placeholder(R.drawable.scoop_menu_money).into(payment_icon)

                    payment_name_tv.setText(resources.getString(R.string.Wallet))
                    wallet_amount_tv.setText(Currency_Symbol+Wallet_Amount)
                    Payment_Method = "wallet"
                }
            }

        } else if (requestCode == Ride_Accept_Request_Code)  {

            if(data != null) {
                var accepted = data.getStringExtra("Accepted")

                // Only "pageclose" ends this screen. It clears the session gift flag and sets
                // RESULT_OK for multi-stop trips.
                if (accepted.equals("pageclose")) {
                    session.setGiftRideStatus("false")

                    if(waypoints_array.size > 0) {
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    } else {
                        finish()
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }
            }

        } else if (requestCode == Gift_Ride_Request_Code)  {

            if(data != null) {
                // The recipient's code and number are kept for the booking request, and the
                // estimate dialog opens at once.
                Gift_ride_dial_code = data.getStringExtra("code")
                Gift_ride_phone_number = data.getStringExtra("number")

                ShowEstimateDialog()
            }

        }
    }

    /**
     * Loads the payment methods after each route success. Each call observes the LiveData returned
     * for that call.
     */
    private fun PaymentGetData() {

        payment_method_data = bookingviewmodel.getPaymentListData()
        payment_method_data?.observe(this, Observer<Resource<List<NewPaymentTypeModel>>> {
            response -> consumePaymentMethodResponse(response)
        })
    }

    private fun consumePaymentMethodResponse(resource: Resource<List<NewPaymentTypeModel>>) {
        // An error only hides the booking spinner, and the payment row keeps its placeholder.
        when (resource!!.status) {
            Status.LOADING ->  Timber.tag(TAG).d("Loading the Resource")
            Status.ERROR ->  booking_spin_kit.visibility = View.GONE
            Status.SUCCESS ->  {
                paymentlist_data = resource.data!!
                Timber.tag(TAG).d("Success")
                DefaultPaymentGetandSet()
            }
            else ->  Timber.tag(TAG).d("None of the cases")
        }
    }

    // Formats a ten-minute range starting at the given hour and minute
    private fun getSelectedTimeRange(hour: Int, minute: Int): String {

        val calendar = GregorianCalendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        val startTime = calendar.timeInMillis
        val sdf = SimpleDateFormat("hh:mm")
        var startDateTimeRange: String = sdf.format(calendar.time)

        if(calendar.get(Calendar.AM_PM) == Calendar.AM) {
            startDateTimeRange += " AM"
        } else if(calendar.get(Calendar.AM_PM) == Calendar.PM) {
            startDateTimeRange += " PM"
        }

        // Ten minutes in milliseconds is 600000. For example, hour 14 and minute 50 give "02:50
        // PM-03:00 PM".
        val endTime = startTime + 1 * 60 * 1000 * 10.toLong()
        calendar.timeInMillis = endTime
        var endDateTimeRange: String = sdf.format(calendar.time)

        if(calendar.get(Calendar.AM_PM) == Calendar.AM) {
            endDateTimeRange += " AM"
        } else if(calendar.get(Calendar.AM_PM) == Calendar.PM) {
            endDateTimeRange += " PM"
        }
        return  "$startDateTimeRange-$endDateTimeRange"
    }

    @Throws(IllegalArgumentException::class)
    private fun getDefaultTimeRange(): String {


        // Starts one hour from now. For example, at 10:20 it returns "11:20 AM-11:30 AM" and
        // stores 11:20 as the selected time. It must run after mScheduleDateTimePojo is created.
        val calendar = GregorianCalendar.getInstance()
        val startTime = calendar.timeInMillis + 60 * 60 * 1000.toLong()
        calendar.timeInMillis = startTime
        val sdf = SimpleDateFormat("hh:mm")
        var startDateTimeRange: String = sdf.format(calendar.time)

        if(calendar.get(Calendar.AM_PM) == Calendar.AM) {
            startDateTimeRange += " AM"
        } else if(calendar.get(Calendar.AM_PM) == Calendar.PM) {
            startDateTimeRange += " PM"
        }

        mScheduleDateTimePojo!!.setSelectedTime(calendar.time)

        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = startTime + 1 * 60 * 1000 * 10.toLong()
        var endDateTimeRange: String = sdf.format(calendar2.time)


        if(calendar2.get(Calendar.AM_PM) == Calendar.AM) {
            endDateTimeRange += " AM"
        } else if(calendar2.get(Calendar.AM_PM) == Calendar.PM) {
            endDateTimeRange += " PM"
        }
        return  "$startDateTimeRange-$endDateTimeRange"
    }

    /**
     * Decides with the selected date when that instant is in the future and with the selected time
     * otherwise. Either must lie about an hour ahead.
     */
    private fun isSelectedTimeIsValidForScheduleRide(selected_date: Date, selecteed_time: Date): Boolean {

        var selected_starttime = GregorianCalendar.getInstance()
        selected_starttime.setTime(selected_date)
        var formatStartTime = selected_starttime.timeInMillis

        var selected_endtime = GregorianCalendar.getInstance()
        selected_endtime.setTime(selecteed_time)
        var formatEndTime = selected_endtime.timeInMillis


        val calendar_now = GregorianCalendar.getInstance()
        val startTime_current = calendar_now.timeInMillis


        // The date instant carries the clock time from when it was set. A future instant passes
        // only if it is at least one hour ahead.
        if(formatStartTime  >  startTime_current)   {

            if(formatStartTime - startTime_current >= DateUtils.HOUR_IN_MILLIS) {
                return true
            }

        } else if (startTime_current > formatStartTime)  { // the selected date is already past, so the selected time decides

            if(formatEndTime > startTime_current) {

                // The second clause accepts any slot at least 59 minutes ahead. For example, a
                // default slot made at 10:20:00 and confirmed at 10:20:30 is 59.5 minutes ahead
                // and passes.
                if((formatEndTime - startTime_current) >= DateUtils.HOUR_IN_MILLIS ||
                        (formatEndTime - startTime_current) + 1 * 60 * 1000 >= DateUtils.HOUR_IN_MILLIS )   {
                    return true
                }

            }
        }

        return false
    }

    /**
     * Payment Getting and  Setting
     */
    fun DefaultPaymentGetandSet(){
        // Picks the payment method the row starts with. The first entry marked is_default "Yes"
        // wins if its type is wallet, cash or card. Without a default, the wallet is used only
        // when the balance is above zero, and otherwise the placeholder stays.
        var i=0
        var isdefault=false
        for (aPaymentlist_data in paymentlist_data) {
            if (aPaymentlist_data.is_default.equals("Yes")){
                isdefault = true
                break

            }
            i++
        }

        // For example, [cash "No", wallet "Yes"] stops with i = 1 and selects the wallet. A
        // default of any other type leaves the row unchanged.
        if (isdefault){
            if (paymentlist_data[i].type.equals("wallet") && paymentlist_data[i].is_default.equals("Yes")){
                Payment_Method = "wallet"
                payment_name_tv.text = paymentlist_data[i].payment_title
                wallet_amount_tv.text= Currency_Symbol + Wallet_Amount
                val Image = paymentlist_data[i].image
                Glide.with(mContext).load(Image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)
            }
            else if (paymentlist_data[i].type.equals("cash") && paymentlist_data[i].is_default.equals("Yes")){
                Payment_Method = "cash"
                payment_name_tv.text = paymentlist_data[i].payment_title
                val Image = paymentlist_data[i].image
                Glide.with(mContext).load(Image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)
            }
            else if (paymentlist_data[i].type.equals("card") && paymentlist_data[i].is_default.equals("Yes")){
                Payment_Method = paymentlist_data[i].card_id
                payment_name_tv.text = paymentlist_data[i].payment_title
                val Image = paymentlist_data[i].image
                Glide.with(mContext).load(Image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)
            }

        }
        else{
            // No default entry: fall back to the first item unless a wallet entry is found
            i = 0
            // Payment_Method is cleared first, so a balance that fails to parse leaves it empty;
            // the exception is only logged.
            try {
                Payment_Method ="";
                if (!Wallet_Amount.equals("")) {
                    if (java.lang.Double.parseDouble(Wallet_Amount) > 0) {
                        Payment_Method = "wallet"
                        var Image = ""
                        for ((j, aPaymentlist_data) in paymentlist_data.withIndex()) {
                            if (aPaymentlist_data.type.equals("wallet")) {
                                Image = aPaymentlist_data.image
                                i = j
                                break
                            }
                        }
                        payment_name_tv .text = paymentlist_data[i].payment_title
                        wallet_amount_tv.text = Currency_Symbol + Wallet_Amount
                        Glide.with(mContext).load(Image).centerCrop().placeholder(R.drawable.booking_card_ic).into(payment_icon)
                    } else {
                        payment_name_tv.text = resources.getString(R.string.add_payment_method)
                        wallet_amount_tv.text = ""
                        Payment_Method = resources.getString(R.string.add_payment_method)
                        payment_icon.setImageResource(R.drawable.scoop_menu_payment)
                    }
                } else {
                    payment_name_tv.text = resources.getString(R.string.add_payment_method)
                    wallet_amount_tv.text = ""
                    Payment_Method =resources.getString(R.string.add_payment_method)
                    payment_icon.setImageResource(R.drawable.scoop_menu_payment)
                }
            }catch (e:Exception){
                Timber.tag(TAG).d(e.toString())
            }
        }
    }
    //-- BottomSheetCallback --//
    private fun BottomSheetCallback() {
        // Keeps the arrow pointing down while the sheet is expanded and up in every other state.
        behavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    collapse_expand_icon.setImageResource(R.drawable.ic_down_arrow_icon)
                } else {
                    collapse_expand_icon.setImageResource(R.drawable.ic_up_arrow_icon)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    //---------------------------------------------------------------------
    // common functions
    //---------------------------------------------------------------------
    object listener : SlideDateTimeListener() {
        override fun onDateTimeSet(date: Date?) {
            val simpleDateFormathour = SimpleDateFormat("HH")
            val simpleDateFormat = SimpleDateFormat("MMM/dd,hh:mm aa")
            val cal = Calendar.getInstance()
            cal.add(Calendar.HOUR,1)
            val hour_value = simpleDateFormathour.format(cal.time)
            var Selected_hour = simpleDateFormathour.format(date)
            val formattedDate_selected = simpleDateFormat.format(date)
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val formattedDate_today = sdf.format(Date())
            val yearFormat_selected = sdf.format(date)
            if (Selected_hour.equals("00", ignoreCase = true)) {
                Selected_hour = "24"
            }
            if (formattedDate_today.equals(yearFormat_selected, ignoreCase = true) && (hour_value.toInt() <= Selected_hour.toInt())) {

                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                val dateFormat_time = SimpleDateFormat("hh:mm aa")

                if ((hour_value.toInt() - Selected_hour.toInt()) == 0) {
                    val Min_today = Calendar.getInstance().get(Calendar.MINUTE)

                    val calyear_selected = Calendar.getInstance()
                    calyear_selected.time = date

                    val Min_selected = calyear_selected.get(Calendar.MINUTE)

                    if (Min_today <= Min_selected) {
                        dateFormat.format(date)
                        dateFormat_time.format(date)
                    }
                } else {
                    dateFormat.format(date)
                    dateFormat_time.format(date)
                }
            }

        }
        override fun onDateTimeCancel() {

        }
    }

    /**
     * Stores the picked day as the selected date, with the current clock time on that day. It also
     * moves the stored time onto that day, keeping its hour and minute; for example, 11:20 today
     * becomes 11:20 on the picked day.
     */
    inner class DateSetListener(v: View) : DatePickerDialog.OnDateSetListener {
        var dateView: TextView
        init {
            dateView = v as TextView
        }

        override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            val cal = GregorianCalendar.getInstance()
            cal.set(GregorianCalendar.YEAR, year)
            cal.set(GregorianCalendar.MONTH, monthOfYear)
            cal.set(GregorianCalendar.DAY_OF_MONTH, dayOfMonth)
            val sdf = SimpleDateFormat("dd, MMM yyyy")
            dateView.text = sdf.format(cal.time)
            mScheduleDateTimePojo!!.setSelectedDate(cal.time)
            val calTime = GregorianCalendar.getInstance()
            calTime.set(GregorianCalendar.YEAR, year)
            calTime.set(GregorianCalendar.MONTH, monthOfYear)
            calTime.set(GregorianCalendar.DAY_OF_MONTH, dayOfMonth)
            val calExistsTime = GregorianCalendar.getInstance()
            calExistsTime.time = mScheduleDateTimePojo!!.getSelectedTime()
            calTime.set(GregorianCalendar.HOUR_OF_DAY, calExistsTime.get(GregorianCalendar.HOUR_OF_DAY))
            calTime.set(GregorianCalendar.MINUTE, calExistsTime.get(GregorianCalendar.MINUTE))
            mScheduleDateTimePojo!!.setSelectedTime(calTime.time)
        }
    }

    /**
     * Combines the stored date's year, month and day with the picked hour and minute. The seconds
     * and milliseconds come from the current clock, and the label shows the ten-minute range.
     */
    inner class TimeSetListener(v: View) : TimePickerDialog.OnTimeSetListener {
        var timeView: TextView
        init {
            timeView = v as TextView
        }

        override fun onTimeSet(view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int) {
            val cal = GregorianCalendar.getInstance()
            val calExistsDate = GregorianCalendar.getInstance()
            calExistsDate.time = mScheduleDateTimePojo!!.getSelectedDate()
            cal.set(GregorianCalendar.YEAR, calExistsDate.get(GregorianCalendar.YEAR))
            cal.set(GregorianCalendar.MONTH, calExistsDate.get(GregorianCalendar.MONTH))
            cal.set(GregorianCalendar.DAY_OF_MONTH, calExistsDate.get(GregorianCalendar.DAY_OF_MONTH))
            cal.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay)
            cal.set(GregorianCalendar.MINUTE, minute)
            mScheduleDateTimePojo!!.setSelectedTime(cal.time)
            timeView.text = getSelectedTimeRange(hourOfDay, minute)
        }
    }

    //--------------------------------------------------------------------------------------
    //--- OnBack Pressed Method---//
    //--------------------------------------------------------------------------------------
    override fun onBackPressed() {
        super.onBackPressed()
        if (spin_kit.visibility ==  View.GONE && booking_spin_kit.visibility == View.GONE) {
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    //--------------------------------------------------------------------------------------
    //---- Clear Coupoun Code Session ----//
    //--------------------------------------------------------------------------------------
    fun clearcouponcodesession() {
        // Only the coupon code is cleared; the stored coupon category stays in the session.
        session.setCouponCodeValue("")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
