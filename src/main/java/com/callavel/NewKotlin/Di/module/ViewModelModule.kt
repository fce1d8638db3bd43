/*
 * Adds seven ViewModels to a Dagger multibound map, each under the class given to its ViewModelKey
 * annotation. The map holds Dagger providers, so a ViewModel instance is created only when its
 * entry is requested. The module only declares bindings; Dagger builds each ViewModel through its
 * own injectable constructor.
 */
package com.callavel.NewKotlin.Di.module

import androidx.lifecycle.ViewModel

import com.callavel.NewKotlin.Di.ViewModelKey
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel
import com.callavel.NewKotlin.Di.viewmodel.DashboardViewModel
import com.callavel.NewKotlin.Di.viewmodel.LocationSearchViewModel
import com.callavel.NewKotlin.Di.viewmodel.PaymentListViewModel
import com.callavel.NewKotlin.Di.viewmodel.SplashViewModel
import com.callavel.NewKotlin.Di.viewmodel.SplitFareRequestViewModel
import com.callavel.NewKotlin.Di.viewmodel.TripPageViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(value = ConfirmBookingViewModel::class)
    abstract fun bindConfirmBookingViewModel(confirmbookingViewModel: ConfirmBookingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(value = LocationSearchViewModel::class)
    abstract fun bindLocationSearchViewModel(locationsearchViewModel: LocationSearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(value = PaymentListViewModel::class)
    abstract fun bindPaymentListViewModel(paymentlistViewModel: PaymentListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(value = SplitFareRequestViewModel::class)
    abstract fun bindSplitFareRequestViewModel(splitfareViewModel: SplitFareRequestViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(value = TripPageViewModel::class)
    abstract fun bindTripPageViewModel(trippageViewModel: TripPageViewModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(value = SplashViewModel::class)
    abstract fun bindSplashViewModel(splashViewModel: SplashViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(value = DashboardViewModel::class)
    abstract fun bindDashboardViewModel(dashboardViewModel: DashboardViewModel): ViewModel

}
