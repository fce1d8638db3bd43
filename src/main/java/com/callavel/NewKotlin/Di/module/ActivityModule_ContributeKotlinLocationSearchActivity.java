/*
 * Declares a subcomponent that injects KotlinLocationSearchActivity and makes it reachable through
 * Dagger's Android dispatching injector.
 */
package com.callavel.NewKotlin.Di.module;

import com.callavel.NewKotlin.Di.view.activity.KotlinLocationSearchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributeKotlinLocationSearchActivity.KotlinLocationSearchActivitySubcomponent.class)
public abstract class ActivityModule_ContributeKotlinLocationSearchActivity {

  private ActivityModule_ContributeKotlinLocationSearchActivity() {}

  /**
   * Binds the Factory into the class-keyed map. The dispatching injector looks up
   * KotlinLocationSearchActivity's class in that map and uses the Factory to create the injector
   * for that activity.
   */
  @Binds
  @IntoMap
  @ClassKey(KotlinLocationSearchActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(KotlinLocationSearchActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface KotlinLocationSearchActivitySubcomponent extends AndroidInjector<KotlinLocationSearchActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<KotlinLocationSearchActivity> {}
  }
}
