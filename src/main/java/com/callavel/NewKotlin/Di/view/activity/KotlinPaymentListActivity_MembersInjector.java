/*
 * Gives KotlinPaymentListActivity its viewModelFactory after construction through Dagger's
 * MembersInjector interface. The injector holds one Provider and asks it for a factory on every
 * injectMembers call. It then hands that factory to a static method that writes the activity
 * field.
 */
package com.callavel.NewKotlin.Di.view.activity;

import com.callavel.NewKotlin.Di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KotlinPaymentListActivity_MembersInjector implements MembersInjector<KotlinPaymentListActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public KotlinPaymentListActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<KotlinPaymentListActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new KotlinPaymentListActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(KotlinPaymentListActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The method is static and public, so code with a ready ViewModelFactory can fill the field
   * without building an injector. Any earlier value is overwritten.
   */
  public static void injectViewModelFactory(KotlinPaymentListActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
