/*
 * Injects a SessionPref into a BYFirebaseMessagingService by assigning its sessionPref field.
 * injectMembers takes a value from the provider and hands it to the static injectSessionPref,
 * which callers holding a SessionPref can also use directly.
 */
package com.callavel.NewKotlin.Di.repository.Services;

import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BYFirebaseMessagingService_MembersInjector implements MembersInjector<BYFirebaseMessagingService> {
  private final Provider<SessionPref> sessionPrefProvider;

  public BYFirebaseMessagingService_MembersInjector(Provider<SessionPref> sessionPrefProvider) {
    this.sessionPrefProvider = sessionPrefProvider;
  }

  public static MembersInjector<BYFirebaseMessagingService> create(
      Provider<SessionPref> sessionPrefProvider) {
    return new BYFirebaseMessagingService_MembersInjector(sessionPrefProvider);
  }

  @Override
  public void injectMembers(BYFirebaseMessagingService instance) {
    // The provider is asked on every call, so whether instances share one SessionPref depends on
    // how that provider is scoped.
    injectSessionPref(instance, sessionPrefProvider.get());
  }

  public static void injectSessionPref(BYFirebaseMessagingService instance,
      SessionPref sessionPref) {
    // The field is assigned directly, so sessionPref must be non-private and reachable from this
    // package.
    instance.sessionPref = sessionPref;
  }
}
