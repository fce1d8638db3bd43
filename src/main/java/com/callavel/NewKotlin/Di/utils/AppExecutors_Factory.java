package com.callavel.NewKotlin.Di.utils;

import dagger.internal.Factory;

/**
 * AppExecutors takes no dependencies, so one factory instance serves every component. Each get()
 * builds a new AppExecutors; the component shares one through DoubleCheck.
 */
public final class AppExecutors_Factory implements Factory<AppExecutors> {
  private static final AppExecutors_Factory INSTANCE = new AppExecutors_Factory();

  @Override
  public AppExecutors get() {
    return newInstance();
  }

  public static AppExecutors_Factory create() {
    return INSTANCE;
  }

  public static AppExecutors newInstance() {
    return new AppExecutors();
  }
}
