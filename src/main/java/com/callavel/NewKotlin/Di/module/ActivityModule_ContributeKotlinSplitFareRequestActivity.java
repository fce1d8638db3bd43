/*
 * Declares a subcomponent that injects KotlinSplitFareRequestActivity, which lives in its own
 * subpackage, and registers its Factory for Dagger's Android dispatching injection.
 */
package com.callavel.NewKotlin.Di.module;

import com.callavel.NewKotlin.Di.view.activity.SplitFareRequestActivity.KotlinSplitFareRequestActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributeKotlinSplitFareRequestActivity.KotlinSplitFareRequestActivitySubcomponent.class)
public abstract class ActivityModule_ContributeKotlinSplitFareRequestActivity {

  private ActivityModule_ContributeKotlinSplitFareRequestActivity() {}

  /**
   * Registers the Factory under the KotlinSplitFareRequestActivity class key. A dispatching
   * injector resolves that key from the activity's runtime class, so the activity must be this
   * exact type to be found.
   */
  @Binds
  @IntoMap
  @ClassKey(KotlinSplitFareRequestActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(KotlinSplitFareRequestActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface KotlinSplitFareRequestActivitySubcomponent extends AndroidInjector<KotlinSplitFareRequestActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<KotlinSplitFareRequestActivity> {}
  }
}
