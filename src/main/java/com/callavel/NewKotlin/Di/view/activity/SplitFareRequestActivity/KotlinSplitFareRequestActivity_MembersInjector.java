/*
 * Injects a ViewModelFactory into a KotlinSplitFareRequestActivity after that activity exists. The
 * injector keeps the provider from create() or its constructor. injectMembers fetches one factory
 * per call and passes it to the static injectViewModelFactory, which assigns the activity's field
 * directly.
 */
package com.callavel.NewKotlin.Di.view.activity.SplitFareRequestActivity;

import com.callavel.NewKotlin.Di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KotlinSplitFareRequestActivity_MembersInjector implements MembersInjector<KotlinSplitFareRequestActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public KotlinSplitFareRequestActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<KotlinSplitFareRequestActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new KotlinSplitFareRequestActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(KotlinSplitFareRequestActivity instance) {
    // The provider is consulted on every injection, so any reuse of one factory comes from the
    // provider's own binding.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public and static, so the field can be set with a known factory and no injector. There is no
   * null check.
   */
  public static void injectViewModelFactory(KotlinSplitFareRequestActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
