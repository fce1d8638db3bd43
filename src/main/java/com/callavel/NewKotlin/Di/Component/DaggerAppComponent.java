/*
 * Builds the app's object graph and hands out its pieces to the application, its screens and one
 * messaging service. The application object comes in through the builder, and the component's
 * constructor creates every provider up front. Some providers build their object once and then
 * reuse it: the executors, database, session preferences, API service, session manager, connection
 * detector and the view model factory. Repositories and view models are composed from those shared
 * objects and collected into one class-keyed map, which feeds a single ViewModelFactory. The
 * required order is `builder().application(app).build()`, then `inject(BaseApp)`. After that, each
 * activity or the service is injected through the dispatching injectors stored on the app. Those
 * injectors reach the per-class subcomponent factories defined at the bottom of this class.
 */
package com.callavel.NewKotlin.Di.Component;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import androidx.lifecycle.ViewModel;

import com.callavel.NewKotlin.Di.ApiService;
import com.callavel.NewKotlin.Di.BaseApp;
import com.callavel.NewKotlin.Di.BaseApp_MembersInjector;
import com.callavel.NewKotlin.Di.ViewModelFactory;
import com.callavel.NewKotlin.Di.ViewModelFactory_Factory;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinConfirmBookingActivity;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinConfirmBookingActivity.KotlinConfirmBookingActivitySubcomponent;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinLocationSearchActivity;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinLocationSearchActivity.KotlinLocationSearchActivitySubcomponent;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinPaymentListActivity;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinPaymentListActivity.KotlinPaymentListActivitySubcomponent;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinQwikyDashboardActivity;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinQwikyDashboardActivity.KotlinQwikyDashboardActivitySubcomponent;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinSplashActivity;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinSplashActivity.KotlinSplashActivitySubcomponent;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinSplitFareRequestActivity;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinSplitFareRequestActivity.KotlinSplitFareRequestActivitySubcomponent;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinTripPageActivity;
import com.callavel.NewKotlin.Di.module.ActivityModule_ContributeKotlinTripPageActivity.KotlinTripPageActivitySubcomponent;
import com.callavel.NewKotlin.Di.module.AppModule;
import com.callavel.NewKotlin.Di.module.AppModule_ProvideApiServiceFactory;
import com.callavel.NewKotlin.Di.module.AppModule_ProvideConnectionDetectorFactory;
import com.callavel.NewKotlin.Di.module.AppModule_ProvideDbFactory;
import com.callavel.NewKotlin.Di.module.AppModule_ProvideSessionManagerFactory;
import com.callavel.NewKotlin.Di.module.AppModule_ProvideSessionPrefFactory;
import com.callavel.NewKotlin.Di.module.ServiceModule_ContributeBYFirebaseMessagingService;
import com.callavel.NewKotlin.Di.module.ServiceModule_ContributeBYFirebaseMessagingService.BYFirebaseMessagingServiceSubcomponent;
import com.callavel.NewKotlin.Di.repository.ConfirmBookingRepository;
import com.callavel.NewKotlin.Di.repository.ConfirmBookingRepository_Factory;
import com.callavel.NewKotlin.Di.repository.DashboardRepository;
import com.callavel.NewKotlin.Di.repository.DashboardRepository_Factory;
import com.callavel.NewKotlin.Di.repository.LocationRepository;
import com.callavel.NewKotlin.Di.repository.LocationRepository_Factory;
import com.callavel.NewKotlin.Di.repository.PaymentListRepository;
import com.callavel.NewKotlin.Di.repository.PaymentListRepository_Factory;
import com.callavel.NewKotlin.Di.repository.Services.BYFirebaseMessagingService;
import com.callavel.NewKotlin.Di.repository.Services.BYFirebaseMessagingService_MembersInjector;
import com.callavel.NewKotlin.Di.repository.Sharedpref.SessionPref;
import com.callavel.NewKotlin.Di.repository.SplashRepository;
import com.callavel.NewKotlin.Di.repository.SplashRepository_Factory;
import com.callavel.NewKotlin.Di.repository.SplitFareRepository;
import com.callavel.NewKotlin.Di.repository.SplitFareRepository_Factory;
import com.callavel.NewKotlin.Di.repository.TripPageRepository;
import com.callavel.NewKotlin.Di.repository.TripPageRepository_Factory;
import com.callavel.NewKotlin.Di.repository.db.AppDB;
import com.callavel.NewKotlin.Di.utils.AppExecutors;
import com.callavel.NewKotlin.Di.utils.AppExecutors_Factory;
import com.callavel.NewKotlin.Di.utils.ConnectionDetector;
import com.callavel.NewKotlin.Di.view.activity.KotlinConfirmBookingActivity;
import com.callavel.NewKotlin.Di.view.activity.KotlinConfirmBookingActivity_MembersInjector;
import com.callavel.NewKotlin.Di.view.activity.KotlinLocationSearchActivity;
import com.callavel.NewKotlin.Di.view.activity.KotlinLocationSearchActivity_MembersInjector;
import com.callavel.NewKotlin.Di.view.activity.KotlinPaymentListActivity;
import com.callavel.NewKotlin.Di.view.activity.KotlinPaymentListActivity_MembersInjector;
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity;
import com.callavel.NewKotlin.Di.view.activity.KotlinQwikyDashboardActivity_MembersInjector;
import com.callavel.NewKotlin.Di.view.activity.KotlinSplashActivity;
import com.callavel.NewKotlin.Di.view.activity.KotlinSplashActivity_MembersInjector;
import com.callavel.NewKotlin.Di.view.activity.KotlinTripPageActivity;
import com.callavel.NewKotlin.Di.view.activity.KotlinTripPageActivity_MembersInjector;
import com.callavel.NewKotlin.Di.view.activity.SplitFareRequestActivity.KotlinSplitFareRequestActivity;
import com.callavel.NewKotlin.Di.view.activity.SplitFareRequestActivity.KotlinSplitFareRequestActivity_MembersInjector;
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel;
import com.callavel.NewKotlin.Di.viewmodel.ConfirmBookingViewModel_Factory;
import com.callavel.NewKotlin.Di.viewmodel.DashboardViewModel;
import com.callavel.NewKotlin.Di.viewmodel.DashboardViewModel_Factory;
import com.callavel.NewKotlin.Di.viewmodel.LocationSearchViewModel;
import com.callavel.NewKotlin.Di.viewmodel.LocationSearchViewModel_Factory;
import com.callavel.NewKotlin.Di.viewmodel.PaymentListViewModel;
import com.callavel.NewKotlin.Di.viewmodel.PaymentListViewModel_Factory;
import com.callavel.NewKotlin.Di.viewmodel.SplashViewModel;
import com.callavel.NewKotlin.Di.viewmodel.SplashViewModel_Factory;
import com.callavel.NewKotlin.Di.viewmodel.SplitFareRequestViewModel;
import com.callavel.NewKotlin.Di.viewmodel.SplitFareRequestViewModel_Factory;
import com.callavel.NewKotlin.Di.viewmodel.TripPageViewModel;
import com.callavel.NewKotlin.Di.viewmodel.TripPageViewModel_Factory;
import com.callavel.utils.SessionManager;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root component for the app. It owns every provider field, and its inner subcomponents read those
 * fields directly. Because of that, every activity and the service share the same cached
 * singletons as the application.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent implements AppComponent {
  // Set from the builder's application. It is read by the database, session preference, session
  // manager and connection detector providers.
  private Provider<Application> applicationProvider;

  // The eight subcomponent factory providers below are plain anonymous providers. Each `get`
  // returns a fresh factory object, and nothing is cached.
  private Provider<ActivityModule_ContributeKotlinSplashActivity.KotlinSplashActivitySubcomponent.Factory> kotlinSplashActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeKotlinQwikyDashboardActivity.KotlinQwikyDashboardActivitySubcomponent.Factory> kotlinQwikyDashboardActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeKotlinLocationSearchActivity.KotlinLocationSearchActivitySubcomponent.Factory> kotlinLocationSearchActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeKotlinConfirmBookingActivity.KotlinConfirmBookingActivitySubcomponent.Factory> kotlinConfirmBookingActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeKotlinPaymentListActivity.KotlinPaymentListActivitySubcomponent.Factory> kotlinPaymentListActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeKotlinTripPageActivity.KotlinTripPageActivitySubcomponent.Factory> kotlinTripPageActivitySubcomponentFactoryProvider;

  private Provider<ActivityModule_ContributeKotlinSplitFareRequestActivity.KotlinSplitFareRequestActivitySubcomponent.Factory> kotlinSplitFareRequestActivitySubcomponentFactoryProvider;

  private Provider<ServiceModule_ContributeBYFirebaseMessagingService.BYFirebaseMessagingServiceSubcomponent.Factory> bYFirebaseMessagingServiceSubcomponentFactoryProvider;

  // Wrapped in `DoubleCheck`, so one `AppExecutors` exists per component. It is passed to every
  // repository factory.
  private Provider<AppExecutors> appExecutorsProvider;

  // Cached database. There is one instance per component, shared by all seven repositories.
  private Provider<AppDB> provideDbProvider;

  // Cached session preferences. The same instance goes to every repository and to the messaging
  // service.
  private Provider<SessionPref> provideSessionPrefProvider;

  // Cached API service. It is the only shared dependency built without the application.
  private Provider<ApiService> provideApiServiceProvider;

  // Cached session manager, shared by all seven repositories.
  private Provider<SessionManager> provideSessionManagerProvider;

  // Repository providers are not wrapped in `DoubleCheck` here, so this component does not cache
  // repositories. Each view model provider pulls from one of them.
  private Provider<SplashRepository> splashRepositoryProvider;

  private Provider<SplashViewModel> splashViewModelProvider;

  private Provider<LocationRepository> locationRepositoryProvider;

  private Provider<LocationSearchViewModel> locationSearchViewModelProvider;

  private Provider<ConfirmBookingRepository> confirmBookingRepositoryProvider;

  private Provider<ConfirmBookingViewModel> confirmBookingViewModelProvider;

  private Provider<DashboardRepository> dashboardRepositoryProvider;

  private Provider<DashboardViewModel> dashboardViewModelProvider;

  // Cached, but only the payment list repository takes it.
  private Provider<ConnectionDetector> provideConnectionDetectorProvider;

  private Provider<PaymentListRepository> paymentListRepositoryProvider;

  private Provider<PaymentListViewModel> paymentListViewModelProvider;

  private Provider<TripPageRepository> tripPageRepositoryProvider;

  private Provider<TripPageViewModel> tripPageViewModelProvider;

  private Provider<SplitFareRepository> splitFareRepositoryProvider;

  private Provider<SplitFareRequestViewModel> splitFareRequestViewModelProvider;

  // Seven entries, one per view model class. A lookup by class yields that view model's provider,
  // not an instance.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Cached, so every activity receives the same `ViewModelFactory` instance.
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  // Private, so instances come only from `Builder.build`. All providers are assigned before the
  // constructor returns, which means no injection can see a null field.
  private DaggerAppComponent(AppModule appModuleParam, Application applicationParam) {

    initialize(appModuleParam, applicationParam);

  }

  // Entry point. The caller must set the application on the returned builder before calling
  // `build`.
  public static AppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  // Builds a new eight-entry map on every call. The keys are the seven activity classes and the
  // messaging service class. The raw `Provider` casts let each typed factory provider be stored
  // under the common `AndroidInjector.Factory<?>` value type. Adding a screen means adding both a
  // field and a `put` here, and raising the size hint from 8.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(8).put(KotlinSplashActivity.class, (Provider) kotlinSplashActivitySubcomponentFactoryProvider).put(KotlinQwikyDashboardActivity.class, (Provider) kotlinQwikyDashboardActivitySubcomponentFactoryProvider).put(KotlinLocationSearchActivity.class, (Provider) kotlinLocationSearchActivitySubcomponentFactoryProvider).put(KotlinConfirmBookingActivity.class, (Provider) kotlinConfirmBookingActivitySubcomponentFactoryProvider).put(KotlinPaymentListActivity.class, (Provider) kotlinPaymentListActivitySubcomponentFactoryProvider).put(KotlinTripPageActivity.class, (Provider) kotlinTripPageActivitySubcomponentFactoryProvider).put(KotlinSplitFareRequestActivity.class, (Provider) kotlinSplitFareRequestActivitySubcomponentFactoryProvider).put(BYFirebaseMessagingService.class, (Provider) bYFirebaseMessagingServiceSubcomponentFactoryProvider).build();
  }

  // Pairs the class-keyed map with an empty string-keyed map, so lookups succeed only by exact
  // class.
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Receives the same eight-entry map as the activity injector, so service keys and activity keys
  // live in both dispatchers. Only the entry matching the injected instance's class is ever used.
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Assignment order matters because each `create` call captures the current field values. The
  // application provider must be set before the database, preference, session manager and
  // connection detector factories. Every shared provider must be set before any repository
  // factory, and every view model provider before the map. For example, moving the application
  // assignment below the database line would hand the database factory a null provider.
  @SuppressWarnings("unchecked")
  private void initialize(AppModule appModuleParam, final Application applicationParam) {
    // Anonymous providers are used because the factory classes are inner classes that need this
    // component instance to reach the cached providers.
    this.kotlinSplashActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeKotlinSplashActivity.KotlinSplashActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeKotlinSplashActivity.KotlinSplashActivitySubcomponent.Factory get(
          ) {
        return new KotlinSplashActivitySubcomponentFactory();
      }
    };
    this.kotlinQwikyDashboardActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeKotlinQwikyDashboardActivity.KotlinQwikyDashboardActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeKotlinQwikyDashboardActivity.KotlinQwikyDashboardActivitySubcomponent.Factory get(
          ) {
        return new KotlinQwikyDashboardActivitySubcomponentFactory();
      }
    };
    this.kotlinLocationSearchActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeKotlinLocationSearchActivity.KotlinLocationSearchActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeKotlinLocationSearchActivity.KotlinLocationSearchActivitySubcomponent.Factory get(
          ) {
        return new KotlinLocationSearchActivitySubcomponentFactory();
      }
    };
    this.kotlinConfirmBookingActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeKotlinConfirmBookingActivity.KotlinConfirmBookingActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeKotlinConfirmBookingActivity.KotlinConfirmBookingActivitySubcomponent.Factory get(
          ) {
        return new KotlinConfirmBookingActivitySubcomponentFactory();
      }
    };
    this.kotlinPaymentListActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeKotlinPaymentListActivity.KotlinPaymentListActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeKotlinPaymentListActivity.KotlinPaymentListActivitySubcomponent.Factory get(
          ) {
        return new KotlinPaymentListActivitySubcomponentFactory();
      }
    };
    this.kotlinTripPageActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeKotlinTripPageActivity.KotlinTripPageActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeKotlinTripPageActivity.KotlinTripPageActivitySubcomponent.Factory get(
          ) {
        return new KotlinTripPageActivitySubcomponentFactory();
      }
    };
    this.kotlinSplitFareRequestActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ContributeKotlinSplitFareRequestActivity.KotlinSplitFareRequestActivitySubcomponent.Factory>() {
      @Override
      public ActivityModule_ContributeKotlinSplitFareRequestActivity.KotlinSplitFareRequestActivitySubcomponent.Factory get(
          ) {
        return new KotlinSplitFareRequestActivitySubcomponentFactory();
      }
    };
    // Service counterpart of the activity factory providers above. It yields a factory whose
    // subcomponent injects session preferences instead of a view model factory.
    this.bYFirebaseMessagingServiceSubcomponentFactoryProvider = new Provider<ServiceModule_ContributeBYFirebaseMessagingService.BYFirebaseMessagingServiceSubcomponent.Factory>() {
      @Override
      public ServiceModule_ContributeBYFirebaseMessagingService.BYFirebaseMessagingServiceSubcomponent.Factory get(
          ) {
        return new BYFirebaseMessagingServiceSubcomponentFactory();
      }
    };
    // `DoubleCheck` builds the object on the first `get` and then returns that same object.
    // Nothing is created until some injection asks for it.
    this.appExecutorsProvider = DoubleCheck.provider(AppExecutors_Factory.create());
    // Always returns the application passed to the builder, which has already rejected null.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    this.provideDbProvider = DoubleCheck.provider(AppModule_ProvideDbFactory.create(appModuleParam, applicationProvider));
    this.provideSessionPrefProvider = DoubleCheck.provider(AppModule_ProvideSessionPrefFactory.create(appModuleParam, applicationProvider));
    // Takes only the module, unlike its siblings, so it does not depend on the application
    // provider.
    this.provideApiServiceProvider = DoubleCheck.provider(AppModule_ProvideApiServiceFactory.create(appModuleParam));
    this.provideSessionManagerProvider = DoubleCheck.provider(AppModule_ProvideSessionManagerFactory.create(appModuleParam, applicationProvider));
    // Each repository except the payment list one takes the same five shared providers in the same
    // order: executors, database, preferences, API service and session manager.
    this.splashRepositoryProvider = SplashRepository_Factory.create(appExecutorsProvider, provideDbProvider, provideSessionPrefProvider, provideApiServiceProvider, provideSessionManagerProvider);
    // Each view model provider wraps exactly one repository provider. A new view model requested
    // from it gets its repository from that provider.
    this.splashViewModelProvider = SplashViewModel_Factory.create(splashRepositoryProvider);
    this.locationRepositoryProvider = LocationRepository_Factory.create(appExecutorsProvider, provideDbProvider, provideSessionPrefProvider, provideApiServiceProvider, provideSessionManagerProvider);
    this.locationSearchViewModelProvider = LocationSearchViewModel_Factory.create(locationRepositoryProvider);
    this.confirmBookingRepositoryProvider = ConfirmBookingRepository_Factory.create(appExecutorsProvider, provideDbProvider, provideSessionPrefProvider, provideApiServiceProvider, provideSessionManagerProvider);
    this.confirmBookingViewModelProvider = ConfirmBookingViewModel_Factory.create(confirmBookingRepositoryProvider);
    this.dashboardRepositoryProvider = DashboardRepository_Factory.create(appExecutorsProvider, provideDbProvider, provideSessionPrefProvider, provideApiServiceProvider, provideSessionManagerProvider);
    this.dashboardViewModelProvider = DashboardViewModel_Factory.create(dashboardRepositoryProvider);
    // Assigned only here, just before its sole consumer. Moving the payment list repository line
    // above it would capture a null provider.
    this.provideConnectionDetectorProvider = DoubleCheck.provider(AppModule_ProvideConnectionDetectorFactory.create(appModuleParam, applicationProvider));
    // The only repository with a sixth dependency, the connection detector.
    this.paymentListRepositoryProvider = PaymentListRepository_Factory.create(appExecutorsProvider, provideDbProvider, provideSessionPrefProvider, provideApiServiceProvider, provideSessionManagerProvider, provideConnectionDetectorProvider);
    this.paymentListViewModelProvider = PaymentListViewModel_Factory.create(paymentListRepositoryProvider);
    this.tripPageRepositoryProvider = TripPageRepository_Factory.create(appExecutorsProvider, provideDbProvider, provideSessionPrefProvider, provideApiServiceProvider, provideSessionManagerProvider);
    this.tripPageViewModelProvider = TripPageViewModel_Factory.create(tripPageRepositoryProvider);
    this.splitFareRepositoryProvider = SplitFareRepository_Factory.create(appExecutorsProvider, provideDbProvider, provideSessionPrefProvider, provideApiServiceProvider, provideSessionManagerProvider);
    this.splitFareRequestViewModelProvider = SplitFareRequestViewModel_Factory.create(splitFareRepositoryProvider);
    // The key set fixes which view model classes the factory can serve. A class missing from this
    // map, such as a new screen's view model, gets no provider from it.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(7).put(SplashViewModel.class, (Provider) splashViewModelProvider).put(LocationSearchViewModel.class, (Provider) locationSearchViewModelProvider).put(ConfirmBookingViewModel.class, (Provider) confirmBookingViewModelProvider).put(DashboardViewModel.class, (Provider) dashboardViewModelProvider).put(PaymentListViewModel.class, (Provider) paymentListViewModelProvider).put(TripPageViewModel.class, (Provider) tripPageViewModelProvider).put(SplitFareRequestViewModel.class, (Provider) splitFareRequestViewModelProvider).build();
    // Cached, so the seven-entry map is read by one factory instance for the life of the
    // component.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  // Must run once the component is built and before any activity or the service is injected,
  // because it is what stores the dispatching injectors on the app.
  @Override
  public void inject(BaseApp app) {
    injectBaseApp(app);
  }

  // Builds two separate dispatching injectors, each with its own freshly built map, and stores
  // them on the app. The cached providers behind both are still shared through this component.
  private BaseApp injectBaseApp(BaseApp instance) {
    BaseApp_MembersInjector.injectDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    BaseApp_MembersInjector.injectDispatchingServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    return instance;
  }

  // Collects the single required input. The module is not supplied by callers and is created
  // inside `build`.
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // Fails immediately on null, so a missing application is caught when it is set rather than
      // later.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws if `application` was never called. A second `build` on the same builder creates a
      // new module and a new component, with its own separate cached singletons.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerAppComponent(new AppModule(), application);
    }
  }

  // The activity argument is accepted but not stored. The only thing injected is the shared view
  // model factory.
  private final class KotlinSplashActivitySubcomponentImpl implements KotlinSplashActivitySubcomponent {
    private KotlinSplashActivitySubcomponentImpl(KotlinSplashActivity activityParam) {

    }

    @Override
    public void inject(KotlinSplashActivity activity) {
      injectKotlinSplashActivity(activity);
    }

    private KotlinSplashActivity injectKotlinSplashActivity(KotlinSplashActivity instance) {
      // The first activity injected anywhere triggers creation of the view model factory. Later
      // injections reuse it.
      KotlinSplashActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Called by the dispatching injector with the activity being injected. It rejects null and
  // returns a new subcomponent per call.
  private final class KotlinSplashActivitySubcomponentFactory implements ActivityModule_ContributeKotlinSplashActivity.KotlinSplashActivitySubcomponent.Factory {
    @Override
    public KotlinSplashActivitySubcomponent create(KotlinSplashActivity activity) {
      Preconditions.checkNotNull(activity);
      return new KotlinSplashActivitySubcomponentImpl(activity);
    }
  }

  // Same shape as the splash subcomponent. The dashboard screen gets the same cached view model
  // factory instance.
  private final class KotlinQwikyDashboardActivitySubcomponentImpl implements KotlinQwikyDashboardActivitySubcomponent {
    private KotlinQwikyDashboardActivitySubcomponentImpl(
        KotlinQwikyDashboardActivity activityParam) {

    }

    @Override
    public void inject(KotlinQwikyDashboardActivity activity) {
      injectKotlinQwikyDashboardActivity(activity);
    }

    private KotlinQwikyDashboardActivity injectKotlinQwikyDashboardActivity(
        KotlinQwikyDashboardActivity instance) {
      // `get` returns the cached factory, so this screen and every other screen resolve view
      // models through the same map.
      KotlinQwikyDashboardActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Rejects a null activity, then wraps it in a new subcomponent each time, so nothing is kept
  // between injections.
  private final class KotlinQwikyDashboardActivitySubcomponentFactory implements ActivityModule_ContributeKotlinQwikyDashboardActivity.KotlinQwikyDashboardActivitySubcomponent.Factory {
    @Override
    public KotlinQwikyDashboardActivitySubcomponent create(KotlinQwikyDashboardActivity activity) {
      Preconditions.checkNotNull(activity);
      return new KotlinQwikyDashboardActivitySubcomponentImpl(activity);
    }
  }

  // Location search subcomponent. It injects only the shared view model factory and ignores the
  // activity passed to its constructor.
  private final class KotlinLocationSearchActivitySubcomponentImpl implements KotlinLocationSearchActivitySubcomponent {
    private KotlinLocationSearchActivitySubcomponentImpl(
        KotlinLocationSearchActivity activityParam) {

    }

    @Override
    public void inject(KotlinLocationSearchActivity activity) {
      injectKotlinLocationSearchActivity(activity);
    }

    private KotlinLocationSearchActivity injectKotlinLocationSearchActivity(
        KotlinLocationSearchActivity instance) {
      // The location search view model reached through this factory sits on a repository using the
      // cached database and API service.
      KotlinLocationSearchActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // A new subcomponent is made per injection request. The null check runs before construction.
  private final class KotlinLocationSearchActivitySubcomponentFactory implements ActivityModule_ContributeKotlinLocationSearchActivity.KotlinLocationSearchActivitySubcomponent.Factory {
    @Override
    public KotlinLocationSearchActivitySubcomponent create(KotlinLocationSearchActivity activity) {
      Preconditions.checkNotNull(activity);
      return new KotlinLocationSearchActivitySubcomponentImpl(activity);
    }
  }

  // Confirm booking subcomponent. It follows the same single-field injection as the other screens.
  private final class KotlinConfirmBookingActivitySubcomponentImpl implements KotlinConfirmBookingActivitySubcomponent {
    private KotlinConfirmBookingActivitySubcomponentImpl(
        KotlinConfirmBookingActivity activityParam) {

    }

    @Override
    public void inject(KotlinConfirmBookingActivity activity) {
      injectKotlinConfirmBookingActivity(activity);
    }

    private KotlinConfirmBookingActivity injectKotlinConfirmBookingActivity(
        KotlinConfirmBookingActivity instance) {
      // Gives this screen the shared factory. The factory maps the confirm booking view model
      // class to its provider.
      KotlinConfirmBookingActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Null-checks the activity and returns a new confirm booking subcomponent.
  private final class KotlinConfirmBookingActivitySubcomponentFactory implements ActivityModule_ContributeKotlinConfirmBookingActivity.KotlinConfirmBookingActivitySubcomponent.Factory {
    @Override
    public KotlinConfirmBookingActivitySubcomponent create(KotlinConfirmBookingActivity activity) {
      Preconditions.checkNotNull(activity);
      return new KotlinConfirmBookingActivitySubcomponentImpl(activity);
    }
  }

  // Payment list subcomponent. Its view model ultimately depends on the connection detector,
  // unlike the other screens.
  private final class KotlinPaymentListActivitySubcomponentImpl implements KotlinPaymentListActivitySubcomponent {
    private KotlinPaymentListActivitySubcomponentImpl(
        KotlinPaymentListActivity activityParam) {

    }

    @Override
    public void inject(KotlinPaymentListActivity activity) {
      injectKotlinPaymentListActivity(activity);
    }

    private KotlinPaymentListActivity injectKotlinPaymentListActivity(
        KotlinPaymentListActivity instance) {
      // Injects the shared factory. Any connection detector reached through it is the single
      // cached instance.
      KotlinPaymentListActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Null-checks the activity, then builds a new payment list subcomponent per request.
  private final class KotlinPaymentListActivitySubcomponentFactory implements ActivityModule_ContributeKotlinPaymentListActivity.KotlinPaymentListActivitySubcomponent.Factory {
    @Override
    public KotlinPaymentListActivitySubcomponent create(KotlinPaymentListActivity activity) {
      Preconditions.checkNotNull(activity);
      return new KotlinPaymentListActivitySubcomponentImpl(activity);
    }
  }

  // Trip page subcomponent. It injects only the shared view model factory.
  private final class KotlinTripPageActivitySubcomponentImpl implements KotlinTripPageActivitySubcomponent {
    private KotlinTripPageActivitySubcomponentImpl(KotlinTripPageActivity activityParam) {

    }

    @Override
    public void inject(KotlinTripPageActivity activity) {
      injectKotlinTripPageActivity(activity);
    }

    private KotlinTripPageActivity injectKotlinTripPageActivity(KotlinTripPageActivity instance) {
      // Uses the same cached factory instance handed to every other activity.
      KotlinTripPageActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Null-checks and returns a new trip page subcomponent for each injection.
  private final class KotlinTripPageActivitySubcomponentFactory implements ActivityModule_ContributeKotlinTripPageActivity.KotlinTripPageActivitySubcomponent.Factory {
    @Override
    public KotlinTripPageActivitySubcomponent create(KotlinTripPageActivity activity) {
      Preconditions.checkNotNull(activity);
      return new KotlinTripPageActivitySubcomponentImpl(activity);
    }
  }

  // Split fare request subcomponent. Its activity class lives in a nested package, but it is keyed
  // by class in the dispatch map like the rest.
  private final class KotlinSplitFareRequestActivitySubcomponentImpl implements KotlinSplitFareRequestActivitySubcomponent {
    private KotlinSplitFareRequestActivitySubcomponentImpl(
        KotlinSplitFareRequestActivity activityParam) {

    }

    @Override
    public void inject(KotlinSplitFareRequestActivity activity) {
      injectKotlinSplitFareRequestActivity(activity);
    }

    private KotlinSplitFareRequestActivity injectKotlinSplitFareRequestActivity(
        KotlinSplitFareRequestActivity instance) {
      // Injects the shared factory, whose map resolves the split fare request view model class.
      KotlinSplitFareRequestActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  // Null-checks the activity, then returns a new split fare request subcomponent.
  private final class KotlinSplitFareRequestActivitySubcomponentFactory implements ActivityModule_ContributeKotlinSplitFareRequestActivity.KotlinSplitFareRequestActivitySubcomponent.Factory {
    @Override
    public KotlinSplitFareRequestActivitySubcomponent create(KotlinSplitFareRequestActivity activity) {
      Preconditions.checkNotNull(activity);
      return new KotlinSplitFareRequestActivitySubcomponentImpl(activity);
    }
  }

  // Service subcomponent. It injects session preferences rather than a view model factory, and it
  // ignores the service passed to its constructor.
  private final class BYFirebaseMessagingServiceSubcomponentImpl implements BYFirebaseMessagingServiceSubcomponent {
    private BYFirebaseMessagingServiceSubcomponentImpl(
        BYFirebaseMessagingService serviceParam) {

    }

    @Override
    public void inject(BYFirebaseMessagingService service) {
      injectBYFirebaseMessagingService(service);
    }

    private BYFirebaseMessagingService injectBYFirebaseMessagingService(
        BYFirebaseMessagingService instance) {
      // Reads the cached preferences provider, so the service sees the same `SessionPref` object
      // as every repository.
      BYFirebaseMessagingService_MembersInjector.injectSessionPref(instance, provideSessionPrefProvider.get());
      return instance;
    }
  }

  // Looked up by the service class in the dispatch map. It rejects a null service and creates a
  // new subcomponent per call.
  private final class BYFirebaseMessagingServiceSubcomponentFactory implements ServiceModule_ContributeBYFirebaseMessagingService.BYFirebaseMessagingServiceSubcomponent.Factory {
    @Override
    public BYFirebaseMessagingServiceSubcomponent create(BYFirebaseMessagingService service) {
      Preconditions.checkNotNull(service);
      return new BYFirebaseMessagingServiceSubcomponentImpl(service);
    }
  }
}
