/*
 * Creates a LocationSearchViewModel when asked. get() pulls a LocationRepository from the provider
 * kept at construction and hands it to newInstance, which calls the view model's constructor. No
 * instance is cached, so each get() yields a new view model.
 */
package com.callavel.NewKotlin.Di.viewmodel;

import com.callavel.NewKotlin.Di.repository.LocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationSearchViewModel_Factory implements Factory<LocationSearchViewModel> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  public LocationSearchViewModel_Factory(
      Provider<LocationRepository> locationRepositoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public LocationSearchViewModel get() {
    return newInstance(locationRepositoryProvider.get());
  }

  public static LocationSearchViewModel_Factory create(
      Provider<LocationRepository> locationRepositoryProvider) {
    return new LocationSearchViewModel_Factory(locationRepositoryProvider);
  }

  /**
   * Usable directly with a repository, with no provider involved.
   */
  public static LocationSearchViewModel newInstance(LocationRepository locationRepository) {
    return new LocationSearchViewModel(locationRepository);
  }
}
