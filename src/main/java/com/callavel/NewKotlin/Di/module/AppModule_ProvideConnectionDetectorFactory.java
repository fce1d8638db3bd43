/*
 * Supplies a ConnectionDetector by calling AppModule.provideConnectionDetector with the
 * Application. The constructor, or create, only stores the module and the Application provider;
 * nothing is resolved until get is called.
 */
package com.callavel.NewKotlin.Di.module;

import android.app.Application;

import com.callavel.NewKotlin.Di.utils.ConnectionDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideConnectionDetectorFactory implements Factory<ConnectionDetector> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  public AppModule_ProvideConnectionDetectorFactory(AppModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ConnectionDetector get() {
    // The Application is fetched from its provider on each get and then handed to the static
    // helper.
    return provideConnectionDetector(module, appProvider.get());
  }

  public static AppModule_ProvideConnectionDetectorFactory create(AppModule module,
      Provider<Application> appProvider) {
    return new AppModule_ProvideConnectionDetectorFactory(module, appProvider);
  }

  public static ConnectionDetector provideConnectionDetector(AppModule instance, Application app) {
    // A null from the module method fails here with a NullPointerException instead of reaching an
    // injection site.
    return Preconditions.checkNotNull(instance.provideConnectionDetector(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
