/*
 * Makes KotlinTripPageActivity injectable through Dagger's Android dispatching injector by
 * declaring a subcomponent for it.
 */
package com.callavel.NewKotlin.Di.module;

import com.callavel.NewKotlin.Di.view.activity.KotlinTripPageActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributeKotlinTripPageActivity.KotlinTripPageActivitySubcomponent.class)
public abstract class ActivityModule_ContributeKotlinTripPageActivity {

  private ActivityModule_ContributeKotlinTripPageActivity() {}

  /**
   * Puts the subcomponent Factory into the class-keyed map. The dispatching injector looks up the
   * KotlinTripPageActivity class there and asks the Factory for a new injector.
   */
  @Binds
  @IntoMap
  @ClassKey(KotlinTripPageActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(KotlinTripPageActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface KotlinTripPageActivitySubcomponent extends AndroidInjector<KotlinTripPageActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<KotlinTripPageActivity> {}
  }
}
