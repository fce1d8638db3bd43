/*
 * Lets the user pick a location by typing an address, tapping saved Home or Work, opening
 * favourites or choosing on a map. It then hands the chosen point back to its caller or on to
 * KotlinConfirmBookingActivity. Typed text goes to the Places autocomplete endpoint through
 * LocationSearchViewModel, and tapping a suggestion fetches that place's coordinates from the
 * place details endpoint. Every path ends in ActivityResultSet, which stores the choice in the
 * selectlocation* fields, tests it against the first airport polygon from the session, and routes
 * on the "position" and "positionset" extras read in init. The EventBus handler airportqueue
 * reuses those stored fields, so it only gives a real point after ActivityResultSet has run. The
 * nested VolleySingleton keeps one lazily built Volley queue shared through its companion object.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.ViewModelFactory
import com.callavel.NewKotlin.Di.repository.db.model.ChildLocationsearch
import com.callavel.NewKotlin.Di.repository.db.model.ChildSavedAddress
import com.callavel.NewKotlin.Di.repository.db.model.CitySearch
import com.callavel.NewKotlin.Di.repository.db.model.ParentSavedAddress
import com.callavel.NewKotlin.Di.repository.db.model.SearchLocation
import com.callavel.NewKotlin.Di.view.activity.Interfaces.CustomOnClickListener
import com.callavel.NewKotlin.Di.view.activity.Pojo.airportpojo
import com.callavel.NewKotlin.Di.view.activity.Pojo.airportsetlocationpojo
import com.callavel.NewKotlin.Di.view.activity.adapter.LocationSearchListAdapter
import com.callavel.NewKotlin.Di.viewmodel.LocationSearchViewModel
import com.callavel.R
import com.callavel.app.AddPickupLocation
import com.callavel.app.FavoriteList
import com.callavel.app.pickupwitplacesea
import com.callavel.utils.SessionManager
import com.google.android.gms.maps.model.LatLng
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.maps.android.PolyUtil
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status

import dagger.android.AndroidInjection

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class KotlinLocationSearchActivity : AppCompatActivity(),Injectable,View.OnClickListener{
    private val TAG = KotlinLocationSearchActivity::class.java.simpleName
    /**
     * Obtained in onCreate from viewModelFactory, so it must not be touched before onCreate has
     * run.
     */
    lateinit var locationsearchViewModel :LocationSearchViewModel
    /**
     * Filled by AndroidInjection.inject in onCreate, which runs before the ViewModel lookup that
     * needs it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Each of these holds only the most recently requested LiveData. A new search replaces the
     * reference but does not remove the observer from the earlier one.
     */
    private var locationdata: LiveData<Resource<SearchLocation>>? = null
    private var citydata: LiveData<Resource<CitySearch>>? = null
    private var addressdata: LiveData<Resource<ParentSavedAddress>>? = null
    private lateinit var location_search_back_layout : CardView
    private var locationadapter: LocationSearchListAdapter? = null
    private lateinit var mContext : Context
    private lateinit var location_search_editText : EditText
    private lateinit var location_search_progressBar :ProgressBar
    private lateinit var location_search_listView : RecyclerView
    private lateinit var rel_home : RelativeLayout
    private lateinit var rel_work :RelativeLayout
    private lateinit var rel_favorite :RelativeLayout
    private lateinit var place_search_single_textview_home : TextView
    private lateinit var place_search_single_textview_work : TextView
    private lateinit var home_progress : ProgressBar
    private lateinit var add_location_layout : LinearLayout
    private lateinit var work_progress : ProgressBar
    /**
     * Replaced, not appended to, when saved addresses arrive, so it only ever reflects the last
     * successful response.
     */
    lateinit var address_list :  ArrayList<ChildSavedAddress>
    /**
     * Address of the autocomplete suggestion the user tapped, stored before the details request so
     * consumeCityResponse can pair it with the coordinates that come back.
     */
    private var locationaddress : String = ""
    private var locationlatitude : String = ""
    private var locationlongitude : String = ""
    /**
     * Snapshot of the last point passed to ActivityResultSet. airportqueue builds its result from
     * these, so they stay empty until a location has been chosen.
     */
    private var selectlocationaddress : String = ""
    private var selectlocationlatitude : String = ""
    private var selectlocationlongitude : String = ""
    /**
     * Loaded from the session in init. A missing session key becomes the text "null" there, which
     * is why every check on these compares against both "" and "null".
     */
    private var Home_address :String = ""
    private var Home_address_lat :String = ""
    private var Home_address_long :String = ""
    private var Work_address :String = ""
    private var Work_address_lat :String = ""
    private var Work_addess_long :String = ""
    private var recentlocationview: LinearLayout? = null
    private var recentlocationviewscrolview: ScrollView? = null
    private var User_Id : String = ""
    /**
     * The "position" extra from the caller. ActivityResultSet and airportqueue branch on it: "-1",
     * "-2", "pickup_edit", "drop_edit" or any other value.
     */
    private var Position : String = ""
    /**
     * Optional "positionset" extra. When it is non-empty, ActivityResultSet answers with the
     * Selected_* keys instead of latitude/longitude/address.
     */
    private var positionset : String = ""
    private lateinit var set_location_map: RelativeLayout
    /**
     * Current trip endpoints from the caller, kept empty unless the matching extra exists. They
     * are forwarded unchanged to the confirmation screen for whichever end is not being edited,
     * and the pickup point also biases the autocomplete search.
     */
    private var Pickup_address : String = ""
    private var Pickup_latitude : String = ""
    private var Pickup_longitude : String = ""
    private var Drop_address : String = ""
    private var Drop_latitude : String = ""
    private var Drop_longitude : String = ""
    /**
     * Request codes that tell onActivityResult which launched screen is returning: 100 Home, 101
     * Work, 201 map picker, 301 favourites.
     */
    private var Home_Request_Code: Int = 100
    private var Work_Request_Code: Int = 101
    private var Select_Map_Request_Code: Int = 201
    private var Favourite_Request_Code: Int = 301
    private lateinit var session : SessionManager
    /**
     * Reused buffer for the vertices of the airport polygon. ActivityResultSet clears and refills
     * it on every selection.
     */
    var airportlatlng: ArrayList<LatLng>? = null
    private var selectedairport = 0
    /**
     * Parsed airport data from the session, or null when the session JSON string is empty. A null
     * value skips the polygon test entirely.
     */
    private var pojoairport: airportpojo? = null
    /**
     * Places key read once in init and used for every autocomplete request.
     */
    private var mApiKey : String?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate and the ViewModel lookup, because
        // viewModelFactory is read just below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Registration makes airportqueue receive events. It is balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_kotlin_location_search)
        mContext = this
        locationsearchViewModel = ViewModelProviders.of(this, viewModelFactory).get(
                LocationSearchViewModel::class.java)
        // Runs after setContentView, because init resolves every view with findViewById.
        init()
    }
    private fun init(){
        // Starts empty so SetSavedAddress has a list even before any response arrives.
        address_list = ArrayList()
        SessionManager.ISONCHAT
        session = SessionManager(mContext)
        mApiKey = session.place_search_api["place_search_api"]
        User_Id = locationsearchViewModel.getUserId()
        location_search_editText = findViewById(R.id.location_search_editText)
        location_search_progressBar = findViewById(R.id.location_search_progressBar)
        location_search_listView = findViewById(R.id.location_search_listView)
        add_location_layout = findViewById(R.id.add_location_layout)
        rel_home = findViewById(R.id.rel_home)
        rel_work = findViewById(R.id.rel_work)
        rel_favorite = findViewById(R.id.rel_favorite)
        set_location_map = findViewById(R.id.set_location_map)
        place_search_single_textview_home = findViewById(R.id.place_search_single_textview_home)
        place_search_single_textview_work = findViewById(R.id.place_search_single_textview_work)
        location_search_back_layout = findViewById(R.id.location_search_back_layout)
        home_progress = findViewById(R.id.home_progress)
        work_progress = findViewById(R.id.work_progress)
        // The pickup and drop extras are read in groups. The latitude and longitude are only
        // fetched when the matching address extra is present, and otherwise stay empty strings.
        Position = intent.getStringExtra("position")
        if (intent.hasExtra("positionset")){
            positionset = intent.getStringExtra("positionset")
        }
        if (intent.hasExtra("pickup_address")){
            Pickup_address = intent.getStringExtra("pickup_address")
            Pickup_latitude = intent.getStringExtra("pickup_lat")
            Pickup_longitude = intent.getStringExtra("pickup_long")
        }
        if (intent.hasExtra("drop_address")){
            Drop_address = intent.getStringExtra("drop_address")
            Drop_latitude = intent.getStringExtra("drop_lat")
            Drop_longitude = intent.getStringExtra("drop_long")
        }
        // Interpolating each map value turns an absent key into the literal "null". For example,
        // if "work_address_location" is missing, Work_address becomes "null", and the check below
        // falls through to fetching saved addresses.
        val data : HashMap<String,String> = session.homeWorkAddress
        Home_address = "${data["home_address_location"]}"
        Home_address_lat = "${data["home_address_lat"]}"
        Home_address_long = "${data["home_address_long"]}"
        Work_address = "${data["work_address_location"]}"
        Work_address_lat = "${data["work_address_lat"]}"
        Work_addess_long = "${data["work_address_long"]}"
        // Listeners are attached before the labels are filled, so a tap on Home or Work before the
        // saved-address fetch returns sees the empty or "null" values and opens AddPickupLocation.
        textwatcher()
        OnclickListener()
        // The labels are filled straight from the session only when both Home and Work are known.
        // If either is missing, both are reloaded from the server through getSavedaddress.
        if (Home_address != "" && Work_address != "" &&
                Home_address !="null" && Work_address != "null"){
            place_search_single_textview_home.text = Home_address
            place_search_single_textview_work.text = Work_address
        } else {
            addressdata = locationsearchViewModel.getSavedaddress(User_Id)
            addressdata?.observe(this, Observer<Resource<ParentSavedAddress>>{ consumeAddressResponse(it) })
        }
        airportlatlng = ArrayList<LatLng>()
        // Airport polygons are parsed only when the session holds non-empty JSON. Otherwise
        // pojoairport stays null and the airport check is skipped.
        if (session.airportjson.toString() != ""){
            // TypeToken supplies the full type to Gson. The result is only used in
            // ActivityResultSet.
            val listType = object : TypeToken<airportpojo>() {}.type
            val gson = GsonBuilder().create()
            pojoairport = gson.fromJson(session.airportjson.toString(),listType)
        }
    }
    private fun OnclickListener(){
        rel_home.setOnClickListener(this)
        rel_work.setOnClickListener(this)
        rel_favorite.setOnClickListener(this)
        set_location_map.setOnClickListener(this)
        location_search_back_layout.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Dispatches by view id. The click listener is only set on the five views registered in
        // OnclickListener.
        when(v!!.id){
            R.id.rel_home ->{locationhomelaunch()}
            R.id.rel_work ->{locationworklaunch()}
            R.id.rel_favorite ->{locationfavouritelaunch()}
            R.id.set_location_map ->{locationmaplaunch()}
            R.id.location_search_back_layout ->{BackPress()}
        }
    }
    /**
     * Closes without setting a result, so a caller using startActivityForResult receives
     * RESULT_CANCELED.
     */
    private fun BackPress(){
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
    /**
     * A known Home address is used at once as the selection. Otherwise AddPickupLocation is opened
     * with title "Home", and its reply comes back under Home_Request_Code.
     */
    private fun locationhomelaunch() {
        if (Home_address != "" && Home_address != "null") {
            ActivityResultSet(Home_address_lat,Home_address_long,Home_address)
        } else {
            val intent = Intent(this, AddPickupLocation::class.java)
            intent.putExtra("title","Home")
            startActivityForResult(intent, Home_Request_Code)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
    /**
     * Same flow as locationhomelaunch, but for the Work slot and Work_Request_Code.
     */
    private fun locationworklaunch() {
        if (Work_address != "" && Work_address != "null") {
            ActivityResultSet(Work_address_lat,Work_addess_long,Work_address)
        } else {
            val intent = Intent(this, AddPickupLocation::class.java)
            intent.putExtra("title","Work")
            startActivityForResult(intent, Work_Request_Code)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
    /**
     * Opens the favourites list with empty Selected* extras. The chosen favourite returns under
     * Favourite_Request_Code and goes straight to ActivityResultSet.
     */
    private fun locationfavouritelaunch() {
        val intent = Intent(this, FavoriteList::class.java)
        intent.putExtra("SelectedAddress","")
        intent.putExtra("SelectedLatitude","")
        intent.putExtra("SelectedLongitude","")
        startActivityForResult(intent, Favourite_Request_Code)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
    /**
     * Opens the map picker. Its reply under Select_Map_Request_Code is routed like any other
     * selection.
     */
    private fun locationmaplaunch(){
        val intent = Intent(this, pickupwitplacesea::class.java)
        startActivityForResult(intent,Select_Map_Request_Code)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
    private fun textwatcher(){

        location_search_editText.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Fires after every edit, so each keystroke, deletion or paste sends a new
            // autocomplete request.
            override fun afterTextChanged(s: Editable?) {
              startAddressSearch(location_search_editText.text.toString())
            }
        })
    }
    private fun startAddressSearch(address: String){
        // Only spaces are percent-encoded. For example, "Main Street" becomes "main%20street",
        // while other reserved characters are sent as typed.
        val urladdress = address.lowercase().replace(" ","%20")
        // Location bias uses the pickup point with a 30000 metre radius. For example, pickup 12.9
        // and 77.6 gives "&location=12.9,77.6&radius=30000". With no pickup extra, the parameter
        // is just ",".
        val url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?key=" + mApiKey + "&input="+urladdress+"&location="+ Pickup_latitude + "," + Pickup_longitude + "&radius=30000"
        locationdata = locationsearchViewModel.getaddressdata(url)
        // Observed with this activity as lifecycle owner, so results are delivered only while it
        // is started and stop when it is destroyed.
        locationdata?.observe(this, Observer<Resource<SearchLocation>>{ consumeLocationResponse(it) })
    }
    private fun consumeAddressResponse(resource: Resource<ParentSavedAddress>) {
        // Every branch hides both progress bars, so they never stay visible whatever status
        // arrives.
        when (resource.status) {

            Status.LOADING -> {
                home_progress.visibility = View.GONE
                work_progress.visibility = View.GONE
                Timber.tag(TAG).d("Loading the Resource")
            }
            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                home_progress.visibility = View.GONE
                work_progress.visibility = View.GONE
                address_list.clear()
                // Replaces the list with the server's saved addresses before SetSavedAddress scans
                // it. A SUCCESS with null data throws here.
                address_list = resource.data!!.savedaddress as ArrayList<ChildSavedAddress>
                SetSavedAddress()
            }
            Status.ERROR -> {
                home_progress.visibility = View.GONE
                work_progress.visibility = View.GONE
                Timber.tag(TAG).d(resource.message)
            }
            else -> {
                home_progress.visibility = View.GONE
                work_progress.visibility = View.GONE
                Timber.tag(TAG).d("None of the cases")
            }
        }
    }
    /**
     * Matches titles exactly, case included. When several entries share a title, the last one
     * wins, and entries with any other title are ignored.
     */
    private fun SetSavedAddress(){
        for (i in 0 until address_list.size){
            if (address_list[i].title == "Home"){
                place_search_single_textview_home.text = address_list[i].address
                // Updating the fields as well as the label means a later tap on Home uses this
                // address directly instead of opening AddPickupLocation.
                Home_address = address_list[i].address
                Home_address_lat = address_list[i].latitude
                Home_address_long = address_list[i].longitude
            } else if (address_list[i].title == "Work") {
                place_search_single_textview_work.text = address_list[i].address
                Work_address = address_list[i].address
                Work_address_lat = address_list[i].latitude
                Work_addess_long = address_list[i].longitude
            }
        }

    }
    /**
     * Drives the search spinner. It is shown only while LOADING and hidden for every other status.
     */
    private fun consumeLocationResponse(resource: Resource<SearchLocation>) {
        when (resource.status) {
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
                location_search_progressBar.visibility = View.VISIBLE
            }
            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                location_search_progressBar.visibility = View.GONE

                setAdapter(resource.data!!.location_search)
            }
            Status.ERROR -> {
                Timber.tag(TAG).d(resource.message)
                location_search_progressBar.visibility = View.GONE
            }
            else -> {
                Timber.tag(TAG).d("None of the cases")
                location_search_progressBar.visibility = View.GONE
            }
        }
    }
    /**
     * Builds a fresh layout manager and adapter for each result set. An empty list reveals
     * add_location_layout so the user can still add a place.
     */
    private fun setAdapter(location_search: List<ChildLocationsearch>){
        if (location_search.size == 0){
            add_location_layout.visibility = View.VISIBLE
        } else {
            add_location_layout.visibility = View.GONE
        }
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        location_search_listView.layoutManager = linearLayoutManager
        // The listener captures this exact list, so the clicked position indexes the same results
        // the adapter is showing.
        var clickListener = object :CustomOnClickListener{
            override fun onItemClickListener(view: View, position: Int) {
                locationaddress = location_search[position].address
                // Coordinates are not part of autocomplete results, so a second details lookup by
                // place id is needed before the selection can be completed.
                getlatlngaddress(location_search[position].placeid)
            }
        }
        locationadapter = LocationSearchListAdapter(this,location_search,clickListener)
        location_search_listView.adapter = locationadapter
        location_search_listView.visibility = View.VISIBLE
    }
    private fun getlatlngaddress(placeid : String){
        // Reads the key from the session again on each tap rather than using mApiKey.
        // Interpolation makes a missing key the text "null".
        val Map_Route_Key = "${session.place_search_api["place_search_api"]}"
        citydata = locationsearchViewModel.getCityAddress("https://maps.googleapis.com/maps/api/place/details/json?key=" + Map_Route_Key + "&placeid="+placeid)
        citydata?.observe(this, Observer<Resource<CitySearch>>{ consumeCityResponse(it) })
    }
    /**
     * On SUCCESS, the coordinates returned for the place are joined with the address stored at tap
     * time and handed to ActivityResultSet, which closes this screen. On ERROR, the server message
     * is shown as a toast.
     */
    private fun consumeCityResponse(resource: Resource<CitySearch>) {
        when (resource.status) {
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
                location_search_progressBar.visibility = View.VISIBLE
            }
            Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                location_search_progressBar.visibility = View.GONE
                locationlatitude = resource.data!!.latitude
                locationlongitude = resource.data!!.longitude
                ActivityResultSet(locationlatitude,locationlongitude,locationaddress)
            }
            Status.ERROR -> {
                Timber.tag(TAG).d(resource.message)
                location_search_progressBar.visibility = View.GONE
                Toast.makeText(mContext,resource.message,Toast.LENGTH_SHORT).show()
            }
            else -> {
                Timber.tag(TAG).d("None of the cases")
                location_search_progressBar.visibility = View.GONE
            }
        }
    }
    /**
     * Every chosen location passes through here, whether it came from search, home, work, map or
     * favourites. The selection is copied into the selectlocation* fields first, because
     * airportqueue reads them later to build its result.
     */
    private fun ActivityResultSet(locationlatitude : String,locationlongitude : String, locationaddress : String){
        selectlocationaddress = locationaddress
        selectlocationlatitude = locationlatitude
        selectlocationlongitude = locationlongitude
        // The polygon test only runs when airport JSON was parsed and holds at least one entry,
        // and only the first entry's coordinates are used.
        if (pojoairport != null){
            if (pojoairport!!.response!!.size > 0){
                // Rebuild the first airport polygon and check whether the chosen point lies inside it
                airportlatlng?.clear()
                for (index in 0..pojoairport!!.response!![0]!!.coordinates.size-1){
                    val lat = pojoairport!!.response!![0]!!.coordinates.get(index)!!.lat.toDouble()
                    val lng = pojoairport!!.response!![0]!!.coordinates.get(index)!!.lon.toDouble()
                    airportlatlng?.add(LatLng(lat, lng))
                }
                val selected_Location = LatLng(locationlatitude.toDouble(),locationlongitude.toDouble())
                // The final true argument asks PolyUtil to treat polygon edges as geodesic
                // segments rather than straight lines in the map projection.
                if (PolyUtil.containsLocation(selected_Location, airportlatlng, true)){
                    selectedairport = 0
                }
            }
        }
        // "-1" opens a new confirmation screen with the caller's pickup point and the chosen point
        // as drop, then closes this screen.
        if (Position == "-1"){
            val intent = Intent(mContext, KotlinConfirmBookingActivity::class.java )
            intent.putExtra("pickupaddress", Pickup_address)
            intent.putExtra("pickuplat", Pickup_latitude)
            intent.putExtra("pickuplong", Pickup_longitude)
            intent.putExtra("droplat", locationlatitude)
            intent.putExtra("droplong", locationlongitude)
            intent.putExtra("dropaddress", locationaddress)
            startActivity(intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else if (Position == "-2"){
            val intent = Intent()
            intent.putExtra("latitude", locationlatitude)
            intent.putExtra("longitude",locationlongitude)
            intent.putExtra("address", locationaddress)
            intent.putExtra("position", Position)
            setResult(RESULT_OK, intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else if (positionset != ""){
            val intent = Intent()
            intent.putExtra("Selected_Latitude", locationlatitude)
            intent.putExtra("Selected_Longitude",locationlongitude)
            intent.putExtra("Selected_Location", locationaddress)
            intent.putExtra("position", positionset)
            setResult(RESULT_OK, intent)
            finish()
            overridePendingTransition(R.anim.enter, R.anim.exit)
        } else if (Position == "pickup_edit"){
            val intent = Intent(mContext, KotlinConfirmBookingActivity::class.java )
            intent.putExtra("pickupaddress", locationaddress)
            intent.putExtra("pickuplat", locationlatitude)
            intent.putExtra("pickuplong", locationlongitude)
            intent.putExtra("droplat", Drop_latitude)
            intent.putExtra("droplong", Drop_longitude)
            intent.putExtra("dropaddress", Drop_address)
            // The confirmation screen that opened this search takes the new point (onNewIntent).
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else if (Position == "drop_edit"){
            val intent = Intent(mContext, KotlinConfirmBookingActivity::class.java )
            intent.putExtra("pickupaddress", Pickup_address)
            intent.putExtra("pickuplat", Pickup_latitude)
            intent.putExtra("pickuplong", Pickup_longitude)
            intent.putExtra("droplat", locationlatitude)
            intent.putExtra("droplong", locationlongitude)
            intent.putExtra("dropaddress", locationaddress)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else {
            val intent = Intent()
            intent.putExtra("latitude", locationlatitude)
            intent.putExtra("longitude",locationlongitude)
            intent.putExtra("address", locationaddress)
            intent.putExtra("position", Position)
            setResult(RESULT_OK, intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

    }

    /**
     * resultCode is not checked, so any returned data intent is used, whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Home_Request_Code){
            if (data != null) {
                // Updates only the in-memory Home fields and its label. The next Home tap then
                // uses this address directly.
                Home_address_lat = data.getStringExtra("lat")
                Home_address_long = data.getStringExtra("lng")
                Home_address = data.getStringExtra("address")
                place_search_single_textview_home.text = Home_address
            }
        } else if(requestCode == Work_Request_Code){
            if (data != null) {
                Work_address_lat = data.getStringExtra("lat")
                Work_addess_long = data.getStringExtra("lng")
                Work_address = data.getStringExtra("address")
                place_search_single_textview_work.text = Work_address
            }
        } else if (requestCode == Select_Map_Request_Code){
            if (data != null) {
                // Map and favourites replies share the Selected_* keys and go straight to
                // ActivityResultSet, so they follow the same routing as a typed search.
                val Selected_Location = data.getStringExtra("Selected_Location")
                val Selected_Latitude = data.getStringExtra("Selected_Latitude")
                val Selected_Longitude = data.getStringExtra("Selected_Longitude")
                ActivityResultSet(Selected_Latitude,Selected_Longitude,Selected_Location)
            }
        } else if (requestCode == Favourite_Request_Code){
            if (data != null) {
                val Selected_Location = data.getStringExtra("Selected_Location")
                val Selected_Latitude = data.getStringExtra("Selected_Latitude")
                val Selected_Longitude = data.getStringExtra("Selected_Longitude")
                ActivityResultSet(Selected_Latitude,Selected_Longitude,Selected_Location)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun airportqueue(airport : airportsetlocationpojo){
        if (airport.position == "-1"){
            val intent = Intent(this, KotlinConfirmBookingActivity::class.java )
            intent.putExtra("pickupaddress", Pickup_address)
            intent.putExtra("pickuplat", Pickup_latitude)
            intent.putExtra("pickuplong", Pickup_longitude)
            intent.putExtra("droplat", selectlocationlatitude)
            intent.putExtra("droplong", selectlocationlongitude)
            intent.putExtra("dropaddress", selectlocationaddress)
            startActivity(intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else if (airport.position == "-2"){
            val intent = Intent()
            intent.putExtra("latitude", selectlocationlatitude)
            intent.putExtra("longitude",selectlocationlongitude)
            intent.putExtra("address", selectlocationaddress)
            intent.putExtra("position", airport.position)
            setResult(RESULT_OK, intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else if (airport.position == "pickup_edit"){
            val intent = Intent(this, KotlinConfirmBookingActivity::class.java )
            intent.putExtra("pickupaddress", selectlocationaddress)
            intent.putExtra("pickuplat", selectlocationlatitude)
            intent.putExtra("pickuplong", selectlocationlongitude)
            intent.putExtra("droplat", Drop_latitude)
            intent.putExtra("droplong", Drop_longitude)
            intent.putExtra("dropaddress", Drop_address)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else if (airport.position == "drop_edit"){
            val intent = Intent(this, KotlinConfirmBookingActivity::class.java )
            intent.putExtra("pickupaddress", Pickup_address)
            intent.putExtra("pickuplat", Pickup_latitude)
            intent.putExtra("pickuplong", Pickup_longitude)
            intent.putExtra("droplat", selectlocationlatitude)
            intent.putExtra("droplong", selectlocationlongitude)
            intent.putExtra("dropaddress", selectlocationaddress)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else if(airport.position != ""){
            val intent = Intent()
            intent.putExtra("Selected_Latitude", selectlocationlatitude)
            intent.putExtra("Selected_Longitude",selectlocationlongitude)
            intent.putExtra("Selected_Location", selectlocationaddress)
            intent.putExtra("position", airport.position)
            setResult(RESULT_OK, intent)
            finish()
            overridePendingTransition(R.anim.enter, R.anim.exit)
        } else {
            val intent = Intent()
            intent.putExtra("latitude", selectlocationlatitude)
            intent.putExtra("longitude",selectlocationlongitude)
            intent.putExtra("address", selectlocationaddress)
            intent.putExtra("position", airport.position)
            setResult(RESULT_OK, intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the register in onCreate, so the destroyed activity no longer
        // receives events.
        EventBus.getDefault().unregister(this)
    }
    /**
     * Holds one Volley RequestQueue per getInstance caller set, built on first use.
     */
    class VolleySingleton constructor(context: Context) {


        /**
         * The queue is created on the first addToRequestQueue call, not when the holder is
         * constructed.
         */
        private val requestQueue: RequestQueue by lazy {
            // applicationContext keeps you from leaking the Activity or BroadcastReceiver if someone passes one in.
            Volley.newRequestQueue(context.applicationContext)
        }

        fun <T> addToRequestQueue(req: Request<T>) {
            // Volley processes requests on its own threads and delivers responses through the
            // request's own listeners.
            requestQueue.add(req)
        }

        companion object {
            @Volatile
            private var INSTANCE: VolleySingleton? = null
            /**
             * Uses double-checked locking. The context only matters on the very first call, and
             * later callers get the existing instance whatever context they pass.
             */
            fun getInstance(context: Context) =
                    INSTANCE ?: synchronized(this) {
                        INSTANCE ?: VolleySingleton(context).also {
                            INSTANCE = it
                        }
                    }
        }

    }

}
