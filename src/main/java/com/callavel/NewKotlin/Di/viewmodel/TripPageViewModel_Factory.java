/*
 * Builds a TripPageViewModel whenever get() is called. The provider from create() supplies a
 * TripPageRepository, and newInstance passes it to the constructor. Because the factory stores no
 * view model, each call returns a new one.
 */
package com.callavel.NewKotlin.Di.viewmodel;

import com.callavel.NewKotlin.Di.repository.TripPageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TripPageViewModel_Factory implements Factory<TripPageViewModel> {
  private final Provider<TripPageRepository> trippageRepositoryProvider;

  public TripPageViewModel_Factory(Provider<TripPageRepository> trippageRepositoryProvider) {
    this.trippageRepositoryProvider = trippageRepositoryProvider;
  }

  @Override
  public TripPageViewModel get() {
    return newInstance(trippageRepositoryProvider.get());
  }

  public static TripPageViewModel_Factory create(
      Provider<TripPageRepository> trippageRepositoryProvider) {
    return new TripPageViewModel_Factory(trippageRepositoryProvider);
  }

  /**
   * Callable on its own to wrap the constructor when a repository is already available.
   */
  public static TripPageViewModel newInstance(TripPageRepository trippageRepository) {
    return new TripPageViewModel(trippageRepository);
  }
}
