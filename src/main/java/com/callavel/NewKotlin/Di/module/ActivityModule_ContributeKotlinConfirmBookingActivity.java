/*
 * Registers with Dagger's Android injection a subcomponent that injects
 * KotlinConfirmBookingActivity.
 */
package com.callavel.NewKotlin.Di.module;

import com.callavel.NewKotlin.Di.view.activity.KotlinConfirmBookingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributeKotlinConfirmBookingActivity.KotlinConfirmBookingActivitySubcomponent.class)
public abstract class ActivityModule_ContributeKotlinConfirmBookingActivity {

  /**
   * The private constructor stops instances from being made; Dagger reads the annotated
   * declarations and never instantiates the module.
   */
  private ActivityModule_ContributeKotlinConfirmBookingActivity() {}

  /**
   * The subcomponent Factory is placed in a map keyed by the activity class, so a dispatching
   * injector finds it from the activity's runtime class. Dagger rejects a second entry under the
   * same key.
   */
  @Binds
  @IntoMap
  @ClassKey(KotlinConfirmBookingActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(KotlinConfirmBookingActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface KotlinConfirmBookingActivitySubcomponent extends AndroidInjector<KotlinConfirmBookingActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<KotlinConfirmBookingActivity> {}
  }
}
