/*
 * Supplies DashboardRepository instances to Dagger from five Providers held in final fields.
 * create only wraps the providers in a factory. Each get resolves the executors, database, session
 * preferences, API service and session manager, then passes them to newInstance, which calls the
 * repository constructor.
 */
package com.callavel.NewKotlin.Di.repository;

import com.callavel.NewKotlin.Di.ApiService;
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref;
import com.callavel.NewKotlin.Di.repository.db.AppDB;
import com.callavel.NewKotlin.Di.utils.AppExecutors;
import com.callavel.utils.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardRepository_Factory implements Factory<DashboardRepository> {
  /**
   * Held as providers rather than values, so each dependency is resolved lazily on every get call.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<AppDB> appDBProvider;

  private final Provider<SessionPref> sessionPrefProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SessionManager> sessionProvider;

  public DashboardRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDB> appDBProvider, Provider<SessionPref> sessionPrefProvider,
      Provider<ApiService> apiServiceProvider, Provider<SessionManager> sessionProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.appDBProvider = appDBProvider;
    this.sessionPrefProvider = sessionPrefProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public DashboardRepository get() {
    return newInstance(
        appExecutorsProvider.get(),
        appDBProvider.get(),
        sessionPrefProvider.get(),
        apiServiceProvider.get(),
        sessionProvider.get());
  }

  public static DashboardRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDB> appDBProvider, Provider<SessionPref> sessionPrefProvider,
      Provider<ApiService> apiServiceProvider, Provider<SessionManager> sessionProvider) {
    return new DashboardRepository_Factory(
        appExecutorsProvider,
        appDBProvider,
        sessionPrefProvider,
        apiServiceProvider,
        sessionProvider);
  }

  /**
   * Static, so a repository can also be built from plain objects with no providers, in the same
   * positional order as the constructor.
   */
  public static DashboardRepository newInstance(AppExecutors appExecutors, AppDB appDB,
      SessionPref sessionPref, ApiService apiService, SessionManager session) {
    return new DashboardRepository(
        appExecutors, appDB, sessionPref, apiService, session);
  }
}
