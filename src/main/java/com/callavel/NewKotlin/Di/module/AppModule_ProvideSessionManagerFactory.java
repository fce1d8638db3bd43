/*
 * Supplies SessionManager to the Dagger graph. The stored module and Application provider are
 * combined on each get: the provider yields the Application, and the module builds the
 * SessionManager from it.
 */
package com.callavel.NewKotlin.Di.module;

import android.app.Application;

import com.callavel.utils.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideSessionManagerFactory(AppModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SessionManager get() {
    // The provider is resolved first, so a failure to supply the Application surfaces before the
    // module method runs.
    return provideSessionManager(module, appProvider.get());
  }

  public static AppModule_ProvideSessionManagerFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideSessionManagerFactory(module, appProvider);
  }

  public static SessionManager provideSessionManager(AppModule instance, Application app) {
    // A null SessionManager from the module throws a NullPointerException here.
    return Preconditions.checkNotNull(instance.provideSessionManager(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
