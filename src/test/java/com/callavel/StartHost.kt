package com.callavel

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MarkerOptions
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs the app as a device would (see README): the application from the manifest, location allowed and GPS on
 * at -Dlat/-Dlng, then the launcher activity; each activity the app starts is opened in turn (and each service
 * it starts is run) and what its screen shows (texts of the visible views and open dialogs) is printed, until the
 * app waits for the user. With -Dphone=<number> the user signs in with that number (the code as the stand-in
 * sends it). The map's renderer and the device's geocoder are the tests' stand-ins: each screen that waits for a map
 * (OnMapReadyCallback) is handed TestSupport's map, whose markers are printed in place of the map's own view, and
 * DeviceGeocoder names a point by its coordinates. Not one of the tests: Surefire runs it only when named,
 * -Dtest=StartHost.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class StartHost {
    private val maps = HashMap<Activity, GoogleMap>()
    private val renderers = ArrayList<AutoCloseable>()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        TestSupport.deviceAt(app, System.getProperty("lat", "37.7749").toDouble(), System.getProperty("lng", "-122.4194").toDouble())
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)[0]
        var intent: Intent? = Intent(Intent.ACTION_MAIN).setClassName(app, launcher.activityInfo.name)
        var shown: ActivityController<out Activity>? = null
        while (intent != null) {
            if (intent.component == null) { println("== the app opens ${intent.action}"); break }
            shown?.let { if (it.get().isFinishing) it.pause().stop().destroy() else it.pause().stop() }
            @Suppress("UNCHECKED_CAST")
            shown = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).create()
            // The map is ready before the screen first resumes (its first answers draw on it).
            (shown.get() as? OnMapReadyCallback)?.let { TestSupport.mapReady(it).let { (map, renderer) -> maps[shown.get()] = map; renderers += renderer } }
            shown.start().postCreate(null).resume().visible()
            intent = waitForNext(app)
            printScreen(shown.get())
            if (intent == null && signIn(shown.get(), System.getProperty("phone"))) {
                intent = waitForNext(app)
                if (intent == null) printScreen(shown.get())
            }
        }
        renderers.forEach { it.close() }
    }

    /** Runs the app until it opens another screen or has been quiet for -Dwait ms (network answers included). */
    private fun waitForNext(app: Application): Intent? {
        for (i in 0 until Integer.getInteger("wait", 8000) / 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            while (true) {
                val service = shadowOf(app).nextStartedService ?: break
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(service.component!!.className) as Class<Service>, service).create().startCommand(0, 1)
            }
            shadowOf(app).nextStartedActivity?.let { return it }
        }
        return null
    }

    /** The user's part on the sign-in screens: tap the number, type it and go on, type the code sent. */
    private fun signIn(screen: Activity, phone: String?): Boolean {
        if (phone == null) return false
        fun view(name: String) = screen.findViewById<View>(screen.resources.getIdentifier(name, "id", screen.packageName))
        when (screen.javaClass.simpleName) {
            "Mobilelogin" -> view("mobilelogin_number").performClick()
            "Mobileloginnext" -> { (view("enternumber") as TextView).text = phone; view("next").performClick() }
            "otp_login" -> { (view("otp_login_code") as TextView).text = screen.intent.getStringExtra("Sotp"); view("otp_login_confirm").performClick() }
            else -> return false
        }
        println("   (the user: ${screen.javaClass.simpleName} done with $phone)")
        return true
    }

    private fun printScreen(screen: Activity) {
        println("== " + screen.javaClass.simpleName)
        val mapViews = (screen as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().filterIsInstance<SupportMapFragment>().mapNotNull { it.view }
        (listOf(screen.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView })
            .forEach { printTexts(it, if (screen in maps) mapViews else emptyList()) }
        // The markers on the map now: those added since it was last cleared.
        maps[screen]?.let { map ->
            val calls = Mockito.mockingDetails(map).invocations.toList()
            calls.drop(calls.indexOfLast { it.method.name == "clear" } + 1).filter { it.method.name == "addMarker" }
                .map { it.getArgument<MarkerOptions>(0) }
                .forEach { println("   [map: ${it.title ?: "marker"} at ${it.position.latitude}, ${it.position.longitude}]") }
        }
    }

    private fun printTexts(view: View, skip: List<View>) {
        if (!view.isShown || view in skip) return
        if (view is TextView && (view.text.isNotBlank() || view.hint != null)) println("   " + (if (view.text.isNotBlank()) view.text else "[${view.hint}]"))
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), skip)
    }
}
