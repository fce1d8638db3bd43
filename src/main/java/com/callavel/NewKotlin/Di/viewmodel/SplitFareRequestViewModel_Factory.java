/*
 * Creates a SplitFareRequestViewModel through Dagger's Factory interface. get() obtains a
 * SplitFareRepository from the provider held since construction and forwards it to newInstance,
 * which runs the constructor. No result is kept, so every get() returns a new view model.
 */
package com.callavel.NewKotlin.Di.viewmodel;

import com.callavel.NewKotlin.Di.repository.SplitFareRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplitFareRequestViewModel_Factory implements Factory<SplitFareRequestViewModel> {
  private final Provider<SplitFareRepository> splitfareRepositoryProvider;

  public SplitFareRequestViewModel_Factory(
      Provider<SplitFareRepository> splitfareRepositoryProvider) {
    this.splitfareRepositoryProvider = splitfareRepositoryProvider;
  }

  @Override
  public SplitFareRequestViewModel get() {
    return newInstance(splitfareRepositoryProvider.get());
  }

  public static SplitFareRequestViewModel_Factory create(
      Provider<SplitFareRepository> splitfareRepositoryProvider) {
    return new SplitFareRequestViewModel_Factory(splitfareRepositoryProvider);
  }

  /**
   * Static path for building the view model from an existing repository, without a provider.
   */
  public static SplitFareRequestViewModel newInstance(
      SplitFareRepository splitfareRepository) {
    return new SplitFareRequestViewModel(splitfareRepository);
  }
}
