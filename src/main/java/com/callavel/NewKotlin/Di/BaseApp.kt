/*
 * Application class that installs multidex and a lifecycle callback in attachBaseContext. In
 * onCreate it builds the injection graph through AppInjector, initialises Firebase and activates
 * Facebook app events. It then serves the filled DispatchingAndroidInjectors to Dagger for
 * activities and services.
 */
package com.callavel.NewKotlin.Di

import android.app.Activity
import android.app.Service
import android.content.Context

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.callavel.utils.MyActivityLifecycleCallbacks
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.FirebaseApp

import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector

import javax.inject.Inject

class BaseApp : MultiDexApplication(), HasActivityInjector, HasServiceInjector {
    /**
     * Set by inject(app) inside AppInjector.init; calling activityInjector or serviceInjector
     * before onCreate throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Activity>
    @Inject
    lateinit var dispatchingServiceInjector: DispatchingAndroidInjector<Service>

    val TAG: String? = BaseApp::class.java.simpleName
    override fun onCreate() {
        super.onCreate()
        AppInjector.init(this)
        FirebaseApp.initializeApp(this)
        mInstance = this
        AppInjector.init(this)
        AppEventsLogger.activateApp(this)

    }

    override fun activityInjector(): DispatchingAndroidInjector<Activity> {
        return dispatchingAndroidInjector
    }

    override fun serviceInjector(): DispatchingAndroidInjector<Service> {
        return dispatchingServiceInjector
    }

    private var mInstance: BaseApp? = null

    /**
     * Throws NullPointerException until onCreate has stored mInstance.
     */
    @Synchronized
    fun getInstance(): BaseApp {
        if (mInstance == null) {
            throw NullPointerException()
        }
        return mInstance!!
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the initialisation that follows.
        MultiDex.install(this)
        registerActivityLifecycleCallbacks(
            MyActivityLifecycleCallbacks()
        )
    }
}
