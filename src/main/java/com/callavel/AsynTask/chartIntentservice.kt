/*
 * Stores each incoming push message as a (ride id, unique value) row in a local SQLite table, and
 * opens a screen for it only the first time that pair is seen. onHandleWork copies the intent
 * extras into fields and counts the matching rows. When there are none, it inserts the pair, then
 * parses jsonmess according to type and starts either the split-fare request activity or the push
 * alert activity. A repeated delivery of the same pair finds its row and does nothing more.
 */
package com.callavel.AsynTask

import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase

import androidx.core.app.JobIntentService

import com.callavel.DataBase.commonlocalbdval
import com.callavel.NewKotlin.Di.view.activity.SplitFareRequestActivity.KotlinSplitFareRequestActivity
import com.callavel.app.PushNotificationAlert
import com.callavel.utils.SessionManager

import org.json.JSONObject

class chartIntentservice : JobIntentService() {

    /**
     * Reassigned from the helper on every onHandleWork run before it is used; reading it before
     * the first run throws UninitializedPropertyAccessException.
     */
    lateinit var dataBase: SQLiteDatabase

    var ride_id: String = ""
    var jsonmess: String = ""
    var type: String = ""
    var uniquevalue: String = ""
    private var mSessionManager: SessionManager? = null


    override fun onHandleWork(intent: Intent) {
        // Work starts when at least one of these extras is present (a missing one reads as ""). An
        // intent with none of them is ignored.
        if (intent.hasExtra("ride_id") || intent.hasExtra("jsonmess") || intent.hasExtra("type")) {
            ride_id = intent.getStringExtra("ride_id") ?: ""
            jsonmess = intent.getStringExtra("jsonmess") ?: ""
            type = intent.getStringExtra("type") ?: ""
            // uniquevalue is not part of the entry check, so an intent without it looks up and
            // stores the pair with an empty string.
            uniquevalue = intent.getStringExtra("uniquevalue") ?: ""

            mSessionManager = SessionManager(this.applicationContext)


            var storedCount = 0
            val dbHelper = commonlocalbdval(this)
            dataBase = dbHelper.writableDatabase

            // The column pairing matches the insert below (ride_id to uniqueid, uniquevalue to
            // jsonmsg), so ride_id R1 with uniquevalue U1 matches only rows written for that same
            // pair.
            val selectQuery = "SELECT * FROM " + dbHelper.TABLE_NAME + " WHERE uniqueid=? AND jsonmsg=?"
            val cursor = dataBase.rawQuery(selectQuery, arrayOf(ride_id, uniquevalue))
            // count the rows already stored for this message
            if (cursor.moveToFirst()) {
                do {
                    storedCount++
                } while (cursor.moveToNext())
            }

            // The row is inserted before any screen opens, so a second delivery of the pair stops
            // here even if the launch below did not happen.
            if (storedCount == 0) {

                dataBase = dbHelper.writableDatabase
                val contentValues = ContentValues()
                contentValues.put("jsonmsg", uniquevalue)
                contentValues.put("uniqueid", ride_id)

                dataBase.insert(dbHelper.TABLE_NAME, null, contentValues)

                // The comparison is case-sensitive; any other type still has its row stored but
                // opens nothing.
                if (type.equals("split")) {
                    try {
                        // jsonmess must be a JSON object with keys message, key1, key4 and key5; a
                        // parse error or a missing key ends this branch before startActivity, and
                        // the stored row stays.
                        val payload = JSONObject(jsonmess)
                        val messages = payload.getString("message")
                        // This shadows the ride_id field, so the activity receives key1 from the
                        // payload, not the ride_id extra.
                        val ride_id = payload.getString("key1")
                        val instruction = payload.getString("key5")
                        val senderimahge = payload.getString("key4")
                        val i = Intent(getApplicationContext(), KotlinSplitFareRequestActivity::class.java)
                        i.putExtra("ride_id", ride_id)
                        i.putExtra("message", messages)
                        i.putExtra("instruction", instruction)
                        i.putExtra("senderimahge", senderimahge)
                        // Starting an activity from the application context rather than from an
                        // activity requires FLAG_ACTIVITY_NEW_TASK.
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        getApplicationContext().startActivity(i)
                    } catch (e: Exception) {

                    }

                } else if (type.equals("gift")) {
                    try {
                        val payload = JSONObject(jsonmess)
                        // Needs keys key1, key3, message and key4; if any one is missing, an
                        // exception is thrown before startActivity and nothing opens.
                        val ride_id = payload.getString("key1")

                        val i = Intent(getApplicationContext(), PushNotificationAlert::class.java)

                        i.putExtra("ride_id", ride_id)
                        i.putExtra("user_id", "")
                        i.putExtra("sender_name", payload.getString("key3"))
                        i.putExtra("gift_message", payload.getString("message"))
                        i.putExtra("sender_img", payload.getString("key4"))
                        i.putExtra("Action", "gift_ride_request")
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        getApplicationContext().startActivity(i)

                    } catch (e: Exception) {

                    }

                }

            }

        }

    }
}
