package com.callavel.NewKotlin.Di.view.activity;

import com.callavel.NewKotlin.Di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a ViewModelFactory into a KotlinLocationSearchActivity after the activity has been
 * created. create() and the constructor only store the provider. injectMembers then calls get() on
 * it and routes the result through injectViewModelFactory.
 */
public final class KotlinLocationSearchActivity_MembersInjector implements MembersInjector<KotlinLocationSearchActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public KotlinLocationSearchActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<KotlinLocationSearchActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new KotlinLocationSearchActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(KotlinLocationSearchActivity instance) {
    // A fresh get() runs for each activity passed in. A repeated call on the same activity
    // replaces the field with whatever the provider returns next.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The field is assigned without checks, so a null factory is stored as null.
   */
  public static void injectViewModelFactory(KotlinLocationSearchActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
