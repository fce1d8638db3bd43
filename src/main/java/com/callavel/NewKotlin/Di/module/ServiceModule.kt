/*
 * Registers BYFirebaseMessagingService for Dagger android member injection through a generated
 * injector.
 */
package com.callavel.NewKotlin.Di.module

import com.callavel.NewKotlin.Di.repository.Services.BYFirebaseMessagingService

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ServiceModule {
    @ContributesAndroidInjector
    abstract fun contributeBYFirebaseMessagingService() : BYFirebaseMessagingService
}
