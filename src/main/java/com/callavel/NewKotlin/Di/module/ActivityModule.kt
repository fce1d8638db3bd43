/*
 * Declares the Dagger module that lets seven activities receive member injection. Each abstract
 * method has no body. Dagger's android annotation processor reads the method's return type and
 * generates a subcomponent and injector for that activity. The activity then uses that injector
 * when it asks to be injected. An activity with no method here gets no generated injector.
 */
package com.callavel.NewKotlin.Di.module

import com.callavel.NewKotlin.Di.view.activity.KotlinConfirmBookingActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinLocationSearchActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinPaymentListActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinSplashActivity
import com.callavel.NewKotlin.Di.view.activity.KotlinTripPageActivity
import com.callavel.NewKotlin.Di.view.activity.SplitFareRequestActivity.KotlinSplitFareRequestActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityModule {

    /**
     * The return type decides which activity the generated injector serves. The method name only
     * has to be unique in the module.
     */
    @ContributesAndroidInjector
    abstract fun contributeKotlinConfirmBookingActivity(): KotlinConfirmBookingActivity

    @ContributesAndroidInjector
    abstract fun contributeKotlinQwikyDashboardActivity(): KotlinQwikyDashboardActivity



    @ContributesAndroidInjector
    abstract fun contributeKotlinLocationSearchActivity(): KotlinLocationSearchActivity

    @ContributesAndroidInjector
    abstract fun contributeKotlinPaymentListActivity(): KotlinPaymentListActivity

    @ContributesAndroidInjector
    abstract fun contributeKotlinSplitFareRequestActivity(): KotlinSplitFareRequestActivity


    @ContributesAndroidInjector
    abstract fun contributeKotlinSplashActivity(): KotlinSplashActivity


    @ContributesAndroidInjector
    abstract fun contributeKotlinTripPageActivity(): KotlinTripPageActivity
}
