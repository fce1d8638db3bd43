/*
 * Supplies AppDB by passing the Application from its provider to AppModule.provideDb. The module
 * method runs on each get call through the static helper.
 */
package com.callavel.NewKotlin.Di.module;

import android.app.Application;

import com.callavel.NewKotlin.Di.repository.db.AppDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDbFactory implements Factory<AppDB> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideDbFactory(AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AppDB get() {
    return provideDb(module, appProvider.get());
  }

  public static AppModule_ProvideDbFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideDbFactory(module, appProvider);
  }

  public static AppDB provideDb(AppModule instance, Application app) {
    // checkNotNull turns a null database from the module into a NullPointerException with this
    // message, rather than letting null be injected.
    return Preconditions.checkNotNull(instance.provideDb(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
