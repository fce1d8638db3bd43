/*
 * Binds ViewModelFactory as the ViewModelProvider.Factory, so any request for that Factory type
 * receives ViewModelFactory.
 */
package com.callavel.NewKotlin.Di.module

import androidx.lifecycle.ViewModelProvider

import com.callavel.NewKotlin.Di.ViewModelFactory

import dagger.Binds
import dagger.Module

@Module
abstract class ViewModelFactoryModule {
    @Binds
    abstract fun bindViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

}
