/*
 * Adds KotlinPaymentListActivity to Dagger's Android injection by declaring a subcomponent for it.
 */
package com.callavel.NewKotlin.Di.module;

import com.callavel.NewKotlin.Di.view.activity.KotlinPaymentListActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ContributeKotlinPaymentListActivity.KotlinPaymentListActivitySubcomponent.class)
public abstract class ActivityModule_ContributeKotlinPaymentListActivity {

  private ActivityModule_ContributeKotlinPaymentListActivity() {}

  /**
   * Maps the KotlinPaymentListActivity class key to the subcomponent Factory. Without this entry,
   * the dispatching injector would find no factory when that activity asks to be injected.
   */
  @Binds
  @IntoMap
  @ClassKey(KotlinPaymentListActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(KotlinPaymentListActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface KotlinPaymentListActivitySubcomponent extends AndroidInjector<KotlinPaymentListActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<KotlinPaymentListActivity> {}
  }
}
