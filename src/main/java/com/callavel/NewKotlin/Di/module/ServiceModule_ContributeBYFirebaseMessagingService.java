/*
 * Registers a subcomponent that injects BYFirebaseMessagingService with Dagger's Android
 * dispatching injection for services.
 */
package com.callavel.NewKotlin.Di.module;

import com.callavel.NewKotlin.Di.repository.Services.BYFirebaseMessagingService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ServiceModule_ContributeBYFirebaseMessagingService.BYFirebaseMessagingServiceSubcomponent.class)
public abstract class ServiceModule_ContributeBYFirebaseMessagingService {

  private ServiceModule_ContributeBYFirebaseMessagingService() {}

  /**
   * The Factory is stored under the service's class key. A service dispatching injector looks up
   * this key from the running service's class and builds the subcomponent that fills its fields.
   */
  @Binds
  @IntoMap
  @ClassKey(BYFirebaseMessagingService.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BYFirebaseMessagingServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface BYFirebaseMessagingServiceSubcomponent extends AndroidInjector<BYFirebaseMessagingService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BYFirebaseMessagingService> {}
  }
}
