/*
 * Runs the launch screen. It connects a Play services location client, reads session state and a
 * first GPS position, then checks location permission, internet, an enabled GPS and high-accuracy
 * mode before loading. Once these pass, initdata observes splash data from SplashViewModel. A
 * SUCCESS result stores the returned app and contact settings in AppInfoSessionManager and
 * SessionManager, then routes to the dashboard when logged in or to Mobilelogin otherwise. A
 * failed precondition leads to a dialog, the runtime permission request, the location-settings
 * check or a settings screen. Their answers come back through onRequestPermissionsResult,
 * onActivityResult and onResume, each of which re-enters the same chain over the shared fields cd,
 * isInternetPresent, gps and mGoogleApiClient.
 */
package com.callavel.NewKotlin.Di.view.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.callavel.Location.GPSTracker
import com.callavel.NewKotlin.Di.Injectable
import com.callavel.NewKotlin.Di.ViewModelFactory
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref
import com.callavel.NewKotlin.Di.repository.db.model.Splash
import com.callavel.NewKotlin.Di.repository.db.model.UserLocation
import com.callavel.NewKotlin.Di.utils.LocationGetPermission
import com.callavel.NewKotlin.Di.viewmodel.SplashViewModel
import com.callavel.R
import com.callavel.app.Locationextends_activity
import com.callavel.app.Mobilelogin
import com.callavel.mylibrary.dialog.PkDialog
import com.callavel.mylibrary.gps.Getlocation
import com.callavel.utils.AppInfoSessionManager
import com.callavel.utils.ConnectionDetector
import com.callavel.utils.SessionManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.presentedby.klekt.utils.Resource
import com.presentedby.klekt.utils.Status

import dagger.android.AndroidInjection

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import javax.inject.Inject

import timber.log.Timber

class KotlinSplashActivity : Locationextends_activity(), Injectable,
      Getlocation.Callbacks, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private val TAG = KotlinSplashActivity::class.java.simpleName
    /**
     * Assigned in onCreate from viewModelFactory, which AndroidInjection.inject fills; reading
     * either before onCreate throws for an uninitialized lateinit.
     */
    lateinit var splashViewModel: SplashViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * isInternetPresent is read from this detector once in initialize and again in the SUCCESS
     * branch of enableGpsService; every !! read of it assumes initialize has already run.
     */
    internal var cd: ConnectionDetector? = null

    internal lateinit var gps: GPSTracker
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private var Request_Permission: Int = 100
    private var permissionmDialog: PkDialog? = null
    internal lateinit var session: SessionPref
    internal var appInfo_Session: AppInfoSessionManager? = null
    private var isInternetPresent: Boolean? = false

    /**
     * Milliseconds that navigateToHome and navigateToLogin wait before starting the next screen.
     */
    private val ELAPSED_TIME: Long = 500

    /**
     * Holds the LiveData that initdata observes; each call to initdata replaces it with the one
     * getsplashdata returns.
     */
    private var splashdata: LiveData<Resource<Splash>>? = null
    private var locatioupdatedata: LiveData<Resource<UserLocation>>? = null

    /**
     * These strings are the arguments to getsplashdata. User_id stays empty unless the session is
     * logged in. The coordinates are converted to text once in initialize, so a GPSTracker rebuilt
     * later in enableGpsService does not change them.
     */
    var User_id = ""
    var sLatitude = ""
    var sLongitude = ""
    var FCM_ID = ""

    internal var sessionmanager: SessionManager? = null
    private lateinit var mContext: Activity

    private lateinit var app_logo_layout: RelativeLayout

    private var getlocationpermission: LocationGetPermission? = null


    /**
     * Request code for the location-settings resolution dialog; onActivityResult calls initdata
     * only when this code comes back with RESULT_OK.
     */
    private val REQUEST_LOCATION = 199


    private var mLocationRequest: LocationRequest? = null
    private var mGoogleApiClient: GoogleApiClient? = null

    /**
     * Set to true just before alertGpsHighAccuracy opens the location settings screen, so that
     * onResume re-runs DataLoad once on return.
     */
    private var isFromSettingPage: Boolean? = false
    /**
     * Pending answer of the SettingsApi check started in enableGpsService; its callback decides
     * the next step.
     */
    private var result: PendingResult<LocationSettingsResult>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so viewModelFactory is set before the ViewModelProviders call
        // below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kotlin_splash)
        mContext = this
        splashViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(SplashViewModel::class.java)

        // gps and the client must exist before initialize, because initialize reads coordinates
        // from gps and its checks can reach enableGpsService, which passes mGoogleApiClient.
        gps = GPSTracker(mContext)
        GoogleApiClientConnect()
        initialize()

        // Logs a Base64 SHA digest of each signing certificate under the "KeyHash:" tag; a missing
        // package or algorithm is caught and ignored, so startup goes on either way.
        try {
            val info = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {

        } catch (e: NoSuchAlgorithmException) {

        }

    }

    /**
     * Builds the client with LocationServices.API and this activity as both connection listeners,
     * then starts connecting; enableGpsService hands this client to the settings check.
     */
    private fun GoogleApiClientConnect() {
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).build()
        mGoogleApiClient!!.connect()
    }

    /**
     * Everything built here has to exist before PermissionChecking at the end, because every
     * branch after it reads sessionmanager, isInternetPresent or gps.
     */
    private fun initialize() {
        // Session class instance
        session = SessionPref(this)
        appInfo_Session = AppInfoSessionManager(this)
        sessionmanager = SessionManager(this)
        cd = ConnectionDetector(this)
        isInternetPresent = cd?.isConnectingToInternet()

        app_logo_layout = findViewById(R.id.app_logo_layout)

        sLatitude = gps.getLatitude().toString()
        sLongitude = gps.getLongitude().toString()


        if (sessionmanager!!.isLoggedIn()) {
            User_id = sessionmanager!!.userID
        }
        PermissionChecking()

    }

    /**
     * On API 23 and above, both location permissions must be granted first: a missing one hands
     * control to onRequestPermissionsResult, and granted ones lead to DataLoad and its
     * high-accuracy test. Below API 23 the same internet and GPS checks run directly and the
     * location-mode test is skipped.
     */
    private fun PermissionChecking() {
        //for android version 6 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If either permission is missing, both are requested together.
            if (!checkAccessFineLocationPermission() || !checkAccessCoarseLocationPermission()) {

                requestPermission()
            } else {

                DataLoad()

            }
        } else {

            //for lower than android version 6
            if (isInternetPresent!!) {
                // GPS must be both enabled and able to give a location; failing either check
                // starts the Play services settings check.
                if (gps.isgpsenabled()) {
                    if (gps.canGetLocation()) {

                        initdata()

                    } else {
                        enableGpsService()
                    }
                } else {
                    enableGpsService()
                }

            } else {
                val title = resources.getString(R.string.Sorry)
                val alert = resources.getString(R.string.No_internet_connection_found)
                Alert(title, alert)
            }
        }

    }

    /**
     * Same gate as the pre-M branch plus the location-mode test; onResume also calls it after the
     * user returns from the location settings screen.
     */
    private fun DataLoad() {

        if (isInternetPresent!!) {

            if (gps.isgpsenabled()) {
                if (gps.canGetLocation()) {

                    // Example: a device in battery-saving mode returns a mode other than
                    // LOCATION_MODE_HIGH_ACCURACY, so the user sees alertGpsHighAccuracy instead
                    // of a load.
                    val mode = getLocationMode(getApplicationContext())
                    if (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {//for high accuracy gps device mode
                        initdata()

                    } else { //if not

                        val title = resources.getString(R.string.Sorry)
                        val alert = resources.getString(R.string.alert_gpsEnable)
                        alertGpsHighAccuracy(title, alert)
                    }


                } else {
                    enableGpsService()
                }
            } else {
                enableGpsService()
            }
        } else {
            val title = resources.getString(R.string.Sorry)
            val alert = resources.getString(R.string.No_internet_connection_found)
            Alert(title, alert)

        }

    }

    /**
     * Observes with this activity as lifecycle owner, so responses arrive only while the activity
     * is active. Any exception here is only logged, and the screen then stays in place with no
     * navigation.
     */
    private fun initdata() {

        try {
            FCM_ID = splashViewModel.getFCMID().toString()
            splashdata = splashViewModel.getsplashdata(User_id, sLatitude, sLongitude)
            splashdata?.observe(this, Observer { response ->
                consumeSplashResponse(response)
            })
        } catch (e: Exception) {
            Timber.tag(TAG).d("Exception--" + e.toString())
        }

    }

    /**
     * Only SUCCESS moves on. LOADING and ERROR are logged and leave the splash showing, and
     * nothing here retries.
     */
    private fun consumeSplashResponse(resource: Resource<Splash>) {
        when (resource.status) {
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
            }
            Status.ERROR -> {
                Timber.tag(TAG).d(resource.message)
            }
            com.presentedby.klekt.utils.Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                // Every field is read with ?., so a SUCCESS that carries null data passes nulls to
                // each setter; the last five setAppInfo arguments are always empty strings.
                appInfo_Session!!.setAppInfo(resource.data?.contact_mail,
                    resource.data?.customer_service_number, resource.data?.site_url,
                    resource.data?.xmmp_host_url, resource.data?.xmpp_host_name,
                    resource.data?.facebook_id, resource.data?.google_plus_app_id, "", "", "", "", "")
                sessionmanager!!.setAgent(resource.data?.app_identity_name)
                sessionmanager!!.setuser_image(resource.data?.user_image)
                sessionmanager!!.setAbout(resource.data?.about_content)
                sessionmanager!!.setcustomerdetail(resource.data?.customer_service_number, resource.data?.contact_address)
                sessionmanager!!.setXmpp(resource.data?.xmmp_host_url, resource.data?.xmpp_host_name)

                // The settings are written before this call, so they are already stored when
                // navigation starts.
                LocationUpdate()
            }
            else -> {
                Timber.tag(TAG).d("None of the cases")
            }
        }
    }

    /**
     * Routes on login state alone. A logged-in user goes straight to the dashboard with no
     * ELAPSED_TIME wait; anyone else goes through navigateToLogin, which waits 500 ms.
     */
    private  fun LocationUpdate() {

        if (sessionmanager!!.isLoggedIn()) {

            startActivity(Intent(this, KotlinQwikyDashboardActivity::class.java))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()

        } else {
            navigateToLogin()
        }

    }

    /**
     * Handles a UserLocation resource with the same status pattern as consumeSplashResponse; only
     * SUCCESS continues, to navigateToHome.
     */
    private fun consumeLocationUpdateResponse(resource: Resource<UserLocation>) {
        when (resource.status) {
            Status.LOADING -> {
                Timber.tag(TAG).d("Loading the Resource")
            }
            Status.ERROR -> {
                Timber.tag(TAG).d(resource.message)
            }
            com.presentedby.klekt.utils.Status.SUCCESS -> {
                Timber.tag(TAG).d("Success")
                navigateToHome()
            }
            else -> {
                Timber.tag(TAG).d("None of the cases")
            }
        }
    }

    /**
     * Posts to the main looper. After ELAPSED_TIME it starts the target with a fade and finishes
     * the splash, so Back does not return to it.
     */
    private fun navigateToHome() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            startActivity(Intent(this@KotlinSplashActivity, KotlinQwikyDashboardActivity::class.java))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()
        }, ELAPSED_TIME)
    }

    /**
     * Same delayed start-and-finish as navigateToHome, targeting Mobilelogin.
     */
    private fun navigateToLogin() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            startActivity(Intent(this@KotlinSplashActivity, Mobilelogin::class.java))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            finish()
        }, ELAPSED_TIME)
    }


    private fun checkAccessFineLocationPermission(): Boolean {
        val permissionCheck = ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION)
        return permissionCheck == PackageManager.PERMISSION_GRANTED
    }

    private fun checkAccessCoarseLocationPermission(): Boolean {
        val permissionCheck = ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        return permissionCheck == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The answer arrives in onRequestPermissionsResult with Request_Permission as its request
     * code.
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            Request_Permission)

    }

    /**
     * Walks the results in order. A denial when no rationale should be shown opens the settings
     * dialog, and a denial with a rationale asks again at once. Example: results [granted,
     * denied]. At index 0 the coarse check still fails, so there is no break; index 1 then reaches
     * the denial branch.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Request_Permission) {
            // The checks below run once, when both permissions are granted.
            for (i in permissions.indices) {

                val permission = permissions[i]

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // This returns false once the user has chosen not to be asked again, so only
                    // the app-details settings page can grant the permission from then on.
                    val showRationale = shouldShowRequestPermissionRationale(permission)
                    if (!showRationale) {
                        val title = resources.getString(R.string.app_name)
                        val alert = getString(R.string.alert_gpsEnable)
                        Alert_permission_needed(title, alert)
                    } else {
                        requestPermission()

                    }
                } else {

                    println("***********************permission accepted$permission")
                    if (checkAccessFineLocationPermission() && checkAccessCoarseLocationPermission()) {
                        if (isInternetPresent!!) {
                            if (gps.isgpsenabled()) {
                                if (gps.canGetLocation()) {

                                    initdata()

                                } else {
                                    enableGpsService()

                                }
                            } else {
                                enableGpsService()

                            }

                        } else {
                            val title = resources.getString(R.string.Sorry)
                            val alert = resources.getString(R.string.No_internet_connection_found)
                            Alert(title, alert)
                        }
                        break
                    }
                }
            }

        }
    }

    /**
     * Builds a high-accuracy request with a 30000 ms interval and a 5000 ms fastest interval,
     * which only describes the settings needed. RESOLUTION_REQUIRED shows the system dialog, whose
     * outcome reaches onActivityResult under REQUEST_LOCATION. SETTINGS_CHANGE_UNAVAILABLE does
     * nothing, leaving the splash on screen.
     */
    private fun enableGpsService() {
        mLocationRequest = LocationRequest.create()
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest!!.interval = (30 * 1000).toLong()
        mLocationRequest!!.fastestInterval = (5 * 1000).toLong()
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(mLocationRequest!!)
        builder.setAlwaysShow(true)
        result = LocationServices.SettingsApi.checkLocationSettings(
            mGoogleApiClient,
            builder.build()
        )
        // On SUCCESS this re-reads connectivity and GPS with fresh objects, asks again while GPS is
        // still not ready and loads once it is.
        result!!.setResultCallback {
            val status = it.status

            when (status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> {

                    // Rebuilt so the checks below use connectivity and GPS state read now, not the
                    // values cached in initialize before the user changed settings.
                    cd = ConnectionDetector(this@KotlinSplashActivity)
                    isInternetPresent = cd!!.isConnectingToInternet()
                    gps = GPSTracker(mContext)
                    if (isInternetPresent!!) {
                        if (!gps.isgpsenabled() || !gps.canGetLocation()) {
                            enableGpsService()
                        } else {
                            initdata()
                        }
                    } else {
                        val title = resources.getString(R.string.Sorry)
                        val alert = resources.getString(R.string.No_internet_connection_found)
                        Alert(title, alert)
                    }
                }

                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        status.startResolutionForResult(this@KotlinSplashActivity, REQUEST_LOCATION)
                    } catch (e: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }

                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                }
            }
        }
    }

    /**
     * The OK button only dismisses, and nothing here re-runs the checks, so the splash stays on
     * screen after it.
     */
    private fun Alert(title: String, message: String) {
        val mDialog = PkDialog(this)
        mDialog.setDialogTitle(title)
        mDialog.setDialogMessage(message)
        mDialog.setPositiveButton(resources.getString(R.string.ok)
        ) { mDialog.dismiss() }
        mDialog.show()

    }

    /**
     * OK opens this app's details page in system settings through a package: URI, then finishes
     * the splash. Exceptions while building or showing the dialog are printed and swallowed.
     */
    private fun Alert_permission_needed(title: String, alert: String) {
        try {
            permissionmDialog = PkDialog(this@KotlinSplashActivity)
            permissionmDialog!!.setDialogTitle(title)
            permissionmDialog!!.setDialogMessage(alert)
            permissionmDialog!!.setPositiveButton(resources.getString(R.string.ok),
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                        finish()
                    }
                })
            permissionmDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Falls back to 4 when the location mode setting is missing
    fun getLocationMode(context: Context): Int {
        // Reads the secure LOCATION_MODE setting; DataLoad compares the result with
        // LOCATION_MODE_HIGH_ACCURACY.
        return try {
            Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            4
        }

    }

    /**
     * OK sets isFromSettingPage before opening the location source settings. On return, onResume
     * runs DataLoad again, which repeats every check and may show this dialog once more.
     */
    private fun alertGpsHighAccuracy(title: String, message: String) {
        val mDialog = PkDialog(this)
        mDialog.setDialogTitle(title)
        mDialog.setDialogMessage(message)
        mDialog.setPositiveButton(resources.getString(R.string.ok),
            View.OnClickListener {
                mDialog.dismiss()
                isFromSettingPage = true
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            })
        mDialog.show()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs on the first start, but the flag is false then. It is reset before
        // DataLoad, so each return from settings loads at most once.
        if (isFromSettingPage!!) {
            isFromSettingPage = false
            DataLoad()
        }
    }

    /**
     * Only RESULT_OK from the REQUEST_LOCATION resolution dialog continues, and it calls initdata
     * directly without re-checking internet or location mode. A cancel leaves the splash as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_LOCATION)
                initdata()
        }
    }

    /**
     * Empty bodies: connection events, failures and Getlocation updates have no effect on this
     * screen.
     */
    override fun onConnected(connectionHint: Bundle?) {}
    override fun onConnectionSuspended(cause: Int) {}
    override fun onConnectionFailed(result: ConnectionResult) {}
    override fun updateClient(location: Location) {}


}
