/*
 * Dagger factory for DashboardViewModel: get() asks the repository provider for a
 * DashboardRepository and passes it to newInstance, which calls the view model's constructor.
 */
package com.callavel.NewKotlin.Di.viewmodel;

import com.callavel.NewKotlin.Di.repository.DashboardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get() builds a new DashboardViewModel over a new repository from the provider.
 */
public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  public DashboardViewModel_Factory(Provider<DashboardRepository> dashboardRepositoryProvider) {
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // The provider is asked on each call, so the provider decides whether the repository is
    // shared.
    return newInstance(dashboardRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<DashboardRepository> dashboardRepositoryProvider) {
    return new DashboardViewModel_Factory(dashboardRepositoryProvider);
  }

  /**
   * Static so wiring code that already holds a repository can build the view model without a
   * provider.
   */
  public static DashboardViewModel newInstance(DashboardRepository dashboardRepository) {
    return new DashboardViewModel(dashboardRepository);
  }
}
