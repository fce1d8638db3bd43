/*
 * Sets the viewModelFactory field on a KotlinConfirmBookingActivity that already exists, using
 * Dagger's MembersInjector contract. The provider is stored at construction. Each injectMembers
 * call takes one ViewModelFactory from it and passes that to the static setter, which assigns the
 * field directly.
 */
package com.callavel.NewKotlin.Di.view.activity;

import com.callavel.NewKotlin.Di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KotlinConfirmBookingActivity_MembersInjector implements MembersInjector<KotlinConfirmBookingActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public KotlinConfirmBookingActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<KotlinConfirmBookingActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new KotlinConfirmBookingActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(KotlinConfirmBookingActivity instance) {
    // get() runs on every injection, so whether activities share one factory depends on the
    // provider's scope.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(KotlinConfirmBookingActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
