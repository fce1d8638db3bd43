/*
 * Wraps one SharedPreferences file behind three private helpers. put writes alternating key and
 * value strings in a single synchronous commit, get reads a string with "" as the default, and map
 * gathers several keys into a HashMap keyed by their stored names. The public setters and getters
 * are thin calls to these, grouped by feature, and the login flag is the only value that is not a
 * string. An instance holds nothing but the preferences handle, so any number of instances made
 * from the app's contexts see the same values. ISONCHAT is static and is not stored in the file.
 */
package com.callavel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callavel.pojo.EmergencyPojo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rider's session: one private preference file ("callavel_session") holding the login,
 * the server settings the splash screen receives, and the ride, coupon, payment, wallet, gift
 * and split-fare state the screens hand to each other. Every setter stores under the keys its
 * getters read; a value never stored reads as "".
 */
public class SessionManager {

    /** True while the chat screen is in front. */
    public static boolean ISONCHAT = false;

    /**
     * Every SessionManager opens this same file, so values written through one instance are read
     * by any other. logoutUser empties all of it.
     */
    private static final String PREF_NAME = "callavel_session";

    /**
     * This is the only key stored as a boolean. get uses getString, so reading it through get or
     * map would throw ClassCastException; only isLoggedIn reads it.
     */
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_USERID = "userid";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_USER_IMAGE = "user_image";
    private static final String KEY_PHONENO = "phoneno";
    private static final String KEY_COUNTRYCODE = "countrycode";
    private static final String KEY_XMPP_SEC_KEY = "xmppSecKey";
    /**
     * The key is named "login". createLoginSession writes "login" under it, and setApplogout
     * writes whatever status it is given.
     */
    private static final String KEY_APP_LOGOUT = "login";
    private static final String KEY_XMPP_HOST_URL = "xmpphostUrl";
    private static final String KEY_XMPP_HOST_NAME = "xmpphostName";
    private static final String KEY_PLACE_SEARCH_API = "place_search_api";
    private static final String KEY_AGENT = "agent";
    private static final String KEY_ABOUT = "about";
    private static final String KEY_CUSTOMER_PHONE = "customer_phone";
    private static final String KEY_CUSTOMER_ADDRESS = "customer_address";
    private static final String KEY_S3_BUCKET = "s3_bucket";
    private static final String KEY_S3_ACCESS_KEY = "s3_access_key";
    private static final String KEY_S3_SECRET_KEY = "s3_secret_key";
    private static final String KEY_EMERGENCY_CONTACTS = "emergency_contacts";
    private static final String KEY_FIREBASE = "firebase";
    private static final String KEY_CHAT_ON = "chat_on";
    private static final String KEY_AIRPORT_JSON = "airportjson";
    private static final String KEY_PICKUP_PARKING_ID = "pickup_parking_id";
    private static final String KEY_PICKUP_TERMINAL_ID = "pickup_terminal_id";
    private static final String KEY_DROP_PARKING_ID = "drop_parking_id";
    private static final String KEY_DROP_TERMINAL_ID = "drop_terminal_id";
    private static final String KEY_RIDE_ID = "ride_id";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    /**
     * KEY_COUPON_CODE and KEY_COUPON_CODE_SET are separate keys. setCouponCode writes the first,
     * setCouponCodeValue writes the second, and getCouponCodeValue reads only the second.
     */
    private static final String KEY_COUPON_CODE = "coupon_code";
    private static final String KEY_COUPON_CODE_SET = "coupon_code_set";
    private static final String KEY_COUPON_CATEGORY = "coupon_category";
    private static final String KEY_COUPON_ALLOWANCE = "coupon_allowance";

    private static final String KEY_HOME_ADDRESS = "home_address_location";
    private static final String KEY_HOME_LAT = "home_address_lat";
    private static final String KEY_HOME_LONG = "home_address_long";
    private static final String KEY_WORK_ADDRESS = "work_address_location";
    private static final String KEY_WORK_LAT = "work_address_lat";
    private static final String KEY_WORK_LONG = "work_address_long";

    /**
     * Both setCardid and setcard_id write this one key, so whichever is called last wins.
     */
    private static final String KEY_CARD_ID = "card_id";
    private static final String KEY_CARD_NO = "card_no";
    private static final String KEY_PAYMENT_TYPE = "payment_type";
    private static final String KEY_PAYMENT_ICON = "payment_icon";
    /**
     * These are stored under the short key names "cash" and "default", and map returns them under
     * those names. For example, getgift_status() gives a map with the single key "cash".
     */
    private static final String KEY_GIFT_CASH = "cash";
    private static final String KEY_DEFAULT_CASH = "default";
    private static final String KEY_WALLET_AMOUNT = "walletAmount";
    private static final String KEY_CURRENCY = "currency";

    private static final String KEY_GIFT_RIDE_STATUS = "gift_ride_status";
    private static final String KEY_GIFT_RIDE_MODE = "giftridemode";
    private static final String KEY_GIFT_ENABLE_DISABLE = "gift_enable_disable_status";
    private static final String KEY_GIFT_RIDE_ID = "giftrideid";
    private static final String KEY_GIFT_SENDER_NAME = "sendername";
    private static final String KEY_GIFT_SENDER_IMAGE = "senderimage";
    private static final String KEY_GIFT_MESSAGE = "giftmessage";
    private static final String KEY_SPLIT_RIDE_ID = "splitrideid";
    private static final String KEY_SPLIT_MESSAGE = "splitmessage";
    private static final String KEY_SPLIT_INSTRUCTION = "splitinstruction";

    /**
     * The one handle that every method reads and writes through.
     */
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", so a caller cannot tell a value that was never set from one set
     * to "". The clear methods below rely on this by writing "" instead of removing keys.
     */
    private String get(String key) {
        return pref.getString(key, "");
    }

    /**
     * keyValues alternates key, value, key, value. An odd count throws
     * ArrayIndexOutOfBoundsException at keyValues[i + 1] before the commit, so nothing from that
     * call is written. A null value removes its key, which then reads as "".
     */
    private void put(String... keyValues) {
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        // commit writes synchronously on the calling thread, so every pair of one call lands
        // together. Its boolean result is ignored.
        editor.commit();
    }

    /**
     * The keys of the returned map are the stored key names, not the Java constant names. For
     * example, getXmpp() returns the keys "xmpphostUrl" and "xmpphostName". Each call builds a new
     * map, so changing the map does not write back.
     */
    private HashMap<String, String> map(String... keys) {
        HashMap<String, String> values = new HashMap<String, String>();
        for (String key : keys) {
            values.put(key, get(key));
        }
        return values;
    }

    // ---- login ----

    /**
     * Signs the rider in with the fields of the user/login answer; from now on push and chat
     * messages are taken ("login").
     */
    public void createLoginSession(String userId, String userName, String userImage, String phoneNo,
                                   String countryCode, String xmppSecKey) {
        // The six profile fields and the "login" status go in one commit.
        put(KEY_USERID, userId, KEY_USERNAME, userName, KEY_USER_IMAGE, userImage, KEY_PHONENO, phoneNo,
                KEY_COUNTRYCODE, countryCode, KEY_XMPP_SEC_KEY, xmppSecKey, KEY_APP_LOGOUT, "login");
        // The login flag is written in a second commit after the profile fields, so isLoggedIn
        // never reads true while those fields are still unwritten.
        pref.edit().putBoolean(IS_LOGIN, true).commit();
    }

    public boolean isLoggedIn() {
        // This is false before the first login and after logoutUser.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public HashMap<String, String> getUserDetails() {
        // Returns the six login fields under their stored names; any field that was never set
        // reads as "".
        return map(KEY_USERID, KEY_USERNAME, KEY_USER_IMAGE, KEY_PHONENO, KEY_COUNTRYCODE, KEY_XMPP_SEC_KEY);
    }

    public String getUserID() {
        return get(KEY_USERID);
    }

    /**
     * Headers of every back-end call: the signed-in rider's id and the kind of client.
     */
    public HashMap<String, String> getApiHeader() {
        // user_id is "" when nobody is signed in, and apptype is always "android". A new map is
        // built on every call.
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("user_id", get(KEY_USERID));
        header.put("apptype", "android");
        return header;
    }

    /** "login" while signed in, "logout" once the rider has asked to sign out. */
    public HashMap<String, String> getApplogout() {
        return map(KEY_APP_LOGOUT);
    }

    public void setApplogout(String status) {
        put(KEY_APP_LOGOUT, status);
    }

    public void logoutUser() {
        // Clears every key of the file, not only the login ones. Server settings, addresses,
        // payment, gift and split data all read "" afterwards, and isLoggedIn reads false.
        // ISONCHAT is not affected.
        pref.edit().clear().commit();
    }

    public void setuser_image(String image) {
        // Changes only the image, leaving the other login fields as they were.
        put(KEY_USER_IMAGE, image);
    }

    public HashMap<String, String> getuser_image() {
        return map(KEY_USER_IMAGE);
    }

    // ---- server settings ----

    public void setXmpp(String hostUrl, String hostName) {
        // The host URL and the host name are committed together, so getXmpp never returns one new
        // and one old.
        put(KEY_XMPP_HOST_URL, hostUrl, KEY_XMPP_HOST_NAME, hostName);
    }

    public HashMap<String, String> getXmpp() {
        return map(KEY_XMPP_HOST_URL, KEY_XMPP_HOST_NAME);
    }

    public void set_place_search_api(String key) {
        put(KEY_PLACE_SEARCH_API, key);
    }

    public HashMap<String, String> getPlace_search_api() {
        return map(KEY_PLACE_SEARCH_API);
    }

    public void setAgent(String agent) {
        put(KEY_AGENT, agent);
    }

    public HashMap<String, String> getAbout() {
        return map(KEY_ABOUT);
    }

    public void setAbout(String about) {
        put(KEY_ABOUT, about);
    }

    public void setcustomerdetail(String phone, String address) {
        // The phone and the address are stored in one commit.
        put(KEY_CUSTOMER_PHONE, phone, KEY_CUSTOMER_ADDRESS, address);
    }

    public void setS3Info(String bucket, String accessKey, String secretKey) {
        // The three values are written in one commit, so a reader never sees a mix of old and new.
        put(KEY_S3_BUCKET, bucket, KEY_S3_ACCESS_KEY, accessKey, KEY_S3_SECRET_KEY, secretKey);
    }

    /** Kept as JSON. */
    public void putEmergencyContactDetails(ArrayList<EmergencyPojo> contacts) {
        // Gson turns the list into a JSON array string, so an empty list stores "[]".
        put(KEY_EMERGENCY_CONTACTS, new Gson().toJson(contacts));
    }

    public void setfirebase(String value) {
        put(KEY_FIREBASE, value);
    }

    /** "1" while the chat screen is open. */
    public HashMap<String, String> getonchat_activity() {
        return map(KEY_CHAT_ON);
    }

    public void setonchat_activity(String status) {
        // Stores the status text exactly as given; getonchat_activity returns it under "chat_on".
        put(KEY_CHAT_ON, status);
    }

    /** Airport polygon JSON. */
    public String getAirportjson() {
        return get(KEY_AIRPORT_JSON);
    }

    public void setpickuparkingid(String parkingId, String terminalId) {
        // The parking and terminal ids for the pickup are written together. setdropterminalid does
        // the same for the drop under its own keys.
        put(KEY_PICKUP_PARKING_ID, parkingId, KEY_PICKUP_TERMINAL_ID, terminalId);
    }

    public void setdropterminalid(String parkingId, String terminalId) {
        put(KEY_DROP_PARKING_ID, parkingId, KEY_DROP_TERMINAL_ID, terminalId);
    }

    public void setrideId(String rideId) {
        put(KEY_RIDE_ID, rideId);
    }

    public void setLatitude(String latitude) {
        // setLatitude and setLongitude commit separately, so between the two calls a reader sees
        // the new latitude with the old longitude.
        put(KEY_LATITUDE, latitude);
    }

    public void setLongitude(String longitude) {
        put(KEY_LONGITUDE, longitude);
    }

    // ---- coupon ----

    public void setCouponCode(String code) {
        put(KEY_COUPON_CODE, code);
    }

    public void setCouponCodeValue(String code) {
        put(KEY_COUPON_CODE_SET, code);
    }

    public HashMap<String, String> getCouponCodeValue() {
        return map(KEY_COUPON_CODE_SET);
    }

    public void setcoupencatgory(String category) {
        put(KEY_COUPON_CATEGORY, category);
    }

    public String getcoupencatgory() {
        // Returns the category as a plain string, or "" if it was never set.
        return get(KEY_COUPON_CATEGORY);
    }

    public void setCouponCodeAllowanceText(String text) {
        put(KEY_COUPON_ALLOWANCE, text);
    }

    // ---- home / work ----

    public void setHomeAddress(String address, String latitude, String longitude) {
        // The address and its coordinates change in one commit. setWorkAddress does the same for
        // the work keys.
        put(KEY_HOME_ADDRESS, address, KEY_HOME_LAT, latitude, KEY_HOME_LONG, longitude);
    }

    public void setWorkAddress(String address, String latitude, String longitude) {
        put(KEY_WORK_ADDRESS, address, KEY_WORK_LAT, latitude, KEY_WORK_LONG, longitude);
    }

    public HashMap<String, String> getHomeWorkAddress() {
        // Returns home and work together, six entries under their stored names. A place that was
        // never saved has "" in all three of its entries.
        return map(KEY_HOME_ADDRESS, KEY_HOME_LAT, KEY_HOME_LONG, KEY_WORK_ADDRESS, KEY_WORK_LAT, KEY_WORK_LONG);
    }

    // ---- payment and wallet ----

    public void setCardid(String cardId) {
        put(KEY_CARD_ID, cardId);
    }

    public void setcard_id(String cardId) {
        put(KEY_CARD_ID, cardId);
    }

    public void setcardno(String cardNo) {
        put(KEY_CARD_NO, cardNo);
    }

    public void setPaymentType(String type) {
        put(KEY_PAYMENT_TYPE, type);
    }

    public void setpaymenticon(String icon) {
        put(KEY_PAYMENT_ICON, icon);
    }

    /** "1" when cash is the payment of a gift ride. */
    public void set_gift_status(String status) {
        put(KEY_GIFT_CASH, status);
    }

    public HashMap<String, String> getgift_status() {
        return map(KEY_GIFT_CASH);
    }

    /** "1" when cash is the default payment. */
    public void setdefault_cash(String status) {
        put(KEY_DEFAULT_CASH, status);
    }

    public HashMap<String, String> getdefault_cash() {
        return map(KEY_DEFAULT_CASH);
    }

    /** The wallet balance as shown, currency symbol included. */
    public void createWalletAmount(String amount) {
        // Stored as text, exactly as handed in.
        put(KEY_WALLET_AMOUNT, amount);
    }

    public HashMap<String, String> getWalletAmount() {
        return map(KEY_WALLET_AMOUNT);
    }

    /**
     * Returns the same value as getWalletAmount, as a plain string instead of a one-entry map.
     */
    public String GetWalletAmount() {
        return get(KEY_WALLET_AMOUNT);
    }

    public String getcurrency() {
        return get(KEY_CURRENCY);
    }

    // ---- gift ride ----

    /** "true" while the rider has gift ride selected. */
    public void setGiftRideStatus(String status) {
        // Stored as text; callers compare it against the string "true", not a boolean.
        put(KEY_GIFT_RIDE_STATUS, status);
    }

    public HashMap<String, String> getGiftRideStatus() {
        return map(KEY_GIFT_RIDE_STATUS);
    }

    /** "1" when the server offers gift rides. */
    public void setGiftRideMode(String mode) {
        put(KEY_GIFT_RIDE_MODE, mode);
    }

    public HashMap<String, String> getgiftridemode() {
        return map(KEY_GIFT_RIDE_MODE);
    }

    public void setGifteEnableDisableStatus(String status) {
        put(KEY_GIFT_ENABLE_DISABLE, status);
    }

    public HashMap<String, String> getGiftEnableDisableStatus() {
        return map(KEY_GIFT_ENABLE_DISABLE);
    }

    /** A gift ride request waiting to be shown. */
    public void giftsaverideid(String rideId, String message, String senderImage, String senderName) {
        // The argument order is rideId, message, senderImage, senderName, which differs from the
        // order of the keys; all four go in one commit.
        put(KEY_GIFT_RIDE_ID, rideId, KEY_GIFT_MESSAGE, message, KEY_GIFT_SENDER_IMAGE, senderImage,
                KEY_GIFT_SENDER_NAME, senderName);
    }

    public HashMap<String, String> getgiftrideiddstatus() {
        // The map keys are "giftrideid", "sendername", "senderimage" and "giftmessage".
        return map(KEY_GIFT_RIDE_ID, KEY_GIFT_SENDER_NAME, KEY_GIFT_SENDER_IMAGE, KEY_GIFT_MESSAGE);
    }

    public void cleargiftsavedrideid() {
        // Writes "" to all four keys in one commit rather than removing them. Since get also
        // returns "" for missing keys, readers see the same result either way.
        giftsaverideid("", "", "", "");
    }

    // ---- split fare ----

    /** A split-fare request waiting to be shown. */
    public void splitsavedride(String rideId, String message, String instruction) {
        // The ride id, message and instruction are written in one commit.
        put(KEY_SPLIT_RIDE_ID, rideId, KEY_SPLIT_MESSAGE, message, KEY_SPLIT_INSTRUCTION, instruction);
    }

    public HashMap<String, String> getsplitdata() {
        // The map keys are "splitrideid", "splitmessage" and "splitinstruction".
        return map(KEY_SPLIT_RIDE_ID, KEY_SPLIT_MESSAGE, KEY_SPLIT_INSTRUCTION);
    }

    public void clearsplitridedata() {
        // Like cleargiftsavedrideid, this writes "" to every key instead of removing them.
        splitsavedride("", "", "");
    }
}
