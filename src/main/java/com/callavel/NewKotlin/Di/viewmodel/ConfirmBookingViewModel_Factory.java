/*
 * Builds a ConfirmBookingViewModel under Dagger's Factory contract. get() takes a
 * ConfirmBookingRepository from the stored provider and passes it to newInstance, which calls the
 * constructor. The factory holds no instance, so every get() returns a new view model.
 */
package com.callavel.NewKotlin.Di.viewmodel;

import com.callavel.NewKotlin.Di.repository.ConfirmBookingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfirmBookingViewModel_Factory implements Factory<ConfirmBookingViewModel> {
  private final Provider<ConfirmBookingRepository> bookingRepositoryProvider;

  public ConfirmBookingViewModel_Factory(
      Provider<ConfirmBookingRepository> bookingRepositoryProvider) {
    this.bookingRepositoryProvider = bookingRepositoryProvider;
  }

  @Override
  public ConfirmBookingViewModel get() {
    return newInstance(bookingRepositoryProvider.get());
  }

  public static ConfirmBookingViewModel_Factory create(
      Provider<ConfirmBookingRepository> bookingRepositoryProvider) {
    return new ConfirmBookingViewModel_Factory(bookingRepositoryProvider);
  }

  /**
   * Static so a caller that already holds a repository can build the view model without any
   * provider.
   */
  public static ConfirmBookingViewModel newInstance(ConfirmBookingRepository bookingRepository) {
    return new ConfirmBookingViewModel(bookingRepository);
  }
}
