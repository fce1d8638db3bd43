/*
 * Dagger component that joins AndroidInjectionModule with the app, activity and service modules
 * into one singleton-scoped graph; inject fills the fields of BaseApp.
 */
package com.callavel.NewKotlin.Di.Component

import android.app.Application

import com.callavel.NewKotlin.Di.BaseApp
import com.callavel.NewKotlin.Di.module.ActivityModule
import com.callavel.NewKotlin.Di.module.AppModule
import com.callavel.NewKotlin.Di.module.ServiceModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule

import javax.inject.Singleton

/**
 * The app-wide graph. Its implementation is the checked-in DaggerAppComponent.
 */
@Singleton
@Component(modules = [AndroidInjectionModule::class, AppModule::class, ActivityModule::class, ServiceModule::class])
interface AppComponent {

    @Component.Builder
    interface Builder {
        /**
         * The Application passed here becomes injectable itself, and build() fails if it was never
         * set.
         */
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    fun inject(app: BaseApp)
}
