/*
 * A started Android service that keeps an XMPP connection alive. On each start command it reads
 * the host and credentials from SessionManager, connects once through MyXMPP, and restarts a
 * one-second timer. Each timer tick posts work to mHandler, which reconnects only while the user
 * is logged in, the device is online and connectioncheck() returns true. onDestroy cancels the
 * timer. Binding is not supported.
 */
package com.callavel.NewKotlin.Di.repository.Services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.util.Log

import com.callavel.mylibrary.xmpp.MyXMPP
import com.callavel.utils.ConnectionDetector
import com.callavel.utils.SessionManager

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPException

class XMPPService : Service() {
    private var mContext: Context? = null

     var USERNAME: String? = null
    var PASSWORD: String? = null
     var ServiceName: String? = null
     var HostAddress: String? = null

    private var mConnection: MyXMPP? = null
    var mSessionManager: SessionManager? = null
    private val TAG = XMPPService::class.java!!.getSimpleName()
    /**
     * The timer period in milliseconds; the first run has zero delay.
     */
    val INTERVAL = 1000L

    var cd: ConnectionDetector? = null
    var isInternetPresent = false

    /**
     * A Handler built without a looper attaches to the thread that creates the service, so posted
     * ticks run on that thread.
     */
    private val mHandler = Handler()
    private var mTimer: Timer? = null

    override fun onBind(intent: Intent?): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {


        // With START_STICKY, the system may restart the service with a null intent; in that case
        // no fields are set and no timer is started.
        if (intent != null) {

            mContext = this@XMPPService.getApplicationContext()
            mSessionManager = SessionManager(mContext)
            val xmppDetail=mSessionManager!!.xmpp
            // Calling toString on a missing map key gives the text "null", so these fields are
            // never Kotlin null after this point.
            ServiceName=xmppDetail["xmpphostName"].toString()
            HostAddress=xmppDetail["xmpphostUrl"].toString()
            val userDetail=mSessionManager!!.userDetails
            USERNAME=userDetail["userid"].toString()
            PASSWORD =userDetail["xmppSecKey"].toString()

            // The first connection attempt runs before the timer, so the first tick happens just
            // after it.
            initConnection()

            // a running timer is stopped, then a new one is started
            if (mTimer != null) {
                // Every start command reaches this point, so without this cancel, repeated starts
                // would leave several timers running.
                mTimer!!.cancel()
                mTimer = null
            }
            // recreate new
            mTimer = Timer()
            // At a fixed rate, late runs are caught up rather than skipped.
            mTimer!!.scheduleAtFixedRate(TimeDisplayTimerTask(), 0, INTERVAL)

        }
        return Service.START_STICKY
    }


    /**
     * Reuses mConnection once it is set. IOException, SmackException and XMPPException are logged
     * and swallowed, so onStartCommand continues and the timer retries. Any other exception
     * propagates to the caller.
     */
    private fun initConnection() {
        Log.d(TAG, "initConnection()")
        if (mConnection == null) {
            mConnection = MyXMPP.getInstance(applicationContext, ServiceName, HostAddress, USERNAME, PASSWORD)
        }
        try {
            mConnection!!.connect("onCreate")

        } catch (e: IOException) {
            Log.d(TAG, "Something went wrong while connecting ,make sure the credentials are right and try again")
            e.printStackTrace()
            println("ERROR" + e)
        } catch (e: SmackException) {
            Log.d(TAG, "Something went wrong while connecting ,make sure the credentials are right and try again")
            e.printStackTrace()
            println("ERROR" + e)
        } catch (e: XMPPException) {
            Log.d(TAG, "Something went wrong while connecting ,make sure the credentials are right and try again")
            e.printStackTrace()
            println("ERROR" + e)
        }

    }


    inner class TimeDisplayTimerTask : TimerTask() {

        /**
         * run executes on the Timer's own thread. It only posts, so all checks and connects happen
         * on the handler's thread.
         */
        override fun run() {

            mHandler.post {

                if (mSessionManager!!.isLoggedIn) {

                    try {
                        // A new ConnectionDetector is created on every tick.
                        cd = ConnectionDetector(baseContext)
                        isInternetPresent = cd!!.isConnectingToInternet()
                        if (isInternetPresent) {
                            try {
                                // Login state is checked again here, inside the internet check.
                                if (mSessionManager!!.isLoggedIn) {

                                    try {
                                        // Each tick fetches the connection from MyXMPP.getInstance
                                        // rather than using mConnection.
                                        val connection: MyXMPP = MyXMPP.getInstance(
                                            applicationContext,
                                            ServiceName,
                                            HostAddress,
                                            USERNAME,
                                            PASSWORD
                                            )
                                        // connect is called only when connectioncheck() returns
                                        // true.
                                        if (connection.connectioncheck()) {
                                            println("XM----I am Trying")

                                            connection.connect("onCreate")
                                        }

                                    } catch (e1: Exception) {
                                        // Any failure is printed and dropped; the next tick one
                                        // second later tries again.
                                        e1.printStackTrace()
                                    }

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }


            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        // Cancelling stops further ticks, but runnables already posted to mHandler are not
        // removed.
        if (mTimer != null) {
            mTimer!!.cancel()
        }
    }
}
