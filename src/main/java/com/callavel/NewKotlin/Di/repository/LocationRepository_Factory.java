/*
 * Creates LocationRepository objects for Dagger by deferring its five dependencies behind
 * Providers. The factory comes from create or the constructor and stores the providers unchanged.
 * get resolves them in declaration order and forwards them to newInstance, which invokes the
 * repository constructor directly.
 */
package com.callavel.NewKotlin.Di.repository;

import com.callavel.NewKotlin.Di.ApiService;
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref;
import com.callavel.NewKotlin.Di.repository.db.AppDB;
import com.callavel.NewKotlin.Di.utils.AppExecutors;
import com.callavel.utils.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationRepository_Factory implements Factory<LocationRepository> {
  /**
   * Final and assigned once in the constructor; no null check is made, so a missing provider
   * surfaces only when get runs.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<AppDB> appDBProvider;

  private final Provider<SessionPref> sessionPrefProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SessionManager> sessionProvider;

  public LocationRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDB> appDBProvider, Provider<SessionPref> sessionPrefProvider,
      Provider<ApiService> apiServiceProvider, Provider<SessionManager> sessionProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.appDBProvider = appDBProvider;
    this.sessionPrefProvider = sessionPrefProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public LocationRepository get() {
    return newInstance(
        appExecutorsProvider.get(),
        appDBProvider.get(),
        sessionPrefProvider.get(),
        apiServiceProvider.get(),
        sessionProvider.get());
  }

  public static LocationRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDB> appDBProvider, Provider<SessionPref> sessionPrefProvider,
      Provider<ApiService> apiServiceProvider, Provider<SessionManager> sessionProvider) {
    return new LocationRepository_Factory(
        appExecutorsProvider,
        appDBProvider,
        sessionPrefProvider,
        apiServiceProvider,
        sessionProvider);
  }

  /**
   * The positional argument list mirrors the LocationRepository constructor, and reordering either
   * side would silently swap same-typed slots only if types matched.
   */
  public static LocationRepository newInstance(AppExecutors appExecutors, AppDB appDB,
      SessionPref sessionPref, ApiService apiService, SessionManager session) {
    return new LocationRepository(appExecutors, appDB, sessionPref, apiService, session);
  }
}
