/*
 * Supplies ApiService to the Dagger graph. Each get call runs AppModule.provideApiService through
 * the static helper, and the helper refuses a null result.
 */
package com.callavel.NewKotlin.Di.module;

import com.callavel.NewKotlin.Di.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final AppModule module;

  public AppModule_ProvideApiServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return provideApiService(module);
  }

  public static AppModule_ProvideApiServiceFactory create(AppModule module) {
    return new AppModule_ProvideApiServiceFactory(module);
  }

  public static ApiService provideApiService(AppModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this
    // message, so null is never injected.
    return Preconditions.checkNotNull(instance.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
