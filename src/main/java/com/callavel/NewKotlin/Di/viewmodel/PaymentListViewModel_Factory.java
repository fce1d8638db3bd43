/*
 * Produces a PaymentListViewModel on each get() call. The stored provider supplies a
 * PaymentListRepository, and newInstance passes it to the constructor. Nothing is cached here, so
 * two calls give two view models, though they may share a repository.
 */
package com.callavel.NewKotlin.Di.viewmodel;

import com.callavel.NewKotlin.Di.repository.PaymentListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentListViewModel_Factory implements Factory<PaymentListViewModel> {
  private final Provider<PaymentListRepository> paymentRepositoryProvider;

  public PaymentListViewModel_Factory(
      Provider<PaymentListRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  @Override
  public PaymentListViewModel get() {
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PaymentListViewModel_Factory create(
      Provider<PaymentListRepository> paymentRepositoryProvider) {
    return new PaymentListViewModel_Factory(paymentRepositoryProvider);
  }

  /**
   * Static constructor wrapper for callers that already have a repository.
   */
  public static PaymentListViewModel newInstance(PaymentListRepository paymentRepository) {
    return new PaymentListViewModel(paymentRepository);
  }
}
