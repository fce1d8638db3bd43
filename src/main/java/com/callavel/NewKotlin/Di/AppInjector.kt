/*
 * Builds the Dagger component, injects the application, then hooks activity and fragment creation
 * so that injection happens automatically. Activities implementing HasSupportFragmentInjector are
 * injected as they are created. Every FragmentActivity also gets a fragment callback that injects
 * fragments marked Injectable. Only the creation callbacks do any work.
 */
package com.callavel.NewKotlin.Di

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.callavel.NewKotlin.Di.Component.DaggerAppComponent

import dagger.android.AndroidInjection
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector

object AppInjector {
    fun init(app: BaseApp) {
        // This must come before the callbacks are registered, so the application's dispatching
        // injectors are filled by the time AndroidInjection asks the application for them.
        DaggerAppComponent.builder().application(app).build().inject(app)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
                handleActivity(activity)
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

        })
    }

    private fun handleActivity(activity: Activity) {

        if (activity is HasSupportFragmentInjector) {
            AndroidInjection.inject(activity)
        }
        if (activity is FragmentActivity) {
            // Passing true makes the callback recursive, so fragments nested in child fragment
            // managers are injected too. onFragmentCreated runs after the fragment's own onCreate
            // returns, so injected fields are not yet set inside that onCreate.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentCreated(
                        fm: FragmentManager,
                        f: Fragment,
                        savedInstanceState: Bundle?
                    ) {

                        if (f is Injectable) {
                            AndroidSupportInjection.inject(f)
                        }
                    }
                }, true
            )
        }
    }
}
