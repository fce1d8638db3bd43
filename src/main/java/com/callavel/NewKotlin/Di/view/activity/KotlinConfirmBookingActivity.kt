package com.callavel.NewKotlin.Di.view.activity

import android.app.Activity
import android.app.Dialog
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.animation.Animation
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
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
import com.callavel.NewKotlin.Di.view.activity.Pojo.DateTimePojo
import com.callavel.NewKotlin.Di.view.activity.Pojo.Homeaddresslistpojo
import com.callavel.NewKotlin.Di.view.activity.adapter.ConfirmBookingCategoryAdapter
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel
import com.callavel.app.Favourtitelocaldbsaver
import com.callavel.mylibrary.widgets.RoundedImageView
import com.callavel.utils.SessionManager
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.presentedby.klekt.utils.Resource
import java.text.SimpleDateFormat
import javax.inject.Inject

class KotlinConfirmBookingActivity : AppCompatActivity(),
    OnMapReadyCallback,
    Injectable,
    View.OnClickListener {

    /**
     * Filled by field injection. Reading it before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var bookingviewmodel: ConfirmBookingViewModel
    private lateinit var confirmbookingdata: LiveData<Resource<ConfirmRideRequest>>
    private lateinit var driverdata: LiveData<Resource<OnlineDriverDataModel>>
    private lateinit var bookingdata: LiveData<Resource<ParentBookingmodel>>
    private lateinit var payment_method_data: LiveData<Resource<List<NewPaymentTypeModel>>>
    private lateinit var routedata: LiveData<Resource<MapRouteModel>>

    private lateinit var mContext: Activity
    private lateinit var session: SessionManager
    /**
     * Any use before assignment throws UninitializedPropertyAccessException, so map calls must
     * wait until a GoogleMap has been set here.
     */
    private lateinit var mGoogleMap: GoogleMap
    private lateinit var mMapFragment: SupportMapFragment
    private lateinit var airportcordinates: ArrayList<LatLng>
    private lateinit var multstoplatlist: ArrayList<Homeaddresslistpojo>
    lateinit var support_frag: FragmentManager
    lateinit var CarCategoryList: ArrayList<ChildBookingmodel>
    private var User_Id = ""
    private var Pickup_location = ""
    private var Pickup_latitude = ""
    private var Pickup_longitude = ""
    private var Drop_location = ""
    private var Drop_latitude = ""
    private var Drop_longitude = ""
    private var Category_ID = ""
    private var Selected_option = ""

    private val percentageHeightRouteMap = 90f
    private val percentageWidthRouteMap = 90f
    private val marker_width = 52
    private val marker_height = 52
    private var padding: Int = 0

    private var isMarkerPickupLeft: Boolean = false
    private var isMarkerPickupRight: Boolean = false
    private var isMarkerDropLeft: Boolean = false
    private var isMarkerDropRight: Boolean = false
    lateinit var pickUpMarker: Marker
    lateinit var dropMarker: Marker

    /**
     * Views declared lateinit throw UninitializedPropertyAccessException if they are touched
     * before assignment.
     */
    private lateinit var ride_now_tv: TextView
    private lateinit var Tv_estimate_applycoupon_label: TextView
    private lateinit var Tv_estimate_payment_text: TextView
    private lateinit var ride_later_tv: TextView
    private var isbooleanforcinfirm = false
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
    lateinit var drivermarkerarraylist: ArrayList<Marker>
    lateinit var drivermarker: Marker
    lateinit var routeLatLngArray: List<LatLng>
    lateinit var waypoints_array: ArrayList<LatLng>
    lateinit var bounds: LatLngBounds
    private var onNew_Intent_Value = false
    private var online_driver_check_observer = false
    /**
     * LatLngBounds.Builder.build() throws IllegalStateException when no point has been included,
     * so at least one LatLng must be added before bounds is built from it.
     */
    lateinit var wayPointsBuilder: LatLngBounds.Builder
    lateinit var SourceLatLang: LatLng
    lateinit var DestinationLatLang: LatLng
    private lateinit var behavior: BottomSheetBehavior<LinearLayout>
    /**
     * Kept as text, not a number, so any arithmetic needs a parse first. It holds "0" until
     * another value is stored.
     */
    private var nearest_driver_arriving_time: String = "0"
    lateinit var driverarraylist: List<BookingDriversModel>
    private var isRouteAvail = false

    private var map_camera_move_reason = 0
    /**
     * Availability is stored as text and starts as "No", so checks must compare against the exact
     * string.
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
    private var is_giftride_selected = false
    private val TAG: String = KotlinConfirmBookingActivity::class.java.simpleName
    private lateinit var coupon_tv: TextView
    private lateinit var estimate_dialog: Dialog
    private lateinit var payment_name_tv: TextView
    private lateinit var wallet_amount_tv: TextView
    private lateinit var payment_icon: ImageView

    private var coupon_selectedDate: String = ""
    private var coupon_selectedTime: String = ""
    private var Str_couponCode: String = ""

    internal lateinit var fav_cartegories_array_list: ArrayList<String>
    private var Selected_Category_Id: String = ""
    private var Wallet_Amount: String = ""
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
    private var Ride_Now_Ride_Later_Type: String = "0"
    private var Ride_Id: String = ""
    private var App_Version: String = ""
    /**
     * Holds "wallet" whenever no other payment method has been assigned.
     */
    private var Payment_Method: String = "wallet"
    private var Type_Share: String = ""
    private var No_of_Sheet: String = ""
    private var share_type: String = "0"
    private var Category_Name: String = ""
    private var Category_Car_Image: String = ""
    private var Approximate_Travel_Time: String = ""
    private var Estimate_Amount: String = ""
    private var Eta_Text: String = ""
    private var Driver_Time: String = ""
    private var Gift_ride_dial_code: String = ""
    private var Gift_ride_phone_number: String = ""
    private lateinit var foregroundPolyline: Polyline
    private var just_me_icon_active = false
    private var just_me_friend_icon_active = false

    /**
     * Unlike the other views this one is nullable, so every use needs a null check or a safe call.
     */
    private var car_image: RoundedImageView? = null
    private lateinit var driver_loading_spin_kit: SpinKitView

    private lateinit var category_recycler: RecyclerView
    private lateinit var bootomsheet: BottomSheetDialog


    private lateinit var categoryadapter: ConfirmBookingCategoryAdapter

    private lateinit var bookNowPickupDropIconGen: BookNowPickupIconGen

    private lateinit var bookNowPickupDrop: BookNowDropIconGen
    private var bearingValue: Float = 0f
    /**
     * SimpleDateFormat is not thread-safe, and these formatters are shared fields, so each should
     * be used from one thread only. They follow the device's default locale, so month names and
     * the AM/PM marker vary with it.
     */
    private val mFormatter = SimpleDateFormat("MMM/dd,hh:mm aa")

    /**
     * Lowercase "yyyy" is the calendar year and "MM" the month. Uppercase "YYYY" would be the week
     * year, and lowercase "mm" would be minutes.
     */
    private val coupon_mFormatter = SimpleDateFormat("yyyy-MM-dd")
    /**
     * "hh" is the 12-hour clock and "aa" the AM/PM marker: 14:30 formats as "02:30 PM".
     */
    private val coupon_time_mFormatter = SimpleDateFormat("hh:mm aa")
    /**
     * "HH" gives the 24-hour hour as two digits: 14:30 formats as "14" and 00:15 as "00".
     */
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
    internal lateinit var mHelper: Favourtitelocaldbsaver
    internal lateinit var dataBasefav: SQLiteDatabase
    internal lateinit var favoriteDriverDB: FavoriteDriverDB

    private lateinit var mScheduleDateTimePojo: DateTimePojo
    private var gift_enable_status: String = "0"
    private var payment_pos: String = ""
    /**
     * The elements are nullable here, unlike the list type inside payment_method_data, so each
     * entry must be null-checked before use.
     */
    lateinit var paymentlist_data: List<NewPaymentTypeModel?>



}
