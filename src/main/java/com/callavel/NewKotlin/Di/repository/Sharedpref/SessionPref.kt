/*
 * Stores app state in two private SharedPreferences files. The user file holds the session: the
 * user id, the login flag and the wallet and trip values. The general file holds app-wide settings
 * and the device token. The constructor opens both files and creates one editor for each. Every
 * setter reuses these editors and writes with apply, except logout, which commits. Getters read
 * straight from the preference objects, so a value is visible as soon as its setter returns.
 */
package com.callavel.NewKotlin.Di.repository.Sharedpref

import android.content.Context
import android.content.SharedPreferences

class SessionPref (context: Context) {

    val prefNameUser = "qwiky_user"
    /**
     * The editor is created once and shared by every setter, so pending edits pile up on it until
     * the next apply or commit.
     */
    var sharedPrefUser: SharedPreferences? = null
    var sharedPrefUserEditor: SharedPreferences.Editor? = null

    val prefNameGeneral = "presentedby_general"
    var sharedPrefGeneral: SharedPreferences? = null
    var sharedPrefGeneralEditor: SharedPreferences.Editor? = null

    var context: Context? = null

    /**
     * The constructor parameter is non-null, so both preference objects and both editors are set
     * here.
     */
    init {
        this.context = context
        this.sharedPrefUser = this.context?.getSharedPreferences(prefNameUser, Context.MODE_PRIVATE);
        this.sharedPrefUserEditor = this.sharedPrefUser?.edit()

        this.sharedPrefGeneral = this.context?.getSharedPreferences(prefNameGeneral, Context.MODE_PRIVATE)
        this.sharedPrefGeneralEditor = this.sharedPrefGeneral?.edit()
    }

    /**
     * These strings are the stored key names, and existing data is saved under them exactly as
     * spelled. Renaming one makes earlier saved values unreadable. Only KEY_USER_ID,
     * KEY_IS_LOGGED_IN, Currency, WalletAmount and ONGOING_TRIP are written to the user file.
     */
    val KEY_SPLASH_URL = "splashurl"

    val KEY_LAST_UPDATED_AT = "last_updated_at"

    val CONTACT_MAIL = "contact_mail"

    val CONTACT_ADDRESS = "conatct_address"

    val CUSTOMER_SERVICE_NUMBER = "customer_service"

    val SERVER_MODE = "server_mode"

    val SITE_MODE = "site_mode"

    val SITE_MODE_STRING = "site_mode_string"

    val SITE_URL = "site_url"

    val XMPP_HOST_URL = "xmpp_host_url"

    val XMPP_HOST_NAME = "xmpp_host_name"

    val FACEBOOK_ID = "facebook_id"

    val GOOGLE_PLUS_ID = "google_plus_id"

    val APP_IDENITY_NAME = "app_identity_name"

    val ABOUT_CONTENT = "about_content"

    val PHONE_MASKING_STATUS = "phone_masking"

    val USER_NAME = "user_name"

    val USER_IMAGE = "user_image"

    val LANGUAGE_CODE = "language_code"

    val SELECTED_CATEGORY = "selected_category"

    val POOLING = "pooling"

    val S3_BUCKET_NAME = "s3_bucket"

    val S3_ACCESS_KEY = "s3_access_key"

    val S3_SECRET_KEY = "s3_secret_key"

    val KEY_USER_ID = "user_id"

    val KEY_IS_LOGGED_IN = "is_logged_in"

    val KEY_FCM_ID = "fcm_id"

    val Currency = "currency"

    val WalletAmount = "wallet_amount"

    val ONGOING_TRIP = "ongoingtrip"

    val KEY_FIREBASE_DEVICE_TOKEN = "firebase_device_token"


    /**
     * Writes all 22 values to the general file in one batch and saves it with a single apply.
     * user_name and user_image go to the general file, so logout leaves them in place.
     */
    fun Appinfosession(contact_mail: String, contact_address: String, customer_service_number: String,
                       server_mode: String, site_mode: String, site_mode_string: String, site_url: String,
                       xmmp_host_url: String, xmpp_host_name: String, facebook_id: String,
                       google_plus_app_id: String, app_identity_name: String, about_content: String,
                       phone_masking_status: String, user_name: String, user_image: String, language_code: String,
                       selected_category: String, pooling: String, s3_bucket_name: String, s3_access_key: String, s3_secret_key: String) {

        sharedPrefGeneralEditor?.putString(CONTACT_MAIL, contact_mail)
        sharedPrefGeneralEditor?.putString(CONTACT_ADDRESS, contact_address)
        sharedPrefGeneralEditor?.putString(CUSTOMER_SERVICE_NUMBER, customer_service_number)
        sharedPrefGeneralEditor?.putString(SERVER_MODE, server_mode)
        sharedPrefGeneralEditor?.putString(SITE_MODE, site_mode)
        sharedPrefGeneralEditor?.putString(SITE_MODE_STRING, site_mode_string)
        sharedPrefGeneralEditor?.putString(SITE_URL, site_url)
        sharedPrefGeneralEditor?.putString(XMPP_HOST_URL, xmmp_host_url)
        sharedPrefGeneralEditor?.putString(XMPP_HOST_NAME, xmpp_host_name)
        sharedPrefGeneralEditor?.putString(FACEBOOK_ID, facebook_id)
        sharedPrefGeneralEditor?.putString(GOOGLE_PLUS_ID, google_plus_app_id)
        sharedPrefGeneralEditor?.putString(APP_IDENITY_NAME, app_identity_name)
        sharedPrefGeneralEditor?.putString(ABOUT_CONTENT, about_content)
        sharedPrefGeneralEditor?.putString(PHONE_MASKING_STATUS, phone_masking_status)
        sharedPrefGeneralEditor?.putString(USER_NAME, user_name)
        sharedPrefGeneralEditor?.putString(USER_IMAGE, user_image)
        sharedPrefGeneralEditor?.putString(LANGUAGE_CODE, language_code)
        sharedPrefGeneralEditor?.putString(SELECTED_CATEGORY, selected_category)
        sharedPrefGeneralEditor?.putString(POOLING, pooling)
        sharedPrefGeneralEditor?.putString(S3_BUCKET_NAME, s3_bucket_name)
        sharedPrefGeneralEditor?.putString(S3_ACCESS_KEY, s3_access_key)
        sharedPrefGeneralEditor?.putString(S3_SECRET_KEY, s3_secret_key)
        sharedPrefGeneralEditor?.apply()
    }

    /**
     * The id and the login flag are saved in one apply, so both values land together.
     */
    fun createLoginSession(userID: String) {
        sharedPrefUserEditor?.putString(KEY_USER_ID, userID)
        sharedPrefUserEditor?.putBoolean(KEY_IS_LOGGED_IN, true)
        sharedPrefUserEditor?.apply()
    }

    /**
     * This is false when the user preferences are missing or the flag was never written. It
     * becomes true after createLoginSession and stays true until logout clears the file.
     */
    val isUserLoggedIn: Boolean
        get() = sharedPrefUser != null && sharedPrefUser!!.getBoolean(KEY_IS_LOGGED_IN, false)


    /**
     * Returns an empty string when no id has been stored. The non-null assertion throws only if
     * the user preferences are missing.
     */
    public fun getUserID():String  = sharedPrefUser?.getString(KEY_USER_ID,"")!!

    /**
     * Returns the stored language code
     */
    fun getlanguagecode(): String {
        // Returns an empty string until Appinfosession has stored a language code.
        return sharedPrefGeneral?.getString(LANGUAGE_CODE, "")!!
    }

    fun getAgentname(): String {
        // Reads the value that Appinfosession stored under APP_IDENITY_NAME.
        return sharedPrefGeneral?.getString(APP_IDENITY_NAME, "")!!
    }


    /**
     * These values live in the user file, so logout removes them along with the session.
     */
    fun Tripdetail_Walletdetails(curr: String, wal_amount: String, ongoingtrip: String) {
        sharedPrefUserEditor?.putString(Currency, curr);
        sharedPrefUserEditor?.putString(WalletAmount, wal_amount);
        sharedPrefUserEditor?.putString(ONGOING_TRIP, ongoingtrip);
        sharedPrefUserEditor?.apply();
    }


    /**
     * Clears user session data
     */
    fun logout() {
        // Removes every key in the user file and commits synchronously. Because the commit
        // finishes before the call returns, isUserLoggedIn reads false right afterwards.
        sharedPrefUserEditor?.clear()!!.commit()
    }

    /**
     * The token is kept in the general file, so it survives logout.
     */
    fun setFirebaseDeviceToken(token: String) {
        sharedPrefGeneralEditor?.putString(KEY_FIREBASE_DEVICE_TOKEN, token)
        sharedPrefGeneralEditor?.apply()
    }
    /**
     * Returns an empty string when no token has been set. It gives null only if the general
     * preferences are missing.
     */
    fun getFirebaseDeviceToken(): String? {
        return  sharedPrefGeneral?.getString(KEY_FIREBASE_DEVICE_TOKEN, "")
    }


}
