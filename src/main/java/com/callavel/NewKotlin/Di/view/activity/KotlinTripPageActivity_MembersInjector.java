/*
 * Writes a ViewModelFactory into KotlinTripPageActivity's viewModelFactory field through the
 * MembersInjector contract. The provider passed to create() is kept. Each injectMembers call pulls
 * one factory from it and delegates the assignment to injectViewModelFactory.
 */
package com.callavel.NewKotlin.Di.view.activity;

import com.callavel.NewKotlin.Di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KotlinTripPageActivity_MembersInjector implements MembersInjector<KotlinTripPageActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public KotlinTripPageActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<KotlinTripPageActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new KotlinTripPageActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(KotlinTripPageActivity instance) {
    // One provider lookup happens per injected activity. Calling this twice on the same activity
    // replaces the first factory.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(KotlinTripPageActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
