/*
 * Declares a Dagger subcomponent that performs member injection on KotlinQwikyDashboardActivity
 * and registers it for the Android dispatching injector.
 */
package com.callavel.NewKotlin.Di.module;

import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributeKotlinQwikyDashboardActivity.KotlinQwikyDashboardActivitySubcomponent.class)
public abstract class ActivityModule_ContributeKotlinQwikyDashboardActivity {

  private ActivityModule_ContributeKotlinQwikyDashboardActivity() {}

  /**
   * The class key must be the exact activity class, because the lookup uses the instance's runtime
   * class. The Factory stored under it builds a fresh subcomponent for each injection request.
   */
  @Binds
  @IntoMap
  @ClassKey(KotlinQwikyDashboardActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(KotlinQwikyDashboardActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface KotlinQwikyDashboardActivitySubcomponent extends AndroidInjector<KotlinQwikyDashboardActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<KotlinQwikyDashboardActivity> {}
  }
}
