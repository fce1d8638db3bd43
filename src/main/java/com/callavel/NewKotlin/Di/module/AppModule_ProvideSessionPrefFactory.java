/*
 * Supplies SessionPref by calling AppModule.provideSessionPref with the Application. Construction
 * only captures the module and the provider; each get resolves the Application and invokes the
 * module method.
 */
package com.callavel.NewKotlin.Di.module;

import android.app.Application;

import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSessionPrefFactory implements Factory<SessionPref> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideSessionPrefFactory(AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SessionPref get() {
    return provideSessionPref(module, appProvider.get());
  }

  public static AppModule_ProvideSessionPrefFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideSessionPrefFactory(module, appProvider);
  }

  public static SessionPref provideSessionPref(AppModule instance, Application app) {
    // Rejects a null SessionPref with a NullPointerException carrying this message, because the
    // module method is not marked as nullable.
    return Preconditions.checkNotNull(instance.provideSessionPref(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
