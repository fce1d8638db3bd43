/*
 * Fills the viewModelFactory field of a KotlinQwikyDashboardActivity instance. The provider given
 * to create() or the constructor is kept in a final field. Each injectMembers call fetches a
 * ViewModelFactory from it and assigns it through the static injectViewModelFactory.
 */
package com.callavel.NewKotlin.Di.view.activity;

import com.callavel.NewKotlin.Di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KotlinQwikyDashboardActivity_MembersInjector implements MembersInjector<KotlinQwikyDashboardActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public KotlinQwikyDashboardActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<KotlinQwikyDashboardActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new KotlinQwikyDashboardActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(KotlinQwikyDashboardActivity instance) {
    // The provider is asked again on each call, so sharing one factory across activities depends
    // only on how that provider was bound.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(KotlinQwikyDashboardActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
