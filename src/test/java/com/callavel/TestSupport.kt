package com.callavel

import android.Manifest
import android.app.Application
import android.content.pm.Signature
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.callavel.NewKotlin.Di.repository.Services.BYFirebaseMessagingService
import com.callavel.utils.SessionManager
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.mockito.ArgumentMatchers.any
import org.mockito.MockedStatic
import org.mockito.Mockito
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.Base64
import javax.net.ssl.HttpsURLConnection

/** What the tests share: the server stand-ins' state, a signed-in rider, the device, and the map's renderer. */
object TestSupport {
    /** Posts a form to the stand-ins (the same hosts and certificate the app uses) and returns the JSON answer. */
    fun post(url: String, fields: Map<String, String> = emptyMap()): JSONObject {
        val c = URL(url).openConnection() as HttpsURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { out ->
            out.write(fields.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /** The stand-ins start again from their seed data; card payments are declined. */
    fun resetServers() {
        post("https://rides.example/_test/reset")
    }

    /** The stand-ins answer this path (as routed, e.g. "payment/list") with HTTP status code and a body that is not JSON, until the next reset (code 0 ends it). */
    fun failing(path: String, code: Int = 500) {
        post("https://rides.example/_test/fail", mapOf("path" to path, "code" to "$code"))
    }

    /** Signs the rider in at the back end (as the sign-in screens do) and stores the session and app info the app keeps. */
    fun signIn(app: Application, phone: String = "5550101", dial: String = "+1"): String {
        val otp = post("https://rides.example/v1/api/user/otp/resend",
            mapOf("type" to "register", "mobile_number" to phone, "dail_code" to dial)).getString("otp")
        val user = post("https://rides.example/v1/api/user/login",
            mapOf("mobile_number" to phone, "dail_code" to dial, "otp" to otp)).getJSONObject("response")
        val session = SessionManager(app)
        session.createLoginSession(user.getString("user_id"), user.getString("user_name"), user.getString("user_image"),
            user.getString("phone_number"), user.getString("country_code"), user.getString("sec_key"))
        session.setXmpp("xmpp.example", "xmpp.example")
        session.set_place_search_api("stub-places-key")
        return user.getString("user_id")
    }

    /** Saves a card for the rider at the back end, as the card form sends it, and returns its card_id. */
    fun addCard(user: String, card: Map<String, String>): String = post("https://rides.example/api/payment/card/add",
        mapOf("user_id" to user, "card_info" to Base64.getEncoder().encodeToString(JSONObject(card).toString().toByteArray()))).getString("card_id")

    /** The device: a signed package, location allowed, GPS on at the given point. */
    fun deviceAt(app: Application, lat: Double = 37.7749, lng: Double = -122.4194) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        gps.setLocationEnabled(true)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis()
        })
    }

    /** Runs the main looper (and so the network answers that reach it) until done() holds. */
    fun waitFor(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    /** Runs the main looper for a while, for answers that are awaited without a visible end. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Lays a list out on a tall screen and returns the rows it then shows. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private var factories: List<MockedStatic<*>> = emptyList()
    private var openMaps = 0

    /**
     * The map's renderer cannot run here: hands the screen a stand-in GoogleMap whose markers and lines are
     * stand-ins too, with the Maps SDK's factories answering while any returned handle is open (screens that
     * wait for a map in turn share them). Close it after.
     */
    fun mapReady(screen: OnMapReadyCallback): Pair<GoogleMap, AutoCloseable> {
        if (openMaps++ == 0) {
            val bitmaps: MockedStatic<BitmapDescriptorFactory> = Mockito.mockStatic(BitmapDescriptorFactory::class.java)
            bitmaps.`when`<BitmapDescriptor> { BitmapDescriptorFactory.fromBitmap(any()) }.thenReturn(Mockito.mock(BitmapDescriptor::class.java))
            bitmaps.`when`<BitmapDescriptor> { BitmapDescriptorFactory.fromResource(Mockito.anyInt()) }.thenReturn(Mockito.mock(BitmapDescriptor::class.java))
            factories = listOf(bitmaps, Mockito.mockStatic(CameraUpdateFactory::class.java,
                Mockito.withSettings().defaultAnswer { Mockito.mock(CameraUpdate::class.java) }))
        }
        val map = Mockito.mock(GoogleMap::class.java, Mockito.RETURNS_DEEP_STUBS)
        Mockito.`when`(map.addMarker(any())).thenAnswer { marker(it.getArgument(0)) }
        Mockito.`when`(map.addPolyline(any())).thenAnswer { Mockito.mock(Polyline::class.java) }
        screen.onMapReady(map)
        return map to AutoCloseable { if (--openMaps == 0) factories.forEach { it.close() } }
    }

    /** A stand-in marker that is where its options put it, until it is moved. */
    fun marker(options: MarkerOptions): Marker {
        var at = options.position
        return Mockito.mock(Marker::class.java).also { m ->
            Mockito.`when`(m.position).thenAnswer { at }
            Mockito.doAnswer { at = it.getArgument(0); null }.`when`(m).setPosition(any())
        }
    }

    /** Delivers data messages, in turn, to one instance of the app's push service, as Firebase would. */
    fun push(vararg data: Map<String, String>) {
        val service = Robolectric.buildService(BYFirebaseMessagingService::class.java).create()
        data.forEach { service.get().onMessageReceived(RemoteMessage.Builder("x").setData(it).build()) }
        service.destroy()
    }
}
