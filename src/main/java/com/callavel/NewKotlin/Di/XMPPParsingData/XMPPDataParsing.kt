/*
 * Takes one JSON message string at a time and, only while the session reports a logged-in user,
 * turns its "action" field into app reactions. XMPPMessageParsing maps each action to a helper.
 * The helpers either post an XmppDataPojo, ChatPojo or chatcount on the default EventBus, show a
 * system notification, start the advert screen, or queue work on chartIntentservice. All of them
 * share the context, chat database helper and session manager set in the constructor. Callers
 * construct the object, may call EventBusRegister, then feed each raw message to
 * XMPPMessageParsing; every failure is caught and printed rather than thrown.
 */
package com.callavel.NewKotlin.Di.XMPPParsingData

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
import android.util.Log
import android.view.View

import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat

import com.callavel.AsynTask.chartIntentservice
import com.callavel.NewKotlin.Di.view.activity.AdvertisementActivity.KotlinAdShowActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinSplashActivity
import com.callavel.NewKotlin.Di.view.activity.Pojo.XmppDataPojo
import com.callavel.R
import com.callavel.app.MyRidesDetail
import com.callavel.db.ChatDatabaseHelper
import com.callavel.pojo.ChatPojo
import com.callavel.pojo.chatcount
import com.callavel.utils.SessionManager
import com.callavel.utils.Utils

import java.text.SimpleDateFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless between messages: each call builds fresh pojos and intents, so one instance can parse
 * any number of messages in sequence.
 */
class XMPPDataParsing {
    /**
     * Used for intents, resources, system services and the database and session helpers; it is
     * never null because the constructor requires it.
     */
    var mContext: Context
    /**
     * Chat messages are stored here before anyone is notified, and the unread count sent on the
     * bus is read back from it.
     */
    private val dbhelper: ChatDatabaseHelper
    /**
     * Read on every message to gate parsing on login state, and in chat handling to see whether
     * the chat screen is open.
     */
    private val mSessionManager: SessionManager
    constructor(context: Context) {
        mContext = context
        dbhelper = ChatDatabaseHelper(context)
        mSessionManager = SessionManager(context)
    }
    /**
     * The empty onMessageEvent below gives the class a subscriber method, which greenrobot
     * EventBus needs before register succeeds; once registered, this instance also receives the
     * XmppDataPojo events it posts and ignores them.
     */
    fun EventBusRegister() {
        EventBus.getDefault().register(this)
    }

    /**
     * Expects a JSON object with a string "action"; most branches also read "message", "title" or
     * "keyN" fields. A missing field, malformed JSON or a missing action throws JSONException,
     * which the outer catch prints, so the whole message is dropped.
     */
    fun XMPPMessageParsing(data: String) {
        try {
            // Both the stored "login" marker and isLoggedIn must agree; if either fails, the
            // message is ignored without logging a reason.
            val login_status = mSessionManager.applogout["login"]
            Log.e("login_statusx", login_status)
            if (login_status == "login" && mSessionManager.isLoggedIn) {
                val messageobject = JSONObject(data)
                // An empty object such as {} is skipped before "action" is read, so it does not
                // reach the exception path.
                if (messageobject.length() > 0) {
                    val trip_action = messageobject.getString("action")
                    // Several server actions are renamed before dispatch, e.g. "ride_confirmed"
                    // becomes "accept_trip", and both "ride_completed" and "make_payment" map to
                    // "trip_complete". Subscribers see only the renamed action.
                    // "requesting_payment" and "ride_later_confirmed" are matched but do nothing.
                    if (trip_action == "ride_confirmed") {
                        CommonRideMaintainProcess(messageobject, "accept_trip")
                    } else if (trip_action == "cab_arrived") {
                        CommonRideMaintainProcess(messageobject, "arrived_trip")
                    } else if (trip_action == "trip_begin") {
                        CommonRideMaintainProcess(messageobject, "begin_trip")
                    } else if (trip_action == "ride_completed") {
                        CommonRideMaintainProcess(messageobject, "trip_complete")
                    } else if (trip_action == "requesting_payment") {
                    } else if (trip_action == "make_payment") {
                        CommonRideMaintainProcess(messageobject, "trip_complete")
                    } else if (trip_action == "ride_cancelled") {
                        CommonRideMaintainProcess(messageobject, "trip_cancel")
                    } else if (trip_action == "ride_later_confirmed") {
                    } else if (trip_action == "stop_arrived") {
                        CommonRideMaintainProcess(messageobject, "stop_reached")
                    } else if (trip_action == "stop_completed") {
                        CommonRideMaintainProcess(messageobject, "stop_completed")
                    } else if (trip_action == "payment_paid") {
                        // A successful payment posts only a ride id with action "payment_success";
                        // no notification is shown for it here.
                        RatingPageLaunch(messageobject, "payment_success")
                    } else if (trip_action == "payment_failed") {
                        paymentFaild(messageobject, "payment_failed")
                    } else if (trip_action == "user_wallet_credited") {
                        // A wallet credit shows a notification and posts nothing on the bus.
                        walletcredit(messageobject, "user_wallet_credited")
                    } else if (trip_action == "driver_loc") {
                        // Location updates go through the same helper, which posts them without
                        // showing a notification; see the ride_tracking checks there.
                        CommonRideMaintainProcess(messageobject, "ride_tracking")
                    } else if (trip_action == "track_reload") {
                        CommonRideMaintainProcess(messageobject, "trip_page_reload")
                    } else if (trip_action == "split_cost_request_accepted") {
                        CommonRideMaintainProcess(messageobject, "splitfare_request_accept")
                    } else if (trip_action == "split_cost_request_rejected") {
                        CommonRideMaintainProcess(messageobject, "splitfare_request_reject")
                    } else if (trip_action == "split_cost_request") {
                        // Split-fare requests are handed to the background service together with a
                        // unique value read from the message.
                        SplitFareReqeustLaunch(messageobject)
                    } else if (trip_action == "gift_ride_request") {
                        // Gift requests use the same service as split fares but with the fixed
                        // type and unique value "gift"; key1 holds the ride id.
                        val rideid = messageobject.getString("key1")
                        val serviceintent = Intent(mContext, chartIntentservice::class.java)
                        serviceintent.putExtra("ride_id", rideid)
                        serviceintent.putExtra("jsonmess", messageobject.toString())
                        serviceintent.putExtra("type", "gift")
                        serviceintent.putExtra("uniquevalue", "gift")
                        // The full JSON is passed as text in "jsonmess", so the service can read
                        // any field; all work shares Utils.CHART_JOB_ID, so JobIntentService
                        // handles it in order under one job.
                        JobIntentService.enqueueWork(mContext!!, chartIntentservice::class.java, Utils.CHART_JOB_ID, serviceintent)
                    } else if (trip_action == "gift_ride_request_accepted") {
                        CommonRideMaintainProcess(messageobject, "gift_ride_request_accepted")
                    } else if (trip_action == "stop_arrived") {
                        CommonRideMaintainProcess(messageobject, "stop_arrived")
                    } else if (trip_action == "gift_ride_completed") {
                        // Both gift completion and split payment notifications open the ride
                        // detail screen for the ride id in key1, with the app name as title.
                        val title = mContext!!.resources.getString(R.string.app_name)
                        val messagestr = messageobject.getString("message")
                        val giftrideid = messageobject.getString("key1")
                        ShowCustomNotificationGifted(title, messagestr, giftrideid)
                    } else if (trip_action == "split_payment_paid") {
                        val title = mContext!!.resources.getString(R.string.app_name)
                        val messagestr = messageobject.getString("message")
                        val giftrideid = messageobject.getString("key1")
                        ShowCustomNotificationGifted(title, messagestr, giftrideid)
                    } else if (trip_action == "gift_ride_request_rejected") {
                        CommonRideMaintainProcess(messageobject, "gift_ride_request_rejected")
                    } else if (trip_action == "ads") {
                        // Adverts start an activity at once rather than posting a notification.
                        AdvertisementShow(messageobject)
                    } else if (trip_action == "one_min_away") {
                        CommonRideMaintainProcess(messageobject, "one_min_away")
                    } else if (trip_action == "dectar_chat") {
                        println("message---------$messageobject")
                        // Only the "dectar_chat" action reaches chat handling; its fields are read
                        // from "desc", "sender_ID", "ride_id" and "timestamp".
                        Chat_proesss(messageobject, "dectar_chat")
                    }
                }
            }
        } catch (e: Exception) {
            println("XMPPDATAEXCEPTION---------$e")
        }
    }

    /**
     * Stores an incoming chat line first and then either delivers it live or notifies. Because the
     * row is added before the unread count is read, the count posted in the else branch already
     * includes this message.
     */
    private fun Chat_proesss(messageobject: JSONObject, trip_action: String) {
        try {
            val chatPojo = ChatPojo()
            if (trip_action == "dectar_chat") {
                // Display time is the device's local clock when the message is handled, e.g. 15:07
                // gives "03:07 PM"; the sender's "timestamp" is kept separately in timecheck.
                val formateDate = SimpleDateFormat("hh:mm a")
                val date = Calendar.getInstance()
                val currentDate = formateDate.format(date.time)
                chatPojo.action = trip_action
                chatPojo.sender_Id = messageobject.getString("desc")
                chatPojo.type = "OTHER"
                chatPojo.message = messageobject.getString("desc")
                chatPojo.driver_sender_id = messageobject.getString("sender_ID")
                chatPojo.ride_id = messageobject.getString("ride_id")
                chatPojo.timecheck = messageobject.getString("timestamp")
                chatPojo.time = currentDate
                // A status of "0" marks the row as not yet seen, which is what ChatUnviewedCount
                // counts.
                chatPojo.status = "0"
                dbhelper.addChat(chatPojo)
                // When the session flag says the chat screen is showing ("1"), the full ChatPojo
                // is posted so the open screen can add it; any other value, including a missing
                // one, takes the notification path.
                if (mSessionManager.getonchat_activity()["chat_on"]
                    == "1"
                ) {
                    EventBus.getDefault().post(chatPojo)
                } else {
                    // The count is sent as a string, e.g. three unseen rows give "3", so badge
                    // subscribers can update without querying the database.
                    val chatcount = chatcount()
                    chatcount.count = "" + dbhelper.ChatUnviewedCount()
                    EventBus.getDefault().post(chatcount)
                    val title = mContext!!.resources.getString(R.string.app_name)
                    val messagestr = messageobject.getString("desc")
                    ShowCustomNotification(title, messagestr)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one XmppDataPojo and may post it more than once. For "accept_trip" it is posted with
     * ride_id from key9, then filled with message, title and amount and posted again. For
     * "trip_cancel" it is posted with the message, then again with title and key2 as amount. Every
     * action except "ride_tracking" needs "key2", "message" and "title"; if any is missing, the
     * exception stops processing before any notification.
     */
    private fun CommonRideMaintainProcess(messageobject: JSONObject, trip_action: String) {
        try {
            val xmppDataPojo = XmppDataPojo()
            if (trip_action == "accept_trip") {
                xmppDataPojo.ride_id = messageobject.getString("key9")
                xmppDataPojo.action = trip_action
                EventBus.getDefault().post(xmppDataPojo)
            }
            // Tracking posts driver coordinates with blank message and title and is excluded from
            // both later blocks, so location updates never raise notifications.
            if (trip_action == "ride_tracking") {
                xmppDataPojo.drivet_latitude = messageobject.getString("latitude")
                xmppDataPojo.driver_longitude = messageobject.getString("longitude")
                xmppDataPojo.action = trip_action
                xmppDataPojo.message = ""
                xmppDataPojo.title = ""
                EventBus.getDefault().post(xmppDataPojo)
            }
            if (trip_action == "trip_cancel"){
                xmppDataPojo.action = trip_action
                xmppDataPojo.message =messageobject.getString("message")
                xmppDataPojo.title = ""
                xmppDataPojo.amount = ""
                EventBus.getDefault().post(xmppDataPojo)
            }
            // This is the generic post used by every non-tracking action; amount comes from key2,
            // e.g. a completed trip's fare.
            if (trip_action != "ride_tracking") {
                val suc_amt = messageobject.getString("key2")
                xmppDataPojo.action = trip_action
                xmppDataPojo.message = messageobject.getString("message")
                xmppDataPojo.title = messageobject.getString("title")
                xmppDataPojo.amount = suc_amt
                EventBus.getDefault().post(xmppDataPojo)
                System.out.println("Action From XMPP---$trip_action")
            }
            // Stop events always use the fixed title "On Ride" rather than the message's title.
            if ((trip_action == "stop_reached" || trip_action == "stop_completed")) {
                val message = messageobject.getString("message")
                ShowCustomNotification("On Ride", message)
            }
            else if (trip_action != "ride_tracking") {
                // Falls back to the app name when "title" is absent, although the earlier generic
                // block has already read "title" for these actions.
                if (messageobject.has("title")) {
                    val title = messageobject.getString("title")
                    val message = messageobject.getString("message")
                    ShowCustomNotification(title, message)
                } else {
                    val title = mContext!!.resources.getString(R.string.app_name)
                    val message = messageobject.getString("message")
                    ShowCustomNotification(title, message)
                }
            }
        } catch (e: Exception) {
            println("XMPPDATA_PARSING_EXCEPTION---------$e")
        }
    }

    /**
     * Only key1 is required; the action posted is the one passed in, not the one in the message.
     */
    private fun RatingPageLaunch(messageobject: JSONObject, trip_action: String) {
        try {
            println("Trip_Action_Name----ServicePage---$trip_action")
            val pojo = XmppDataPojo()
            pojo.ride_id = messageobject.getString("key1")
            pojo.action = trip_action
            EventBus.getDefault().post(pojo)
        } catch (e: Exception) {
            println("XMPPDATA_PARSING_EXCEPTION---------$e")
        }
    }

    /**
     * Unlike the payment success path, the posted action is copied from the message's own "action"
     * field, which is "payment_failed" when called from the dispatcher.
     */
    private fun paymentFaild(messageobject: JSONObject, trip_action: String) {
        try {
            println("Trip_Action_Name----ServicePage---$trip_action")
            val pojo = XmppDataPojo()
            pojo.ride_id = messageobject.getString("key1")
            pojo.action = messageobject.getString("action")
            EventBus.getDefault().post(pojo)
        } catch (e: Exception) {
            println("XMPPDATA_PARSING_EXCEPTION---------$e")
        }
    }

    /**
     * The title is fixed and only "message" is read; the action argument is not used.
     */
    private fun walletcredit(messageobject: JSONObject, trip_action: String) {
        try {
            ShowCustomNotification("Wallet Credit", messageobject.getString("message"))
        } catch (e: Exception) {
            println("XMPPDATA_PARSING_EXCEPTION---------$e")
        }
    }

    /**
     * key1 becomes the advert title and key2 its body.
     */
    private fun AdvertisementShow(messageobject: JSONObject) {
        try {
            val title = messageobject.getString("key1")
            val message = messageobject.getString("key2")
            val intent = Intent(mContext, KotlinAdShowActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("message", message)
            // NEW_TASK is required because startActivity is called from a Context that may not be
            // an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext!!.startActivity(intent)
        } catch (e: Exception) {
            println("XMPPDATA_PARSING_EXCEPTION---------$e")
        }
    }

    /**
     * Same launch as AdvertisementShow but reads "title" and "message" instead of key1 and key2.
     */
    private fun AdvertisementShow_driver_alert(messageobject: JSONObject) {
        try {
            val title = messageobject.getString("title")
            val message = messageobject.getString("message")
            val intent = Intent(mContext, KotlinAdShowActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("message", message)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext!!.startActivity(intent)
        } catch (e: Exception) {
            println("XMPPDATA_PARSING_EXCEPTION---------$e")
        }
    }

    /**
     * Has no catch of its own: a missing key1 or key6 throws JSONException into the dispatcher's
     * catch, and nothing is queued.
     */
    @Throws(JSONException::class)
    private fun SplitFareReqeustLaunch(messageobject: JSONObject) {
        val rideid = messageobject.getString("key1")
        val uniquevalue = messageobject.getString("key6")
        val serviceintent = Intent(mContext, chartIntentservice::class.java)
        serviceintent.putExtra("ride_id", rideid)
        serviceintent.putExtra("jsonmess", messageobject.toString())
        serviceintent.putExtra("type", "split")
        serviceintent.putExtra("uniquevalue", uniquevalue)
        JobIntentService.enqueueWork(mContext!!, chartIntentservice::class.java, Utils.CHART_JOB_ID, serviceintent)
    }

    /**
     * Every notification from this class uses id 0 on channel "0", so a new one replaces whatever
     * this class showed before, including gift notifications. An empty title becomes the bold app
     * name; otherwise the given title is wrapped in bold tags.
     */
    private fun ShowCustomNotification(title: String, message: String) {
        try {
            var title: CharSequence = title
            if (title == "") {
                title = Html.fromHtml("<b>" + mContext!!.resources.getString(R.string.app_name) + "</b> ")
            } else {
                title = Html.fromHtml("<b>$title</b> ")
            }
            // A tap reopens the app through the splash screen; no message data travels with the
            // intent.
            val intent = Intent(mContext, KotlinSplashActivity::class.java)
            // Request code 0 plus FLAG_UPDATE_CURRENT reuses one PendingIntent per target activity
            // and replaces its extras with the newest ones.
            val resultPendingIntent =
                PendingIntent.getActivity(
                    mContext, 0, intent,
                    pendingIntentFlags()
                )
            val mNotificationManager =
                mContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val res = mContext!!.resources
            val notif: Notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Runs on each call; on Android O and later, creating a channel whose id already
                // exists does not reset the settings the user has changed.
                mNotificationManager.createNotificationChannel(NotificationChannel("0", "chatChannel", NotificationManager.IMPORTANCE_HIGH))
                val builder = Notification.Builder(mContext!!, "0")
                builder.setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.app_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_logo))
                    .setTicker(message)
                    .setWhen(System.currentTimeMillis())
                    .setColor(mContext!!.resources.getColor(R.color.app_color))
                    .setAutoCancel(false)
                    .setStyle(Notification.BigTextStyle().bigText(message))
                    .setContentTitle(title).setContentText(message)
                // setAutoCancel(false) here is later overridden, because FLAG_AUTO_CANCEL is OR-ed
                // into the flags before posting.
                notif = builder.notification
            } else {
                val builder = NotificationCompat.Builder(mContext!!)
                builder.setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.app_logo)
                    .setColor(mContext!!.resources.getColor(R.color.app_color))
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_logo))
                    .setTicker(message)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setContentTitle(title)
                    .setLights(Color.RED, 100, 2000)
                    .setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setContentText(message)
                notif = builder.notification
            }
            // Hide the small right icon in the system notification layouts
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Looks up the platform "right_icon" view id; getIdentifier returns 0 when the
                // platform has no such id, so the hiding step is skipped.
                val iconId =
                    mContext!!.resources.getIdentifier("right_icon", "id", android.R::class.java.getPackage()!!.name)
                if (iconId != 0) {
                    // Any of these RemoteViews can be null depending on the platform and builder,
                    // so each one is checked before use.
                    if (notif.contentView != null) {
                        notif.contentView.setViewVisibility(iconId, View.INVISIBLE)
                    }
                    if (notif.headsUpContentView != null) {
                        notif.headsUpContentView.setViewVisibility(iconId, View.INVISIBLE)
                    }
                    if (notif.bigContentView != null) {
                        notif.bigContentView.setViewVisibility(iconId, View.INVISIBLE)
                    }
                }
            }
            notif.flags = notif.flags or Notification.FLAG_AUTO_CANCEL
            // DEFAULT_ALL turns on the default sound, vibration and lights for this notification
            // on top of whatever the builder set.
            notif.defaults = notif.defaults or Notification.DEFAULT_ALL
            mNotificationManager.notify(0, notif)
        } catch (e: Exception) {
            println("Notification_Exception--------$e")
        }
    }

    /**
     * Same notification layout and id 0 as ShowCustomNotification, but a tap opens the ride detail
     * screen for the given ride.
     */
    private fun ShowCustomNotificationGifted(title: String, message: String, rideid: String) {
        try {
            var title: CharSequence = title
            if (title == "") {
                title = Html.fromHtml("<b>" + mContext!!.resources.getString(R.string.app_name) + "</b> ")
            } else {
                title = Html.fromHtml("<b>$title</b> ")
            }
            val intent = Intent(mContext, MyRidesDetail::class.java)
            // Because the PendingIntent is reused with FLAG_UPDATE_CURRENT, a later gift
            // notification overwrites this RideID in the pending tap action as well.
            intent.putExtra("RideID", rideid)
            val resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, pendingIntentFlags())
            val mNotificationManager =
                mContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val res = mContext!!.resources
            val notif: Notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(NotificationChannel("0", "chatChannel", NotificationManager.IMPORTANCE_HIGH))
                val builder = Notification.Builder(mContext!!, "0")
                builder.setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.app_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_logo))
                    .setTicker(message)
                    .setWhen(System.currentTimeMillis())
                    .setColor(mContext!!.resources.getColor(R.color.app_color))
                    .setAutoCancel(false)
                    .setStyle(Notification.BigTextStyle().bigText(message))
                    .setContentTitle(title).setContentText(message)
                notif = builder.notification
            } else {
                val builder = NotificationCompat.Builder(mContext!!)
                builder.setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.drawable.app_logo)
                    .setColor(mContext!!.resources.getColor(R.color.app_color))
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.app_logo))
                    .setTicker(message)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setContentTitle(title)
                    .setLights(Color.RED, 100, 2000)
                    .setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setContentText(message)
                notif = builder.notification
            }
            // Hide the small right icon in the system notification layouts
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val iconId =
                    mContext!!.resources.getIdentifier("right_icon", "id", android.R::class.java.getPackage()!!.name)
                if (iconId != 0) {
                    if (notif.contentView != null) {
                        notif.contentView.setViewVisibility(iconId, View.INVISIBLE)
                    }
                    if (notif.headsUpContentView != null) {
                        notif.headsUpContentView.setViewVisibility(iconId, View.INVISIBLE)
                    }
                    if (notif.bigContentView != null) {
                        notif.bigContentView.setViewVisibility(iconId, View.INVISIBLE)
                    }
                }
            }
            notif.flags = notif.flags or Notification.FLAG_AUTO_CANCEL
            notif.defaults = notif.defaults or Notification.DEFAULT_ALL
            mNotificationManager.notify(0, notif)
        } catch (e: Exception) {
            println("Notification_Exception--------$e")
        }
    }

    /**
     * On API 23 and later this returns UPDATE_CURRENT | IMMUTABLE, since newer Android versions
     * require a PendingIntent to state its mutability; on older versions it returns UPDATE_CURRENT
     * alone.
     */
    private fun pendingIntentFlags(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    /**
     * Runs on the main thread for each posted XmppDataPojo once registered, and does nothing with
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(xmppDataPojo: XmppDataPojo) {
    }

}
