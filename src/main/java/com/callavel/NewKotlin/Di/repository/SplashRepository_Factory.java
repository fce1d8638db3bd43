/*
 * Builds SplashRepository objects for Dagger. Five Providers are captured at construction and
 * resolved only on demand. create is a static entry point that calls the constructor. get fetches
 * the executors, database, session preferences, API service and session manager, then delegates to
 * newInstance to call the repository constructor.
 */
package com.callavel.NewKotlin.Di.repository;

import com.callavel.NewKotlin.Di.ApiService;
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref;
import com.callavel.NewKotlin.Di.repository.db.AppDB;
import com.callavel.NewKotlin.Di.utils.AppExecutors;
import com.callavel.utils.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashRepository_Factory implements Factory<SplashRepository> {
  /**
   * These providers are never replaced after construction, so one factory always draws from the
   * same five sources.
   */
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<AppDB> appDBProvider;

  private final Provider<SessionPref> sessionPrefProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SessionManager> sessionProvider;

  public SplashRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDB> appDBProvider, Provider<SessionPref> sessionPrefProvider,
      Provider<ApiService> apiServiceProvider, Provider<SessionManager> sessionProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.appDBProvider = appDBProvider;
    this.sessionPrefProvider = sessionPrefProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SplashRepository get() {
    return newInstance(
        appExecutorsProvider.get(),
        appDBProvider.get(),
        sessionPrefProvider.get(),
        apiServiceProvider.get(),
        sessionProvider.get());
  }

  public static SplashRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDB> appDBProvider, Provider<SessionPref> sessionPrefProvider,
      Provider<ApiService> apiServiceProvider, Provider<SessionManager> sessionProvider) {
    return new SplashRepository_Factory(
        appExecutorsProvider,
        appDBProvider,
        sessionPrefProvider,
        apiServiceProvider,
        sessionProvider);
  }

  /**
   * Arguments go to the constructor by position, so this list must stay in the SplashRepository
   * constructor's order.
   */
  public static SplashRepository newInstance(AppExecutors appExecutors, AppDB appDB,
      SessionPref sessionPref, ApiService apiService, SessionManager sessionManager) {
    return new SplashRepository(appExecutors, appDB, sessionPref, apiService, sessionManager);
  }
}
