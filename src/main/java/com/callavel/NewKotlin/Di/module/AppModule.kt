/*
 * Supplies the app-wide singletons: the Retrofit-backed ApiService, the Room database, and session
 * and connectivity helpers built from the Application context. It also includes the ViewModel
 * modules, so their bindings join the same graph.
 */
package com.callavel.NewKotlin.Di.module

import android.app.Application

import androidx.room.Room

import com.callavel.NewKotlin.Di.ApiService
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref
import com.callavel.NewKotlin.Di.repository.db.AppDB
import com.callavel.NewKotlin.Di.utils.ConnectionDetector
import com.callavel.utils.SessionManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Including these modules makes the ViewModel map and factory bindings part of any component that
 * installs this one.
 */
@Module(includes = [ViewModelModule::class, ViewModelFactoryModule::class])
class AppModule {

    @Provides
    @Singleton
    fun provideApiService(): ApiService {
        // Unlike RetrofitInstance, this builder sets no custom OkHttpClient, so Retrofit's default
        // client and timeouts apply.
        return Retrofit.Builder()
            .baseUrl("https://api.example/v1/api/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideDb(app : Application):AppDB{
        // With destructive fallback, a schema version change that has no migration drops and
        // recreates the database, and all stored rows are lost.
        return Room.databaseBuilder(app,AppDB::class.java,"scoopuuser.db").fallbackToDestructiveMigration().build()
    }
    @Provides
    @Singleton
    fun provideSessionPref(app : Application):SessionPref{
        return SessionPref(app.applicationContext)
    }
    @Provides
    @Singleton
    fun provideSessionManager(app : Application):SessionManager{
        return SessionManager(app.applicationContext)
    }

    @Provides
    @Singleton
    fun provideConnectionDetector(app : Application):ConnectionDetector{
        return ConnectionDetector(app.applicationContext)
    }

}
