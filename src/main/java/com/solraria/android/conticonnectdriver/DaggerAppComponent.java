package com.solraria.android.conticonnectdriver;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;

import com.solraria.android.conticonnectdriver.connection.BluetoothAdapterFactory;
import com.solraria.android.conticonnectdriver.connection.ConnectionModelFactory;
import com.solraria.android.conticonnectdriver.connection.ConnectionMonitor;
import com.solraria.android.conticonnectdriver.connection.ConnectionFactory;
import com.solraria.android.conticonnectdriver.connection.ConnectionServiceFactory;
import com.solraria.android.conticonnectdriver.connection.CpcConnection;
import com.solraria.android.conticonnectdriver.connection.CpcFactory;
import com.solraria.android.conticonnectdriver.connection.DeviceModelFactory;
import com.solraria.android.conticonnectdriver.connection.BooleanFlagAFactory;
import com.solraria.android.conticonnectdriver.connection.BooleanFlagBFactory;
import com.solraria.android.conticonnectdriver.connection.LongValueFactory;
import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.connection.ScanResultModelFactory;
import com.solraria.android.conticonnectdriver.connection.ServiceFactory;
import com.solraria.android.conticonnectdriver.connection.SessionModelFactory;
import com.solraria.android.conticonnectdriver.connection.SettingsStoreFactory;
import com.solraria.android.conticonnectdriver.connection.SharedPreferencesFactory;
import com.solraria.android.conticonnectdriver.connection.StringCacheFactory;
import com.solraria.android.conticonnectdriver.connection.StringKeyFactory;
import com.solraria.android.conticonnectdriver.connection.StringTokenFactory;
import com.solraria.android.conticonnectdriver.connection.StringValueFactory;
import com.solraria.android.conticonnectdriver.connection.BooleanFlagCFactory;
import com.solraria.android.conticonnectdriver.alert.Alert;
import com.solraria.android.conticonnectdriver.alert.AlertStore;
import com.solraria.android.conticonnectdriver.alert.DisplayMode;
import com.solraria.android.conticonnectdriver.alert.MeasurementType;
import com.solraria.android.conticonnectdriver.alert.PressureUnit;
import com.solraria.android.conticonnectdriver.alert.TemperatureUnit;
import com.solraria.android.conticonnectdriver.alert.TireIdentifier;
import com.solraria.android.conticonnectdriver.alert.TireReading;
import com.solraria.android.conticonnectdriver.ui.MainActivity;
import com.solraria.android.conticonnectdriver.ui.MainActivityInjector;
import com.solraria.android.conticonnectdriver.ui.UiProvidesFactory;
import com.solraria.android.conticonnectdriver.ui.ViewContainer;
import com.solraria.android.conticonnectdriver.ui.ViewContainerProvider;
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsFragment;
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsSheetFragment;
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsViewModel;
import com.solraria.android.conticonnectdriver.ui.alerts.PresenterFactory;
import com.solraria.android.conticonnectdriver.ui.alerts.ControllerFactory;
import com.solraria.android.conticonnectdriver.ui.alerts.StateFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.AdapterHandleProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.AdapterProxyProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.ProvidersModule;
import com.solraria.android.conticonnectdriver.ui.alerts3.DeviceStatusProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.EventStreamProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.ItemListProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.ListProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.LongValueProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.MapResultProviderFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.MiscRelayProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.ModelProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.ProvideBooleanFlowFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.ProvideBooleanSupplierFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.ProvideCpcFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.ProvideFlagFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.ProvideNavigatorFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.ProvideRouterFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.ProvideSessionFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.ProvideSetResultFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.ProvideFragmentFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.ProvideViewFactoryMapFactory;
import com.solraria.android.conticonnectdriver.ui.alerts3.RelayProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.SessionListProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.StatusStreamProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.TireServiceBinding;
import com.solraria.android.conticonnectdriver.ui.alerts3.ValidTypesProvider;
import com.solraria.android.conticonnectdriver.ui.alerts3.VehicleType;
import com.solraria.android.conticonnectdriver.ui.alerts3.VehicleView;
import com.solraria.android.conticonnectdriver.ui.alerts3.DriverProvider;
import com.solraria.android.conticonnectdriver.ui.presenter.TrailerPresenter;
import com.solraria.android.conticonnectdriver.ui.presenter.TruckFragment;
import com.solraria.android.conticonnectdriver.ui.dongleselection.DongleSelectionDialogFragment;
import com.solraria.android.conticonnectdriver.ui.dongleselection.FieldInjector;
import com.solraria.android.conticonnectdriver.ui.misc.DeviceIdentity;
import com.solraria.android.conticonnectdriver.ui.settings.DayNightPreference;
import com.solraria.android.conticonnectdriver.ui.settings.DayNightPreferenceInjector;
import com.solraria.android.conticonnectdriver.ui.settings.PressurePreference;
import com.solraria.android.conticonnectdriver.ui.settings.PressurePreferenceInjector;
import com.solraria.android.conticonnectdriver.ui.settings.SettingsActivity;
import com.solraria.android.conticonnectdriver.ui.settings.SettingsActivityInjector;
import com.solraria.android.conticonnectdriver.ui.settings.SettingsFragment;
import com.solraria.android.conticonnectdriver.ui.settings.SettingsFragmentInjector;
import com.solraria.android.conticonnectdriver.ui.settings.SystemInformationActivity;
import com.solraria.android.conticonnectdriver.ui.settings.SystemInformationActivityInjector;
import com.solraria.android.conticonnectdriver.ui.settings.TemperaturePreference;
import com.solraria.android.conticonnectdriver.ui.settings.TemperaturePreferenceInjector;
import com.solraria.android.conticonnectdriver.ui.settings.account.AccountPreferenceInjector;
import com.solraria.android.conticonnectdriver.ui.settings.account.BackendSettingsFragment;
import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdService;
import com.solraria.android.conticonnectdriver.ui.vehicle.service.CcdServiceInjector;
import com.solraria.android.cpcsdk.model.ActiveDtc;
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning;
import com.solraria.android.cpcsdk.model.LearningState;
import com.solraria.android.cpcsdk.model.SystemState;
import com.solraria.android.cpcsdk.model.TireMileageData;
import com.google.common.collect.Multimap;
import com.squareup.coordinators.Coordinator;
import com.squareup.coordinators.CoordinatorProvider;
import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

/**
 * Builds the app-level object graph. A binding wrapped in DoubleCheck is created on its first
 * get() and then shared. Every injected screen, preference and ServiceComponentImpl therefore sees
 * the same settings values and the same CpcConnection.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<com.f2prateek.rx.preferences2.Preference<DisplayMode>> connectionStateProvider;

  private Provider<ViewContainer> viewModelFactoryProvider;

  private Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<String>> addressProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> pressureUnitProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<bluetooth.link.LinkController> clientProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<Long>> timeoutProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<String>> regionProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<String>> nameProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<String>> languageProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> tempProvider;

  private Provider<CpcConnection> vehicleProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> typeProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<Boolean>> enabledProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<Boolean>> flagProvider;

  private Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> storeProvider;

  private Provider<Application> applicationProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<Boolean>> supportedProvider;

  /**
   * Modules come from Builder.build, which has already rejected a missing AppModule and filled in
   * defaults for the others.
   */
  private DaggerAppComponent(AppModule appModuleParam, ViewContainerProvider uiModuleParam,
      CpcFactory vehicleModuleParam, com.solraria.android.conticonnectdriver.connection.AppModule dataModuleParam) {

    initialize(appModuleParam, uiModuleParam, vehicleModuleParam, dataModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters. Each create() receives the field's current value, so a provider used
   * below must be assigned above it, or it is passed in as null. For example: applicationProvider,
   * then preferencesProvider, then storeProvider. Most setting values then take storeProvider
   * together with applicationProvider.
   */
  private void initialize(final AppModule appModuleParam, final ViewContainerProvider uiModuleParam,
      final CpcFactory vehicleModuleParam,
      final com.solraria.android.conticonnectdriver.connection.AppModule dataModuleParam) {

    this.applicationProvider = DoubleCheck.provider(ApplicationFactory.create(appModuleParam));
    this.preferencesProvider = DoubleCheck
        .provider(SharedPreferencesFactory.create(dataModuleParam, applicationProvider));
    this.storeProvider = DoubleCheck
        .provider(SettingsStoreFactory.create(dataModuleParam, preferencesProvider));
    this.connectionStateProvider = DoubleCheck.provider(ConnectionModelFactory
        .create(dataModuleParam, storeProvider, applicationProvider));
    // Depends only on the UI module and nothing here reads it, so its position in this list is
    // free.
    this.viewModelFactoryProvider = DoubleCheck
        .provider(UiProvidesFactory.create(uiModuleParam));
    this.tempProvider = DoubleCheck.provider(
        ScanResultModelFactory.create(dataModuleParam, storeProvider, applicationProvider));
    this.pressureUnitProvider = DoubleCheck.provider(DeviceModelFactory
        .create(dataModuleParam, storeProvider, applicationProvider));
    this.bluetoothAdapterProvider = DoubleCheck
        .provider(BluetoothAdapterFactory.create(dataModuleParam));
    // Must come before vehicleProvider, which receives it as an argument.
    this.addressProvider =
        DoubleCheck.provider(
            StringCacheFactory.create(
                dataModuleParam, storeProvider, applicationProvider));
    // Also an input of vehicleProvider, so it must stay above that assignment.
    this.clientProvider = DoubleCheck.provider(ServiceFactory.create(vehicleModuleParam));
    // The app's single CpcConnection. The settings screens, the system-information screen and
    // every service subcomponent get this same instance.
    this.vehicleProvider = DoubleCheck.provider(ConnectionServiceFactory
        .create(dataModuleParam, applicationProvider, clientProvider, addressProvider));
    this.nameProvider =
        DoubleCheck.provider(
            StringValueFactory.create(
                dataModuleParam, storeProvider, applicationProvider));
    this.enabledProvider =
        DoubleCheck.provider(
            BooleanFlagAFactory.create(
                dataModuleParam, storeProvider, applicationProvider));
    this.flagProvider =
        DoubleCheck.provider(
            BooleanFlagBFactory.create(
                dataModuleParam, storeProvider, applicationProvider));
    this.languageProvider =
        DoubleCheck.provider(
            StringKeyFactory.create(
                dataModuleParam, storeProvider, applicationProvider));
    this.regionProvider =
        DoubleCheck.provider(
            StringTokenFactory.create(
                dataModuleParam, storeProvider, applicationProvider));
    this.timeoutProvider =
        DoubleCheck.provider(
            LongValueFactory.create(
                dataModuleParam, storeProvider, applicationProvider));
    this.typeProvider =
        DoubleCheck.provider(
            SessionModelFactory.create(
                dataModuleParam, storeProvider, applicationProvider));
    this.supportedProvider =
        DoubleCheck.provider(
            BooleanFlagCFactory.create(
                dataModuleParam, storeProvider, applicationProvider));
  }

  @Override
  public void injectApp(CpcConnectApp app) {
    injectCpcConnectApp(app);
  }

  @Override
  public void injectAlertsFragment(DongleSelectionDialogFragment fragment) {
    injectDongleSelectionDialogFragment(fragment);
  }

  @Override
  public void injectDayNightPreference(DayNightPreference preference) {
    injectDayNightPreference2(preference);
  }

  @Override
  public void injectSystemInformationActivity(SystemInformationActivity activity) {
    injectSystemInformationActivity2(activity);
  }

  @Override
  public void injectSettingsActivity(SettingsActivity activity) {
    injectSettingsActivity2(activity);
  }

  /**
   * Every call builds a new subcomponent with its own cached streams, while app-level bindings
   * stay shared. A null module throws NullPointerException.
   */
  @Override
  public TireServiceBinding createPresenter(ProvidersModule module) {
    Preconditions.checkNotNull(module);
    return new ServiceComponentImpl(module);
  }

  @Override
  public void injectMainActivity(MainActivity activity) {
    injectMainActivity2(activity);
  }

  @Override
  public void injectSettingsFragment(SettingsFragment fragment) {
    injectSettingsFragment2(fragment);
  }

  @Override
  public void injectPreferenceFragment(BackendSettingsFragment fragment) {
    injectBackendSettingsFragment(fragment);
  }

  @Override
  public void injectPressurePreference(PressurePreference preference) {
    injectPressurePreference2(preference);
  }

  @Override
  public void injectTemperaturePreference(TemperaturePreference preference) {
    injectTemperaturePreference2(preference);
  }

  /**
   * connectionStateProvider is cached, so the app and every screen below that injects it hold one
   * object.
   */
  private CpcConnectApp injectCpcConnectApp(CpcConnectApp instance) {
    AppMembersInjector.injectStateProvider(instance, connectionStateProvider.get());
    return instance;
  }

  private DongleSelectionDialogFragment injectDongleSelectionDialogFragment(DongleSelectionDialogFragment instance) {
    FieldInjector.setBluetoothAdapter(instance, bluetoothAdapterProvider.get());
    FieldInjector.setSelectedAddressStore(instance, addressProvider.get());
    return instance;
  }

  private DayNightPreference injectDayNightPreference2(DayNightPreference instance) {
    DayNightPreferenceInjector.injectDayNightMode(instance, connectionStateProvider.get());
    return instance;
  }

  private SystemInformationActivity injectSystemInformationActivity2(SystemInformationActivity instance) {
    SystemInformationActivityInjector.injectRxContiPressureCheck(instance, vehicleProvider.get());
    return instance;
  }

  private SettingsActivity injectSettingsActivity2(SettingsActivity instance) {
    SettingsActivityInjector.injectDayNightMode(instance, connectionStateProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity2(MainActivity instance) {
    MainActivityInjector.injectProvider(instance, connectionStateProvider.get());
    MainActivityInjector.injectDispatcher(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
    SettingsFragmentInjector.injectRxContiPressureCheck(instance, vehicleProvider.get());
    return instance;
  }

  /**
   * Each of these seven values is the same cached instance that CcdService receives in
   * injectCcdService.
   */
  private BackendSettingsFragment injectBackendSettingsFragment(BackendSettingsFragment instance) {
    AccountPreferenceInjector.injectCurrentOtp(instance, nameProvider.get());
    AccountPreferenceInjector.injectLiveEnabled(instance, enabledProvider.get());
    AccountPreferenceInjector.injectLiveLocationEnabled(instance, flagProvider.get());
    AccountPreferenceInjector.injectRxContiPressureCheck(instance, vehicleProvider.get());
    AccountPreferenceInjector.injectVehicleCustomerVehicleId(instance, languageProvider.get());
    AccountPreferenceInjector.injectVehicleLicensePlate(instance, regionProvider.get());
    AccountPreferenceInjector.injectDataTransmissionTimestamp(instance, timeoutProvider.get());
    return instance;
  }

  private TemperaturePreference injectTemperaturePreference2(TemperaturePreference instance) {
    TemperaturePreferenceInjector.injectTemperatureUnit(instance, tempProvider.get());
    return instance;
  }

  private PressurePreference injectPressurePreference2(PressurePreference instance) {
    PressurePreferenceInjector.injectPressureUnit(instance, pressureUnitProvider.get());
    return instance;
  }

  /**
   * Only AppModule is required. The other three modules default to new instances made with their
   * no-arg constructors.
   */
  public static final class Builder {
    private AppModule appModule;

    private ViewContainerProvider uiModule;

    private CpcFactory vehicleModule;

    private com.solraria.android.conticonnectdriver.connection.AppModule dataModule;

    private Builder() {
    }

    public AppComponent build() {
      // Throws IllegalStateException when setAppModule was never called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (uiModule == null) {
        this.uiModule = new ViewContainerProvider();
      }
      if (vehicleModule == null) {
        this.vehicleModule = new CpcFactory();
      }
      if (dataModule == null) {
        this.dataModule = new com.solraria.android.conticonnectdriver.connection.AppModule();
      }
      return new DaggerAppComponent(appModule, uiModule, vehicleModule, dataModule);
    }

    public Builder setAppModule(AppModule appModule) {
      // Rejects null immediately rather than at build time.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Subcomponent for one service binding. Its DoubleCheck providers are cached per instance. It
   * reads app-level providers through DaggerAppComponent.this; the outer constructor finishes
   * initializing these before createPresenter can be called.
   */
  private final class ServiceComponentImpl implements TireServiceBinding {
    private Provider<com.jakewharton.rxrelay2.PublishRelay<Long>> refreshIntervalProvider;

    private Provider<Flowable<List<TireMileageData>>> vehicleListProvider;

    private Provider<Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> statusProvider;

    private Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> connectedProvider;

    private Provider<ConnectionMonitor> connectionProvider;

    private Provider<Flowable<Result<AlertStore>>> alertStoreProvider;

    private Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> alertMapProvider;

    private Provider<Flowable<Set<Alert>>> alertsProvider;

    private Provider<Flowable<ActiveDtc>> driverProvider;

    private Provider<Flowable<Result<Set<Alert>>>> alertSetProvider;

    private Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> messageProvider;

    private Provider<Flowable<LearningState>> learningStateProvider;

    private Provider<Flowable<Boolean>> rangeProvider;

    private Provider<Flowable<SystemState>> deviceProvider;

    private Provider<Flowable<Boolean>> newStateProvider;

    private Provider<Flowable<AutomaticTrailerLearning>> trailerLearningProvider;

    private Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> eventProvider;

    private Provider<Flowable<List<TireReading>>> readingListProvider;

    private Provider<Flowable<List<TireReading>>> readingItemListProvider;

    private Provider<AlertsViewModel> vehicleViewModelProvider;

    private Provider<AlertsSheetFragment> alertsSheetProvider;

    private Provider<Coordinator> horizontalContentProvider;

    private Provider<CoordinatorProvider> sessionProvider;

    private Provider<AlertsFragment> alertsFragmentProvider;

    private Provider<Coordinator> verticalContentProvider;

    private Provider<TrailerPresenter> trailerProvider;

    private Provider<Coordinator> trailerContentProvider;

    private Provider<TruckFragment> truckProvider;

    private Provider<Coordinator> truckContentProvider;

    private Provider<VehicleView> vehicleScreenProvider;

    private Provider<Coordinator> vehicleContentProvider;

    private Provider<Map<Integer, Provider<Coordinator>>> contentFactoriesProvider;

    private ServiceComponentImpl(ProvidersModule module) {
      initialize(module);
    }

    /**
     * Follows the same ordering rule as the outer initialize, except sessionProvider, which is
     * used before it has a real delegate.
     */
    private void initialize(final ProvidersModule module) {
      this.refreshIntervalProvider = DoubleCheck.provider(LongValueProvider.create(module));
      // Not wrapped in DoubleCheck, so each get() creates a new ConnectionMonitor. Its only
      // consumer is the cached statusProvider, so each subcomponent ends up with one monitor.
      this.connectionProvider = ConnectionFactory.create(
          DaggerAppComponent.this.vehicleProvider, refreshIntervalProvider,
          DaggerAppComponent.this.bluetoothAdapterProvider);
      this.statusProvider = DoubleCheck.provider(EventStreamProvider.create(module,
          connectionProvider));
      this.connectedProvider =
          DoubleCheck.provider(ProvideBooleanSupplierFactory.create(module));
      // Built from statusProvider and connectedProvider. The alert set, alert map, reading lists,
      // view models and both presenters all read this one cached store.
      this.alertStoreProvider =
          DoubleCheck.provider(
              StatusStreamProvider.create(
                  module, statusProvider, connectedProvider));
      this.alertsProvider =
          DoubleCheck.provider(
              ValidTypesProvider.create(
                  module, alertStoreProvider));
      // Needs both the store and the alert set derived from it, so it must follow alertsProvider.
      this.alertMapProvider =
          DoubleCheck.provider(
              MapResultProviderFactory.create(
                  module, alertStoreProvider, alertsProvider));
      this.driverProvider = DoubleCheck
          .provider(ModelProvider.create(module, statusProvider));
      this.alertSetProvider =
          DoubleCheck.provider(
              ProvideSetResultFactory.create(
                  module, alertMapProvider, driverProvider));
      this.messageProvider = DoubleCheck.provider(MiscRelayProvider.create(module));
      this.eventProvider = DoubleCheck.provider(RelayProvider.create(module));
      // Cached, so the sheet and the fragment built below share one AlertsViewModel.
      this.vehicleViewModelProvider = DoubleCheck
          .provider(
              StateFactory.create(
                  alertSetProvider, alertStoreProvider, messageProvider, eventProvider));
      // Unscoped: every get() creates a new fragment. The same holds for alertsFragmentProvider.
      this.alertsSheetProvider = PresenterFactory.create(vehicleViewModelProvider);
      this.horizontalContentProvider = ProvideRouterFactory.create(alertsSheetProvider);
      this.alertsFragmentProvider = ControllerFactory.create(vehicleViewModelProvider);
      this.verticalContentProvider = ProvideNavigatorFactory.create(alertsFragmentProvider);
      // Resolved below, once the content factory map that depends on it has been built.
      this.sessionProvider = new DelegateFactory<>();
      this.learningStateProvider = DoubleCheck
          .provider(ProvideCpcFactory.create(module, DaggerAppComponent.this.vehicleProvider));
      this.deviceProvider =
          DoubleCheck
              .provider(DeviceStatusProvider.create(
                  module, statusProvider));
      this.newStateProvider =
          DoubleCheck.provider(
              ProvideBooleanFlowFactory.create(module, statusProvider));
      this.rangeProvider = DoubleCheck
          .provider(ProvideFlagFactory.create(module, statusProvider));
      // Unscoped, so each get() makes a new VehicleViewModel. It receives sessionProvider while
      // that is still an unset delegate. This only works as long as nothing calls get() before
      // setDelegate below.
      this.vehicleScreenProvider = DriverProvider.create(
          DaggerAppComponent.this.bluetoothAdapterProvider, sessionProvider,
          DaggerAppComponent.this.typeProvider, messageProvider, eventProvider,
          alertSetProvider, alertStoreProvider, learningStateProvider, deviceProvider,
          connectedProvider, newStateProvider, rangeProvider,
          DaggerAppComponent.this.supportedProvider, DaggerAppComponent.this.tempProvider,
          DaggerAppComponent.this.pressureUnitProvider, DaggerAppComponent.this.applicationProvider);
      this.vehicleContentProvider = ProvideFragmentFactory.create(vehicleScreenProvider);
      this.readingListProvider =
          DoubleCheck.provider(
              ListProvider.create(module, alertStoreProvider));
      this.readingItemListProvider =
          DoubleCheck.provider(
              ItemListProvider.create(
                  module, alertStoreProvider));
      this.trailerLearningProvider =
          DoubleCheck.provider(
              ProvideSessionFactory.create(
                  module, statusProvider));
      // trailerProvider and truckProvider are not DoubleCheck-wrapped, so each get() builds a new
      // presenter over the shared cached streams.
      this.trailerProvider = com.solraria.android.conticonnectdriver.ui.presenter.PresenterFactory.create(
          readingItemListProvider, readingListProvider, DaggerAppComponent.this.typeProvider,
          alertMapProvider, messageProvider, DaggerAppComponent.this.pressureUnitProvider,
          DaggerAppComponent.this.tempProvider, trailerLearningProvider);
      this.trailerContentProvider = AdapterProxyProvider.create(trailerProvider);
      this.truckProvider = com.solraria.android.conticonnectdriver.ui.presenter.ConnectionFactory.create(
          alertStoreProvider, alertMapProvider, DaggerAppComponent.this.typeProvider,
          messageProvider, DaggerAppComponent.this.pressureUnitProvider,
          DaggerAppComponent.this.tempProvider);
      this.truckContentProvider = AdapterHandleProvider.create(truckProvider);
      // The size hint 5 equals the number of entries put below. Each key is a view id mapped to
      // the content factory for that view.
      MapProviderFactory.Builder<Integer, Coordinator> mapBuilder = MapProviderFactory.builder(5);
      mapBuilder.put(R.id.vehicle_content_horizontal, verticalContentProvider);
      mapBuilder.put(R.id.vehicle_content_vertical, horizontalContentProvider);
      mapBuilder.put(R.id.vehicle, vehicleContentProvider);
      mapBuilder.put(R.id.trailer, trailerContentProvider);
      mapBuilder.put(R.id.truck, truckContentProvider);
      this.contentFactoriesProvider = mapBuilder.build();
      // Closes the cycle: sessionProvider needs the content map, the map needs
      // vehicleContentProvider, that needs vehicleScreenProvider, and that needs sessionProvider.
      // From here on, get() returns one cached session.
      DelegateFactory.setDelegate(sessionProvider, DoubleCheck.provider(
          ProvideViewFactoryMapFactory.create(module, contentFactoriesProvider)));
      // Read only by injectCcdService, so it can be built last.
      this.vehicleListProvider = DoubleCheck
          .provider(SessionListProvider.create(module, DaggerAppComponent.this.vehicleProvider));
    }

    @Override
    public void attachService(CcdService service) {
      injectCcdService(service);
    }

    /**
     * Returns the same instance on every call, created on first use.
     */
    @Override
    public CoordinatorProvider getSession() {
      return sessionProvider.get();
    }

    /**
     * Pulling these values forces the cached streams into existence. The first injection therefore
     * creates statusProvider's ConnectionMonitor and the whole alert chain. Names such as
     * addressProvider, nameProvider and supportedProvider resolve to the outer component's fields,
     * so the service shares those values with the screens injected above.
     */
    private CcdService injectCcdService(CcdService instance) {
      CcdServiceInjector.injectSessionState(instance, alertSetProvider.get());
      CcdServiceInjector.injectDeviceInfo(instance, trailerLearningProvider.get());
      CcdServiceInjector.injectDeviceId(instance, addressProvider.get());
      CcdServiceInjector.injectMode(instance, learningStateProvider.get());
      CcdServiceInjector.injectVersion(instance, nameProvider.get());
      CcdServiceInjector.injectTimeout(instance, timeoutProvider.get());
      CcdServiceInjector.injectEnabled(instance, enabledProvider.get());
      CcdServiceInjector.injectFlag(instance, flagProvider.get());
      CcdServiceInjector.injectStatus(instance, statusProvider.get());
      CcdServiceInjector.injectConnected(instance, rangeProvider.get());
      CcdServiceInjector.injectCounter(instance, refreshIntervalProvider.get());
      CcdServiceInjector.injectContext(instance, DaggerAppComponent.this.vehicleProvider.get());
      CcdServiceInjector.injectSupported(instance, supportedProvider.get());
      CcdServiceInjector.injectConfig(instance, deviceProvider.get());
      CcdServiceInjector.injectVehicles(instance, vehicleListProvider.get());
      CcdServiceInjector.injectLabel(instance, languageProvider.get());
      CcdServiceInjector.injectModel(instance, regionProvider.get());
      CcdServiceInjector.injectData(instance, alertStoreProvider.get());
      return instance;
    }
  }
}
