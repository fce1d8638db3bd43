/*
 * Supplies a KotlinSplashActivity with its ViewModelFactory after the activity is constructed. The
 * injector stores a provider. injectMembers asks that provider for a factory and passes it to the
 * static setter, which writes the activity's field.
 */
package com.callavel.NewKotlin.Di.view.activity;

import com.callavel.NewKotlin.Di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KotlinSplashActivity_MembersInjector implements MembersInjector<KotlinSplashActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public KotlinSplashActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<KotlinSplashActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new KotlinSplashActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(KotlinSplashActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Callable on its own with an existing factory. It performs no null check and overwrites any
   * previous value.
   */
  public static void injectViewModelFactory(KotlinSplashActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
