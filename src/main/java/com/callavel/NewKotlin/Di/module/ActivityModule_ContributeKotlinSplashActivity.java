/*
 * Registers a subcomponent that injects KotlinSplashActivity with Dagger's Android dispatching
 * injector.
 */
package com.callavel.NewKotlin.Di.module;

import com.callavel.NewKotlin.Di.view.activity.KotlinSplashActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributeKotlinSplashActivity.KotlinSplashActivitySubcomponent.class)
public abstract class ActivityModule_ContributeKotlinSplashActivity {

  private ActivityModule_ContributeKotlinSplashActivity() {}

  /**
   * The Factory goes into the multibound map under KotlinSplashActivity's class. Dispatch finds it
   * by that key and creates the subcomponent, which then injects the activity.
   */
  @Binds
  @IntoMap
  @ClassKey(KotlinSplashActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(KotlinSplashActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface KotlinSplashActivitySubcomponent extends AndroidInjector<KotlinSplashActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<KotlinSplashActivity> {}
  }
}
