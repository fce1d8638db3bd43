/*
 * Builds ConfirmBookingRepository objects for Dagger. It keeps one Provider for each constructor
 * dependency and resolves them only when an instance is requested. A component gets the factory
 * through create, then calls get. That call pulls the executors, database, shared-preference
 * session, API service and session manager from their providers and hands them to newInstance.
 */
package com.callavel.NewKotlin.Di.repository;

import com.callavel.NewKotlin.Di.ApiService;
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref;
import com.callavel.NewKotlin.Di.repository.db.AppDB;
import com.callavel.NewKotlin.Di.utils.AppExecutors;
import com.callavel.utils.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfirmBookingRepository_Factory implements Factory<ConfirmBookingRepository> {
  /**
   * Providers are stored unresolved and final, so building the factory fetches nothing;
   * dependencies are looked up only in get.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<AppDB> appDBProvider;

  private final Provider<SessionPref> sessionPrefProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SessionManager> sessionProvider;

  public ConfirmBookingRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDB> appDBProvider, Provider<SessionPref> sessionPrefProvider,
      Provider<ApiService> apiServiceProvider, Provider<SessionManager> sessionProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.appDBProvider = appDBProvider;
    this.sessionPrefProvider = sessionPrefProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ConfirmBookingRepository get() {
    return newInstance(
        appExecutorsProvider.get(),
        appDBProvider.get(),
        sessionPrefProvider.get(),
        apiServiceProvider.get(),
        sessionProvider.get());
  }

  public static ConfirmBookingRepository_Factory create(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDB> appDBProvider,
      Provider<SessionPref> sessionPrefProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<SessionManager> sessionProvider) {
    return new ConfirmBookingRepository_Factory(
        appExecutorsProvider,
        appDBProvider,
        sessionPrefProvider,
        apiServiceProvider,
        sessionProvider);
  }

  /**
   * Arguments are passed by position, so their order must match the repository constructor.
   */
  public static ConfirmBookingRepository newInstance(AppExecutors appExecutors, AppDB appDB,
      SessionPref sessionPref, ApiService apiService, SessionManager session) {
    return new ConfirmBookingRepository(
        appExecutors, appDB, sessionPref, apiService, session);
  }
}
