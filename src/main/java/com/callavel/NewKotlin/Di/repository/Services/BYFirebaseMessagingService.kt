/*
 * Receives Firebase Cloud Messaging data payloads for a signed-in rider and turns each one into
 * in-app events and system notifications. onMessageReceived checks the stored login state,
 * converts the payload map to a JSONObject and hands it to NotificationMaintainForgroundstate,
 * which copies known keys into fields and branches on the "action" string to a helper. Ride-state
 * helpers post an XmppDataPojo on the default EventBus for whichever subscriber is registered, and
 * CommonRideMaintainProcess also shows a notification for every trip action except ride_tracking.
 * Chat messages are stored through ChatDatabaseHelper before being posted, while split-fare and
 * gift requests are packed into a JSONObject for Utils.startintentservice. The helpers read
 * mContext, and the chat path also reads chat_db; both are set in onMessageReceived, so the
 * helpers can only run after it.
 */
package com.callavel.NewKotlin.Di.repository.Services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.View

import androidx.core.app.NotificationCompat

import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref
import com.callavel.NewKotlin.Di.view.activity.AdvertisementActivity.KotlinAdShowActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinSplashActivity
import com.callavel.NewKotlin.Di.view.activity.Pojo.XmppDataPojo
import com.callavel.R
import com.callavel.app.MyRidesDetail
import com.callavel.chat.ChatActivity
import com.callavel.db.ChatDatabaseHelper
import com.callavel.pojo.ChatPojo
import com.callavel.pojo.chatcount
import com.callavel.utils.Utils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import dagger.android.AndroidInjection

import java.text.SimpleDateFormat
import java.util.Calendar

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import timber.log.Timber

/**
 * A Firebase messaging service that is also an EventBus subscriber for its whole lifetime. It
 * registers in onCreate and unregisters in onDestroy, so it can receive the XmppDataPojo events it
 * posts itself.
 */
class BYFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Filled by AndroidInjection.inject in onCreate. It is read only in onNewToken, which the
     * service calls after onCreate.
     */
    @Inject
    lateinit var sessionPref: SessionPref

    /**
     * Set to the service itself on every incoming message. All notification builders and Intents
     * use it, so it stays null until the first onMessageReceived call.
     */
    private var mContext : Context? = null
    /**
     * These fields persist across messages on the same service instance.
     * NotificationMaintainForgroundstate only overwrites a field when its key is present, so a
     * missing key keeps the value from an earlier message. CommonRideMaintainProcess reads
     * message, title and key2 from the payload it is passed, not from these fields.
     */
    private var action : String=""
    private var key9 : String=""
    private var key1 : String=""
    private var key6 : String=""
    private var key3 : String=""
    private var key2 : String=""
    private var message : String=""
    internal var title : CharSequence=""
    /**
     * A new instance is built for each message in onMessageReceived and again in Chat_proesss. The
     * chat notification also uses it to write the firebase flag.
     */
    private var sessionManager : com.callavel.utils.SessionManager?=null
    /**
     * Created only after both login checks pass. The ride_confirmed branch and the chat branch
     * dereference it with !!, so it must be set before NotificationMaintainForgroundstate runs.
     */
    private var chat_db : ChatDatabaseHelper?=null

    /**
     * Used as the Timber tag for token logging.
     */
    private val TAG = BYFirebaseMessagingService::class.java.simpleName

    /**
     * Injection must happen before anything reads sessionPref. EventBus registration is undone in
     * onDestroy.
     */
    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
        // EventBus.register requires the class to declare at least one @Subscribe method, which
        // onMessageEvent provides.
        EventBus.getDefault().register(this)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Triggered when a particular device gets a unique id..
        Timber.tag(TAG).d("Token Generated $token")
        // The token is saved through SessionPref, so later code can read the current device token
        // from preferences.
        token?.let {
            sessionPref.setFirebaseDeviceToken(it)
        }

    }

    /**
     * Ignores the message unless the session's "login" entry equals "login", isLoggedIn is true
     * and the data map is not empty. Notification payloads without data are therefore dropped.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message!!)

            // These three assignments set up the shared state that every helper below
            // dereferences, so they must stay ahead of the dispatch call.
            mContext=this
            sessionManager = com.callavel.utils.SessionManager(mContext)
            if (sessionManager!!.getApplogout()["login"] == "login") {
                if (sessionManager!!.isLoggedIn()) {
                    chat_db=ChatDatabaseHelper(mContext)
                    if (message.data.isNotEmpty()) {
                        if (sessionManager!=null) {
                            if (sessionManager!!.isLoggedIn())
                            {
                                try {
                                    val data = message.data
                                    // The data map holds only strings, so every value in the
                                    // resulting JSONObject is a string, and getString returns it
                                    // as sent. Any exception thrown during dispatch is caught and
                                    // dropped, so the message produces no event and no
                                    // notification.
                                    val messageresponse = JSONObject(data)
                                    NotificationMaintainForgroundstate(messageresponse)
                                }
                                catch (ne:Exception){
                                }
                            }
                        }
                    }


            }
        }
    }


    /**
     * Copies each present key into its field, then reads "action" and selects a branch. If
     * "action" is missing, getString throws before any branch runs, and the exception is swallowed
     * at the end after the fields have already been updated. Most branches translate the server
     * action into the trip action name that CommonRideMaintainProcess posts, for example
     * "cab_arrived" becomes "arrived_trip". Only the first seven comparisons ignore case; the rest
     * use exact matching, so "Stop_Arrived" falls through every branch and nothing happens.
     */
    private fun NotificationMaintainForgroundstate(response_object: JSONObject) {
        try {
            // has is checked before each getString because getString throws on a missing key,
            // which would abort the rest of the dispatch.
            if (response_object.has("key9")) {
                key9=response_object.getString("key9")
            }
            if (response_object.has("key1")) {
                key1=response_object.getString("key1")
            }
            if (response_object.has("key6")) {
                key6=response_object.getString("key6")
            }
            if (response_object.has("key2")) {
                key2=response_object.getString("key2")
            }
            if (response_object.has("message")) {
                message=response_object.getString("message")
            }
            if (response_object.has("title")) {
                title=response_object.getString("title")
            }
            if (response_object.has("key3")) {
                key3=response_object.getString("key3")
            }

            action=response_object.getString("action")

            // The if/else chain is checked from top to bottom, and the first match wins. An action
            // that matches no branch leaves only the field updates above.
            if (action.equals("ride_confirmed",true)) {
                // The chat table is emptied before the confirmation is forwarded, so stored chat
                // rows from before this ride confirmation are gone when the accept_trip event
                // arrives.
                chat_db!!.clearTable()
                CommonRideMaintainProcess(response_object,"accept_trip")

            } else if (action.equals("cab_arrived",true)) {
                CommonRideMaintainProcess(response_object,"arrived_trip")

            } else if (action.equals("trip_begin",true)) {
                CommonRideMaintainProcess(response_object,"begin_trip")


            } else if (action.equals("track_reload",true)) {
                CommonRideMaintainProcess(response_object,"trip_page_reload")


            } else if (action.equals("ride_completed",true)) {
                CommonRideMaintainProcess(response_object,"trip_complete")

            }
            else if (action.equals("ride_cancelled",true)) {
                CommonRideMaintainProcess(response_object,"trip_cancel")

            }
            else if (action.equals("user_wallet_credited",true))
            {
                // The title is fixed and the message comes straight from the payload. getString
                // throws if "message" is absent, and then no notification is shown.
                ShowCustomNotification("Wallet Credit",response_object.getString("message"))

            }
            else if (action.equals("stop_arrived")) {
                // Arrived and completed stops both get the "On Ride" notification title in
                // CommonRideMaintainProcess.
                CommonRideMaintainProcess(response_object,"stop_reached")

            } else if (action.equals("stop_completed")) {

                CommonRideMaintainProcess(response_object,"stop_completed")

            } else if (action.equals("payment_paid")) {

                // A paid payment only posts an event carrying the ride id from key1. No
                // notification is shown.
                RatingPageLaunch(response_object,"payment_success")

            } else if (action.equals("payment_failed")) {
                // This local copy of "action" is always "payment_failed" in this branch, and
                // paymentFaild posts it unchanged.
                val action = response_object.getString("action")
                paymentFaild(response_object,action)

            }
            else if (action.equals("make_payment")) {
                // "make_payment" is forwarded under the same trip action as "ride_completed", so
                // subscribers cannot tell the two apart.
                CommonRideMaintainProcess(response_object,"trip_complete")
            }


            else if (action.equals("driver_loc")) {
                // Location updates post coordinates only. CommonRideMaintainProcess shows no
                // notification for ride_tracking.
                CommonRideMaintainProcess(response_object,"ride_tracking")
            }

            else if (action.equals("split_cost_request_accepted")) {
                CommonRideMaintainProcess(response_object,"splitfare_request_accept")
            }
            else if (action.equals("split_cost_request_rejected")) {
                CommonRideMaintainProcess(response_object,"splitfare_request_reject")
            }
            else if (action.equals("split_cost_request")) {
                // An incoming split-fare request is handed to the intent service rather than
                // posted or shown here.
                SplitFareReqeustLaunch(response_object)
            }

            else if (action.equals("ads")) {
                // The advertisement screen is opened directly from the service whenever this
                // action arrives.
                AdvertisementShow(response_object)
            }
            else if (action.equals("one_min_away")) {
                CommonRideMaintainProcess(response_object,"one_min_away")
            }
            else if (action.equals("dectar_chat")) {
                // Chat_proesss posts the message on the bus and shows a notification only when the
                // stored chat_on value is not "1".
                Chat_proesss(response_object,"dectar_chat")
            }
            else if (action.equals("gift_ride_request")) {
                // Gift requests are packaged the same way as split requests in
                // SplitFareReqeustLaunch, with the ride id from key1 and the full payload as a
                // string. Here type and uniquevalue are both the fixed text "gift" instead of
                // coming from the payload.
                val ride_id = response_object.getString("key1")
                val jsonObj = JSONObject()
                jsonObj.put("ride_id", ride_id)
                jsonObj.put("jsonmess", response_object.toString())
                jsonObj.put("type", "gift")
                jsonObj.put("uniquevalue", "gift")
                Utils.startintentservice(mContext, jsonObj)
            }
            else if (action.equals("gift_ride_request_accepted")) {
                CommonRideMaintainProcess(response_object,"gift_ride_request_accepted")


            }
            else if (action.equals("stop_arrived")) {
                CommonRideMaintainProcess(response_object,"stop_arrived")


            }
            else if (action.equals("gift_ride_request_rejected")) {
                CommonRideMaintainProcess(response_object,"gift_ride_request_rejected")


            }
            else if (action.equals("gift_ride_completed")) {
                // A completed gift ride is shown with the app name as title. Tapping the
                // notification opens MyRidesDetail for the ride id in key1.
                val apptitle = mContext!!.resources.getString(R.string.app_name)
                val messages = response_object.getString("message")
                val rideid = response_object.getString("key1")
                ShowCustomNotificationGifted(apptitle, messages, rideid)

            }

            else if (action.equals("split_payment_paid")) {
                // Handled the same way as gift_ride_completed: app-name title, payload message and
                // a tap that opens MyRidesDetail with key1.
                val apptitle = mContext!!.resources.getString(R.string.app_name)
                val messages = response_object.getString("message")
                val rideid = response_object.getString("key1")
                ShowCustomNotificationGifted(apptitle, messages, rideid)
            }
            else if (action.equals("split_cost_request_accepted")) {
                CommonRideMaintainProcess(response_object,"splitfare_request_accept")
            }
            else if (action.equals("split_cost_request_rejected")) {
                CommonRideMaintainProcess(response_object,"splitfare_request_reject")
            }
        }
        catch (e:java.lang.Exception){
        }
    }

    /**
     * Builds a ChatPojo from the payload fields desc, sender_ID, ride_id and timestamp. It stores
     * the pojo, then posts it on the EventBus. A missing key makes getString throw before anything
     * is stored or posted.
     */
    private fun Chat_proesss(response_object: JSONObject, chat_Action: String) {
        try {
            println("Trip_Action_Name----ServicePage---" + chat_Action)

            val chatPojo=ChatPojo()

            if (chat_Action.equals("dectar_chat")) {
                // The display time is the device's local time when the message arrives, formatted
                // like "02:05 PM". The sender's value from "timestamp" is kept separately in
                // timecheck.
                val df = SimpleDateFormat("hh:mm a")
                val calobj = Calendar.getInstance()
                val output = df.format(calobj.time)
                chatPojo.action=chat_Action
                chatPojo.sender_Id=response_object.getString("desc")
                chatPojo.type="OTHER"
                chatPojo.message=response_object.getString("desc")
                chatPojo.driver_sender_id=response_object.getString("sender_ID")
                chatPojo.ride_id=response_object.getString("ride_id")
                chatPojo.timecheck=response_object.getString("timestamp")
                chatPojo.time=output
                // Every incoming chat is saved with status "0" and type "OTHER". ChatUnviewedCount
                // below is read right after this insert, so the new message is in the store when
                // the count is taken.
                chatPojo.status="0"

                chat_db!!.addChat(chatPojo)
                EventBus.getDefault().post(chatPojo)
                sessionManager = com.callavel.utils.SessionManager(mContext)

                // getonchat_activity returns a map. Any value other than "1" for chat_on,
                // including a missing entry, leads to the unread-count event and the notification.
                if (sessionManager!!.getonchat_activity()["chat_on"]!="1")
                {
                    // The count is sent as a string. For example, two unread rows already stored
                    // plus this one gives "3".
                    val chatcount=chatcount()
                    chatcount.count=chat_db!!.ChatUnviewedCount().toString()
                    EventBus.getDefault().post(chatcount)
                    val apptitle = mContext!!.resources.getString(R.string.app_name)
                    val messages = response_object.getString("desc")
                    val rideid = response_object.getString("ride_id")
                    ShowCustomNotificationChat(apptitle, messages, rideid)
                }
            }
        }
        catch (e:Exception){
            println("XMPPDATA_PARSING_EXCEPTION---------" + e.toString())

        }
    }

    /**
     * Posts the ride id from key1 together with the action exactly as sent. No notification is
     * shown, and a missing key1 means nothing is posted.
     */
    private fun paymentFaild(messageObject:JSONObject,trip_action: String) {
        try {
            println("Trip_Action_Name----ServicePage---" + trip_action)
            val xmpp_data_pojo = XmppDataPojo()
            xmpp_data_pojo.setRide_id(messageObject.getString("key1"))
            xmpp_data_pojo.setAction(messageObject.getString("action"))
            EventBus.getDefault().post(xmpp_data_pojo)
        }
        catch (e:Exception){
            println("XMPPDATA_PARSING_EXCEPTION---------" + e.toString())
        }
    }

    /**
     * Posts at most one XmppDataPojo per call, which is reused between the blocks below.
     * accept_trip sets ride id and action, ride_tracking sets coordinates with empty message and
     * title, and every other action sets message, title and amount. For example, "arrived_trip"
     * with title "Driver here" and message "Arriving" posts those values with the key2 amount,
     * then shows a notification titled "Driver here". Any getString failure is caught after the
     * event may already have been posted.
     */
    private fun CommonRideMaintainProcess(messageObject: JSONObject,trip_action: String) {
        try {
            var title:String=""
            var notificationMessage:String=""
            val xmpp_data_pojo = XmppDataPojo()
            // For accept_trip the ride id comes from key9, not key1 as in the payment and gift
            // paths.
            if (!trip_action.equals("accept_trip")) {
            } else {
                xmpp_data_pojo.setRide_id(messageObject.getString("key9"))
                xmpp_data_pojo.setAction(trip_action)
                EventBus.getDefault().post(xmpp_data_pojo)

            }
            // latitude and longitude are read with getString, so a location payload missing either
            // one posts nothing.
            if (trip_action.equals("ride_tracking")) {
                xmpp_data_pojo.setDrivet_latitude(messageObject.getString("latitude"))
                xmpp_data_pojo.setDriver_longitude(messageObject.getString("longitude"))
                xmpp_data_pojo.setAction(trip_action)
                xmpp_data_pojo.setMessage("")
                xmpp_data_pojo.setTitle("")
                EventBus.getDefault().post(xmpp_data_pojo)
            }
            // accept_trip and ride_tracking are excluded here because each has already been posted
            // above.
            if (!trip_action.equals("accept_trip")&&!trip_action.equals("ride_tracking")) {
                xmpp_data_pojo.setAction(trip_action)
                // Message, title and amount come from messageObject; a missing key gives "".
                xmpp_data_pojo.setMessage(messageObject.optString("message"))
                xmpp_data_pojo.setTitle(messageObject.optString("title"))
                xmpp_data_pojo.setAmount(messageObject.optString("key2"))
                EventBus.getDefault().post(xmpp_data_pojo)
                println("Action From FCM---$trip_action")
            }
            // Stop events always use the fixed title "On Ride", whatever title the payload
            // carries.
            if (trip_action.equals("stop_reached") || trip_action.equals("stop_completed")) {
                val message1 = messageObject.getString("message")
                title = "On Ride"
                notificationMessage = message1
                ShowCustomNotification(title,notificationMessage)
            } else if (!trip_action.equals("ride_tracking")) {
                // A payload title is used when present; otherwise the app name is used. "message"
                // is read with getString on every path, so a payload without it posts the event
                // but shows no notification.
                if (messageObject.has("title")) {
                    val title2 = messageObject.getString("title")
                    val message1 = messageObject.getString("message")
                    title = title2
                    notificationMessage = message1
                    ShowCustomNotification(title,notificationMessage)
                } else {
                    title = mContext!!.resources.getString(R.string.app_name)
                    val message1 = messageObject.getString("message")
                    notificationMessage = message1
                    ShowCustomNotification(title,notificationMessage)
                }
            }
        } catch (e: Exception) {
            println("XMPPDATA_PARSING_EXCEPTION---------" + e.toString())
        }
    }

    /**
     * Posts the ride id from key1 with the passed trip action, which the dispatcher sets to
     * "payment_success". No notification is shown.
     */
    private fun RatingPageLaunch(messageObject: JSONObject,trip_action: String) {
        try {
            println("Trip_Action_Name----ServicePage---" + trip_action)
            val xmpp_data_pojo = XmppDataPojo()
            xmpp_data_pojo.setRide_id(messageObject.getString("key1"))
            xmpp_data_pojo.setAction(trip_action)
            EventBus.getDefault().post(xmpp_data_pojo)
        } catch (e: Exception) {
            println("XMPPDATA_PARSING_EXCEPTION---------" + e.toString())
        }
    }

    /**
     * key1 and key6 are both required. If either is missing, the exception is printed and
     * Utils.startintentservice is not called.
     */
    private fun SplitFareReqeustLaunch(messageObject: JSONObject) {
        try {
            val rideid = messageObject.getString("key1")
            val uniquervalue = messageObject.getString("key6")
            val jsonObj = JSONObject()
            jsonObj.put("ride_id", rideid)
            // The whole original payload travels as a JSON string under "jsonmess", so the
            // receiver can read keys this method does not extract.
            jsonObj.put("jsonmess", messageObject.toString())
            jsonObj.put("type", "split")
            jsonObj.put("uniquevalue", uniquervalue)


            Utils.startintentservice(mContext, jsonObj)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For ads, key1 supplies the title and key2 the message. Both are required, or the activity is
     * not started.
     */
    private fun AdvertisementShow(messageObject: JSONObject) {
        try {
            val title = messageObject.getString("key1")
            val message = messageObject.getString("key2")
            val intent = Intent(mContext, KotlinAdShowActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("message", message)
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Service
            // context rather than from an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext!!.startActivity(intent)
        } catch (e: Exception) {
            println("XMPPDATA_PARSING_EXCEPTION---------" + e.toString())
        }
    }


    private fun AdvertisementShow_driver_alert(messageObject: JSONObject) {
        try {
           val title = messageObject.getString("title")
            val message = messageObject.getString("message")
            val intent = Intent(mContext, KotlinAdShowActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("message", message)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext!!.startActivity(intent)
        } catch (e: Exception) {
            println("XMPPDATA_PARSING_EXCEPTION---------" + e.toString())
        }
    }

    /**
     * Shows a notification whose tap opens KotlinSplashActivity. The title is wrapped in bold
     * HTML, and an empty title is replaced by the app name. It is built with the platform builder
     * and channel "0" on Android O and later, and with NotificationCompat on older versions.
     */
    private fun ShowCustomNotification(title:String,message: String) {
        try {

            val apptile:CharSequence
            if (title=="")
            {
                apptile= Html.fromHtml("<b>" + resources.getString(R.string.app_name) + "</b> ")
            }
            else{
                apptile= Html.fromHtml("<b>" + title + "</b> ")
            }

            // The Intent carries no extras, so FLAG_IMMUTABLE alone is enough here. Android 12 and
            // later require either the immutable or the mutable flag on a PendingIntent.
            val intent = Intent(mContext, KotlinSplashActivity::class.java)
            val contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val mNotificationManager = mContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val res = mContext!!.resources
            val notification: Notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not change its importance, so
                // calling this on every notification is harmless. The three notification methods
                // share channel "0".
                mNotificationManager.createNotificationChannel(NotificationChannel("0", "chatChannel", NotificationManager.IMPORTANCE_HIGH))
                val builder = Notification.Builder(mContext, "0")
                builder.setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.app_logo)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_logo))
                        .setTicker(message)
                        .setWhen(System.currentTimeMillis())
                        .setColor(mContext!!.resources.getColor(R.color.app_color))
                        .setAutoCancel(false)
                        .setStyle(Notification.BigTextStyle().bigText(message))
                        .setContentTitle(apptile)
                        .setContentText(message)
                notification = builder.notification
            } else {
                // On older versions, the light blinks red for 100 ms on and 2000 ms off.
                val builder = NotificationCompat.Builder(mContext)
                builder.setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.app_logo)
                        .setColor(mContext!!.resources.getColor(R.color.app_color))
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_logo))
                        .setTicker(message)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                        .setContentTitle(apptile)
                        .setLights(Color.RED, 100, 2000)
                        .setPriority(NotificationManager.IMPORTANCE_HIGH)
                        .setContentText(message)
                notification = builder.notification
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Looks up the framework's "right_icon" view id at runtime. A result of 0 means
                // the platform has no such id, and the RemoteViews are left unchanged.
                val resIdright = mContext!!.resources.getIdentifier(
                        "right_icon", "id", android.R::class.java.getPackage()!!.name)
                if (resIdright != 0) {
                    // Each RemoteViews may be null, depending on the platform and builder, so each
                    // one is checked before its view is hidden.
                    if (notification.contentView != null) {
                        notification.contentView.setViewVisibility(resIdright, View.INVISIBLE)
                    }
                    if (notification.headsUpContentView != null) {
                        notification.headsUpContentView.setViewVisibility(resIdright, View.INVISIBLE)
                    }
                    if (notification.bigContentView != null) {
                        notification.bigContentView.setViewVisibility(resIdright, View.INVISIBLE)
                    }
                }
            }
            // Although the O builder sets auto-cancel to false, this flag is added afterwards on
            // every version, so tapping always dismisses the notification.
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            // DEFAULT_ALL has every bit set, so sound, vibration and lights all use the device
            // defaults.
            notification.defaults = notification.defaults or Notification.DEFAULT_ALL
            // All three notification methods post with id 0, so any new notification replaces the
            // one currently shown, whether it is a ride, chat or gift notification.
            mNotificationManager.notify(0, notification)
        } catch (e: Exception) {
            println("Notification_Exception--------" + e.toString())
        }
    }

    /**
     * Same construction as ShowCustomNotification, except the tap opens ChatActivity for the given
     * ride. It also writes the firebase flag into the session before building the notification.
     */
    private fun ShowCustomNotificationChat(title: String, message: String,rideid:String) {
        try {

            val apptile:CharSequence
            if (title=="")
            {
                apptile= Html.fromHtml("<b>" + resources.getString(R.string.app_name) + "</b> ")
            }
            else{
                apptile= Html.fromHtml("<b>" + title + "</b> ")
            }
            val intent = Intent(mContext, ChatActivity::class.java)
            // The extra key is "Ride_id" here, while the gift notification uses "RideID". Each
            // target activity reads its own key.
            intent.putExtra("Ride_id", rideid)
            // Written before the notification is built, so the flag is stored even if building or
            // posting the notification later fails.
            sessionManager!!.setfirebase("firebase")
            // PendingIntents match on the Intent without its extras plus request code 0.
            // FLAG_UPDATE_CURRENT makes the newest ride id replace the extra in an existing
            // pending chat intent instead of reusing the old one.
            val contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val mNotificationManager = mContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val res = mContext!!.resources
            val notification: Notification

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(NotificationChannel("0", "chatChannel", NotificationManager.IMPORTANCE_HIGH))
                val builder = Notification.Builder(mContext, "0")
                builder.setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.app_logo)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_logo))
                        .setTicker(message)
                        .setWhen(System.currentTimeMillis())
                        .setColor(mContext!!.resources.getColor(R.color.app_color))
                        .setAutoCancel(false)
                        .setStyle(Notification.BigTextStyle().bigText(message))
                        .setContentTitle(apptile)
                        .setContentText(message)
                notification = builder.notification
            } else {
                val builder = NotificationCompat.Builder(mContext)
                builder.setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.app_logo)
                        .setColor(mContext!!.resources.getColor(R.color.app_color))
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_logo))
                        .setTicker(message)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                        .setContentTitle(apptile)
                        .setLights(Color.RED, 100, 2000)
                        .setPriority(NotificationManager.IMPORTANCE_HIGH)
                        .setContentText(message)
                notification = builder.notification
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val resIdright = mContext!!.resources.getIdentifier(
                        "right_icon", "id", android.R::class.java.getPackage()!!.name)
                if (resIdright != 0) {
                    if (notification.contentView != null) {
                        notification.contentView.setViewVisibility(resIdright, View.INVISIBLE)
                    }
                    if (notification.headsUpContentView != null) {
                        notification.headsUpContentView.setViewVisibility(resIdright, View.INVISIBLE)
                    }
                    if (notification.bigContentView != null) {
                        notification.bigContentView.setViewVisibility(resIdright, View.INVISIBLE)
                    }
                }
            }
            // As in ShowCustomNotification, auto-cancel is forced on regardless of the builder
            // setting, and the device's default sound, vibration and lights are added.
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            notification.defaults = notification.defaults or Notification.DEFAULT_ALL
            mNotificationManager.notify(0, notification)
        } catch (e: Exception) {
            println("Notification_Exception--------" + e.toString())
        }
    }

    /**
     * Same construction as the other two notification methods. The tap opens MyRidesDetail for
     * rideid, and it is used for both gift_ride_completed and split_payment_paid.
     */
    private fun ShowCustomNotificationGifted(title: String, message: String,rideid:String) {
        try {

            val apptile:CharSequence
            if (title=="")
            {
                apptile= Html.fromHtml("<b>" + resources.getString(R.string.app_name) + "</b> ")
            }
            else{
                apptile= Html.fromHtml("<b>" + title + "</b> ")
            }
            val intent = Intent(mContext, MyRidesDetail::class.java)
            intent.putExtra("RideID", rideid)
            // The target component differs from the chat intent, so this PendingIntent does not
            // overwrite the chat one. FLAG_UPDATE_CURRENT refreshes RideID when a later gift or
            // split notification arrives.
            val contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val mNotificationManager = mContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val res = mContext!!.resources
            val notification: Notification

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(NotificationChannel("0", "chatChannel", NotificationManager.IMPORTANCE_HIGH))
                val builder = Notification.Builder(mContext, "0")
                builder.setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.app_logo)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_logo))
                        .setTicker(message)
                        .setWhen(System.currentTimeMillis())
                        .setColor(mContext!!.resources.getColor(R.color.app_color))
                        .setAutoCancel(false)
                        .setStyle(Notification.BigTextStyle().bigText(message))
                        .setContentTitle(apptile)
                        .setContentText(message)
                notification = builder.notification
            } else {
                val builder = NotificationCompat.Builder(mContext)
                builder.setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.app_logo)
                        .setColor(mContext!!.resources.getColor(R.color.app_color))
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_logo))
                        .setTicker(message)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                        .setContentTitle(apptile)
                        .setLights(Color.RED, 100, 2000)
                        .setPriority(NotificationManager.IMPORTANCE_HIGH)
                        .setContentText(message)
                notification = builder.notification
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val resIdright = mContext!!.resources.getIdentifier(
                        "right_icon", "id", android.R::class.java.getPackage()!!.name)
                if (resIdright != 0) {
                    if (notification.contentView != null) {
                        notification.contentView.setViewVisibility(resIdright, View.INVISIBLE)
                    }
                    if (notification.headsUpContentView != null) {
                        notification.headsUpContentView.setViewVisibility(resIdright, View.INVISIBLE)
                    }
                    if (notification.bigContentView != null) {
                        notification.bigContentView.setViewVisibility(resIdright, View.INVISIBLE)
                    }
                }
            }
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            notification.defaults = notification.defaults or Notification.DEFAULT_ALL
            // Shares id 0 with the other notifications, so it replaces whatever is currently
            // shown.
            mNotificationManager.notify(0, notification)
        } catch (e: Exception) {
            println("Notification_Exception--------" + e.toString())
        }
    }

    /**
     * Unregistering balances the register call in onCreate, so the bus holds no reference to the
     * destroyed service.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives every XmppDataPojo posted on the default bus on the main thread, including the ones
     * this service posts itself, and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: XmppDataPojo) {

    }

}
