/*
 * Produces PaymentListRepository instances for Dagger from six Providers, one more than the
 * sibling repository factories: a ConnectionDetector. create wraps the providers in a new factory.
 * get resolves every provider and passes the results to newInstance in a fixed order. The
 * repository therefore receives executors, database, session preferences, API service, session
 * manager and the connection detector together.
 */
package com.callavel.NewKotlin.Di.repository;

import com.callavel.NewKotlin.Di.ApiService;
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref;
import com.callavel.NewKotlin.Di.repository.db.AppDB;
import com.callavel.NewKotlin.Di.utils.AppExecutors;
import com.callavel.NewKotlin.Di.utils.ConnectionDetector;
import com.callavel.utils.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentListRepository_Factory implements Factory<PaymentListRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<AppDB> appDBProvider;

  private final Provider<SessionPref> sessionPrefProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SessionManager> sessionProvider;

  /**
   * The extra dependency this factory carries. Like the other providers it is stored unresolved
   * and asked for its value only inside get.
   */
  private final Provider<ConnectionDetector> connectiondelectorProvider;

  public PaymentListRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDB> appDBProvider, Provider<SessionPref> sessionPrefProvider,
      Provider<ApiService> apiServiceProvider, Provider<SessionManager> sessionProvider,
      Provider<ConnectionDetector> connectiondelectorProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.appDBProvider = appDBProvider;
    this.sessionPrefProvider = sessionPrefProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.sessionProvider = sessionProvider;
    this.connectiondelectorProvider = connectiondelectorProvider;
  }

  @Override
  public PaymentListRepository get() {
    return newInstance(
        appExecutorsProvider.get(),
        appDBProvider.get(),
        sessionPrefProvider.get(),
        apiServiceProvider.get(),
        sessionProvider.get(),
        connectiondelectorProvider.get());
  }

  public static PaymentListRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
      Provider<AppDB> appDBProvider, Provider<SessionPref> sessionPrefProvider,
      Provider<ApiService> apiServiceProvider, Provider<SessionManager> sessionProvider,
      Provider<ConnectionDetector> connectiondelectorProvider) {
    return new PaymentListRepository_Factory(
        appExecutorsProvider,
        appDBProvider,
        sessionPrefProvider,
        apiServiceProvider,
        sessionProvider,
        connectiondelectorProvider);
  }

  /**
   * Takes already-resolved objects, so tests or other code can build the repository without
   * providers. The parameter order, with the connection detector sixth, has to track the
   * repository constructor.
   */
  public static PaymentListRepository newInstance(AppExecutors appExecutors, AppDB appDB,
      SessionPref sessionPref, ApiService apiService, SessionManager session,
      ConnectionDetector connectiondelector) {
    return new PaymentListRepository(
        appExecutors, appDB, sessionPref, apiService, session, connectiondelector);
  }
}
