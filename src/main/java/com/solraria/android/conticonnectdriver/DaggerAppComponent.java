/*
 * Builds and holds the app's dependency graph. Builder collects the modules, initialize wraps each
 * app-wide factory in DoubleCheck so every value is created on its first get() and then reused,
 * and the inject methods copy those cached values into the app, activities, fragments and
 * preferences. createPresenter opens a nested ServiceComponentImpl per call, which adds its own
 * cached streams, relays and screen coordinators on top of the outer values it reads through
 * DaggerAppComponent.this. Inside that nested graph, a cycle between the coordinator provider and
 * the vehicle screen is closed with a DelegateFactory filled at the end of its initialize.
 */
package com.solraria.android.conticonnectdriver;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;

import com.solraria.android.conticonnectdriver.connection.BluetoothAdapterFactory;
import com.solraria.android.conticonnectdriver.connection.DayNightModePrefFactory;
import com.solraria.android.conticonnectdriver.connection.ConnectionMonitor;
import com.solraria.android.conticonnectdriver.connection.ConnectionMonitorFactory;
import com.solraria.android.conticonnectdriver.connection.CpcConnectionFactory;
import com.solraria.android.conticonnectdriver.connection.CpcConnection;
import com.solraria.android.conticonnectdriver.connection.CpcFactory;
import com.solraria.android.conticonnectdriver.connection.PressureUnitPrefFactory;
import com.solraria.android.conticonnectdriver.connection.LiveVehiclePrefFactory;
import com.solraria.android.conticonnectdriver.connection.LiveLocationPrefFactory;
import com.solraria.android.conticonnectdriver.connection.LiveTimestampPrefFactory;
import com.solraria.android.conticonnectdriver.connection.Result;
import com.solraria.android.conticonnectdriver.connection.TemperatureUnitPrefFactory;
import com.solraria.android.conticonnectdriver.connection.LinkControllerFactory;
import com.solraria.android.conticonnectdriver.connection.TireDisplayModePrefFactory;
import com.solraria.android.conticonnectdriver.connection.RxSharedPreferencesFactory;
import com.solraria.android.conticonnectdriver.connection.SharedPreferencesFactory;
import com.solraria.android.conticonnectdriver.connection.BluetoothDevicePrefFactory;
import com.solraria.android.conticonnectdriver.connection.LiveVehicleCvidPrefFactory;
import com.solraria.android.conticonnectdriver.connection.LiveVehicleLpPrefFactory;
import com.solraria.android.conticonnectdriver.connection.OtpPrefFactory;
import com.solraria.android.conticonnectdriver.connection.RootDetectedPrefFactory;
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
import com.solraria.android.conticonnectdriver.ui.ViewContainerFactory;
import com.solraria.android.conticonnectdriver.ui.ViewContainer;
import com.solraria.android.conticonnectdriver.ui.ViewContainerProvider;
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsFragment;
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsSheetFragment;
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsViewModel;
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsSheetFragmentFactory;
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsFragmentFactory;
import com.solraria.android.conticonnectdriver.ui.alerts.AlertsViewModelFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.TruckCoordinatorFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.TrailerCoordinatorFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.ProvidersModule;
import com.solraria.android.conticonnectdriver.ui.vehicle.SystemStateStreamFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.MessageStreamFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.UnmatchedTireListFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.TireListStreamFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.LongRelayFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.MergedAlertsFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.SelectionRelayFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.ActiveDtcStreamFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.AtlStreamFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.BooleanRelayFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.CpcEventStreamFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.NoTtmMountedStreamFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.AlertsFragmentCoordinatorFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.AlertsSheetCoordinatorFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.TrailerLearningStreamFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.AlertSetsFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.VehicleViewCoordinatorFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.CoordinatorProviderFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.VehicleTabRelayFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.TtmDataStreamFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.TireMapStreamFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.TireServiceBinding;
import com.solraria.android.conticonnectdriver.ui.vehicle.TimedAlertSetsFactory;
import com.solraria.android.conticonnectdriver.ui.vehicle.VehicleType;
import com.solraria.android.conticonnectdriver.ui.vehicle.VehicleView;
import com.solraria.android.conticonnectdriver.ui.vehicle.VehicleViewFactory;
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
 * Outer fields are written only by initialize and read both by the inject helpers here and by
 * ServiceComponentImpl, so changing a binding here changes it for every session as well as for the
 * screens.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<com.f2prateek.rx.preferences2.Preference<DisplayMode>> dayNightModeProvider;

  private Provider<ViewContainer> viewContainerProvider;

  private Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<String>> bluetoothDeviceProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<PressureUnit>> pressureUnitProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<bluetooth.link.LinkController> linkControllerProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<Long>> liveTimestampProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<String>> liveVehicleLpProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<String>> otpProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<String>> liveVehicleCvidProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<TemperatureUnit>> temperatureUnitProvider;

  /**
   * One connection per component, handed to the system information, settings and backend settings
   * screens and to every service session, including each session's connection monitor and event
   * streams.
   */
  private Provider<CpcConnection> cpcConnectionProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<MeasurementType>> tireDisplayModeProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<Boolean>> liveVehicleProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<Boolean>> liveLocationProvider;

  private Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> rxPreferencesProvider;

  /**
   * Read by the SharedPreferences factory, every preference factory, the connection factory and,
   * in each session, by VehicleView.
   */
  private Provider<Application> applicationProvider;

  private Provider<com.f2prateek.rx.preferences2.Preference<Boolean>> rootDetectedProvider;

  /**
   * Private, so instances come only from Builder.build, which has already replaced missing modules
   * with defaults before this runs.
   */
  private DaggerAppComponent(AppModule appModuleParam, ViewContainerProvider uiModuleParam,
      CpcFactory vehicleModuleParam, com.solraria.android.conticonnectdriver.connection.AppModule dataModuleParam) {

    initialize(appModuleParam, uiModuleParam, vehicleModuleParam, dataModuleParam);

  }

  /**
   * Entry point; setAppModule must be called on the returned Builder before build, or build
   * throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters. Each create() receives the field's current value, so a provider used
   * below must be assigned above it, or it is passed in as null. For example: applicationProvider,
   * then preferencesProvider, then rxPreferencesProvider. Most setting values then take rxPreferencesProvider
   * together with applicationProvider.
   */
  private void initialize(final AppModule appModuleParam, final ViewContainerProvider uiModuleParam,
      final CpcFactory vehicleModuleParam,
      final com.solraria.android.conticonnectdriver.connection.AppModule dataModuleParam) {

    // Must be first: it is an argument to the SharedPreferences factory, to every preference
    // factory below and to the connection factory.
    this.applicationProvider = DoubleCheck.provider(ApplicationFactory.create(appModuleParam));
    // Its only reader is rxPreferencesProvider, so every preference below is stored through this
    // one SharedPreferences instance.
    this.preferencesProvider = DoubleCheck
        .provider(SharedPreferencesFactory.create(dataModuleParam, applicationProvider));
    this.rxPreferencesProvider = DoubleCheck
        .provider(RxSharedPreferencesFactory.create(dataModuleParam, preferencesProvider));
    this.dayNightModeProvider = DoubleCheck.provider(DayNightModePrefFactory
        .create(dataModuleParam, rxPreferencesProvider, applicationProvider));
    // Depends only on uiModule, so its place in this order is free; MainActivity is its only
    // consumer.
    this.viewContainerProvider = DoubleCheck
        .provider(ViewContainerFactory.create(uiModuleParam));
    // Temperature and pressure units are read by their preference screens and, in each session, by
    // VehicleView and the trailer and truck presenters, so a unit change made in settings goes
    // through the same preference objects those views hold.
    this.temperatureUnitProvider = DoubleCheck.provider(
        TemperatureUnitPrefFactory.create(dataModuleParam, rxPreferencesProvider, applicationProvider));
    this.pressureUnitProvider = DoubleCheck.provider(PressureUnitPrefFactory
        .create(dataModuleParam, rxPreferencesProvider, applicationProvider));
    // Needs only the data module; it is used by the dongle selection dialog, by each session's
    // connection monitor and by VehicleView.
    this.bluetoothAdapterProvider = DoubleCheck
        .provider(BluetoothAdapterFactory.create(dataModuleParam));
    // Must come before cpcConnectionProvider, which receives it as an argument.
    this.bluetoothDeviceProvider =
        DoubleCheck.provider(
            BluetoothDevicePrefFactory.create(
                dataModuleParam, rxPreferencesProvider, applicationProvider));
    // Also an input of cpcConnectionProvider, so it must stay above that assignment.
    this.linkControllerProvider = DoubleCheck.provider(LinkControllerFactory.create(vehicleModuleParam));
    // Cached, so every screen and session that asks for the connection receives one instance,
    // built from the cached link controller and stored-device preference assigned above.
    this.cpcConnectionProvider = DoubleCheck.provider(CpcConnectionFactory
        .create(dataModuleParam, applicationProvider, linkControllerProvider, bluetoothDeviceProvider));
    // The otp, live vehicle, live location, vehicle id, plate and timestamp preferences here and
    // below each feed both the backend settings screen and every service session, so edits made in
    // settings reach the service through the same objects.
    this.otpProvider =
        DoubleCheck.provider(
            OtpPrefFactory.create(
                dataModuleParam, rxPreferencesProvider, applicationProvider));
    this.liveVehicleProvider =
        DoubleCheck.provider(
            LiveVehiclePrefFactory.create(
                dataModuleParam, rxPreferencesProvider, applicationProvider));
    this.liveLocationProvider =
        DoubleCheck.provider(
            LiveLocationPrefFactory.create(
                dataModuleParam, rxPreferencesProvider, applicationProvider));
    this.liveVehicleCvidProvider =
        DoubleCheck.provider(
            LiveVehicleCvidPrefFactory.create(
                dataModuleParam, rxPreferencesProvider, applicationProvider));
    this.liveVehicleLpProvider =
        DoubleCheck.provider(
            LiveVehicleLpPrefFactory.create(
                dataModuleParam, rxPreferencesProvider, applicationProvider));
    this.liveTimestampProvider =
        DoubleCheck.provider(
            LiveTimestampPrefFactory.create(
                dataModuleParam, rxPreferencesProvider, applicationProvider));
    // Read by VehicleView and by the trailer and truck presenters of each session.
    this.tireDisplayModeProvider =
        DoubleCheck.provider(
            TireDisplayModePrefFactory.create(
                dataModuleParam, rxPreferencesProvider, applicationProvider));
    // Read by VehicleView and, as the root-detected flag, by the service.
    this.rootDetectedProvider =
        DoubleCheck.provider(
            RootDetectedPrefFactory.create(
                dataModuleParam, rxPreferencesProvider, applicationProvider));
  }

  /**
   * Each public inject method forwards to a private helper that sets fields on the given instance
   * and returns it; the returned value is dropped here.
   */
  @Override
  public void injectApp(CpcConnectApp app) {
    injectCpcConnectApp(app);
  }

  @Override
  public void injectDongleSelectionDialogFragment(DongleSelectionDialogFragment fragment) {
    injectDongleSelectionDialogFragment2(fragment);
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
   * Each call builds a new ServiceComponentImpl, so sessions do not share relays, message streams
   * or alert stores, while outer values such as the connection and preferences stay shared.
   */
  @Override
  public TireServiceBinding createPresenter(ProvidersModule module) {
    // Fails with NullPointerException for a null module before any session wiring starts.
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
  public void injectBackendSettingsFragment(BackendSettingsFragment fragment) {
    injectBackendSettingsFragment2(fragment);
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
   * dayNightModeProvider is cached, so the app and every screen below that injects it hold one
   * object.
   */
  private CpcConnectApp injectCpcConnectApp(CpcConnectApp instance) {
    AppMembersInjector.injectDayNightMode(instance, dayNightModeProvider.get());
    return instance;
  }

  /**
   * bluetoothDeviceProvider is cached, so the address store set here is the same preference object
   * the service receives and the one the connection factory was given the provider for.
   */
  private DongleSelectionDialogFragment injectDongleSelectionDialogFragment2(DongleSelectionDialogFragment instance) {
    FieldInjector.setBluetoothAdapter(instance, bluetoothAdapterProvider.get());
    FieldInjector.setSelectedAddressStore(instance, bluetoothDeviceProvider.get());
    return instance;
  }

  private DayNightPreference injectDayNightPreference2(DayNightPreference instance) {
    DayNightPreferenceInjector.injectDayNightMode(instance, dayNightModeProvider.get());
    return instance;
  }

  /**
   * Whichever screen or session first calls cpcConnectionProvider.get() creates the connection;
   * every later caller, including this one, receives that same instance.
   */
  private SystemInformationActivity injectSystemInformationActivity2(SystemInformationActivity instance) {
    SystemInformationActivityInjector.injectRxContiPressureCheck(instance, cpcConnectionProvider.get());
    return instance;
  }

  private SettingsActivity injectSettingsActivity2(SettingsActivity instance) {
    SettingsActivityInjector.injectDayNightMode(instance, dayNightModeProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity2(MainActivity instance) {
    MainActivityInjector.injectDayNightMode(instance, dayNightModeProvider.get());
    // ViewContainer is cached, so each MainActivity instance injected over the component's life
    // receives the same container object.
    MainActivityInjector.injectViewContainer(instance, viewContainerProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
    SettingsFragmentInjector.injectRxContiPressureCheck(instance, cpcConnectionProvider.get());
    return instance;
  }

  private BackendSettingsFragment injectBackendSettingsFragment2(BackendSettingsFragment instance) {
    AccountPreferenceInjector.injectCurrentOtp(instance, otpProvider.get());
    AccountPreferenceInjector.injectLiveEnabled(instance, liveVehicleProvider.get());
    AccountPreferenceInjector.injectLiveLocationEnabled(instance, liveLocationProvider.get());
    AccountPreferenceInjector.injectRxContiPressureCheck(instance, cpcConnectionProvider.get());
    AccountPreferenceInjector.injectVehicleCustomerVehicleId(instance, liveVehicleCvidProvider.get());
    AccountPreferenceInjector.injectVehicleLicensePlate(instance, liveVehicleLpProvider.get());
    AccountPreferenceInjector.injectDataTransmissionTimestamp(instance, liveTimestampProvider.get());
    return instance;
  }

  private TemperaturePreference injectTemperaturePreference2(TemperaturePreference instance) {
    TemperaturePreferenceInjector.injectTemperatureUnit(instance, temperatureUnitProvider.get());
    return instance;
  }

  private PressurePreference injectPressurePreference2(PressurePreference instance) {
    PressurePreferenceInjector.injectPressureUnit(instance, pressureUnitProvider.get());
    return instance;
  }

  /**
   * Only appModule has a setter, so the other three modules are always filled with default
   * instances in build.
   */
  public static final class Builder {
    private AppModule appModule;

    private ViewContainerProvider uiModule;

    private CpcFactory vehicleModule;

    private com.solraria.android.conticonnectdriver.connection.AppModule dataModule;

    private Builder() {
    }

    public AppComponent build() {
      // Throws IllegalStateException naming AppModule if setAppModule was never called.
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
      // Hands the four modules to the private constructor, which runs initialize immediately.
      return new DaggerAppComponent(appModule, uiModule, vehicleModule, dataModule);
    }

    public Builder setAppModule(AppModule appModule) {
      // A null module fails here with NullPointerException, at set time rather than in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * One session graph per instance: its DoubleCheck fields cache per instance, while providers
   * read through DaggerAppComponent.this are shared by all instances.
   */
  private final class ServiceComponentImpl implements TireServiceBinding {
    private Provider<com.jakewharton.rxrelay2.PublishRelay<Long>> retryProvider;

    private Provider<Flowable<List<TireMileageData>>> ttmData2ListProvider;

    private Provider<Flowable<Result<tpms.sdk.bluetooth.link.bus.BusMessage>>> messagesProvider;

    private Provider<com.jakewharton.rxrelay2.PublishRelay<Boolean>> isAliveProvider;

    private Provider<ConnectionMonitor> connectionMonitorProvider;

    private Provider<Flowable<Result<AlertStore>>> alertStoreProvider;

    private Provider<Flowable<Result<Multimap<TireIdentifier, Alert>>>> alertMapProvider;

    private Provider<Flowable<Set<Alert>>> timedAlertsProvider;

    private Provider<Flowable<ActiveDtc>> activeDtcProvider;

    private Provider<Flowable<Result<Set<Alert>>>> alertSetProvider;

    private Provider<com.jakewharton.rxrelay2.BehaviorRelay<DeviceIdentity>> selectedTireProvider;

    private Provider<Flowable<LearningState>> cpcEventsProvider;

    private Provider<Flowable<Boolean>> reducedCanProvider;

    private Provider<Flowable<SystemState>> systemStateProvider;

    private Provider<Flowable<Boolean>> atlProvider;

    private Provider<Flowable<AutomaticTrailerLearning>> trailerLearningProvider;

    private Provider<com.jakewharton.rxrelay2.BehaviorRelay<VehicleType>> selectedTabProvider;

    private Provider<Flowable<List<TireReading>>> tireListProvider;

    private Provider<Flowable<List<TireReading>>> unmatchedTireListProvider;

    private Provider<AlertsViewModel> alertsViewModelProvider;

    private Provider<AlertsSheetFragment> alertsSheetProvider;

    private Provider<Coordinator> alertsSheetContentProvider;

    private Provider<CoordinatorProvider> coordinatorProvider;

    private Provider<AlertsFragment> alertsFragmentProvider;

    private Provider<Coordinator> alertsFragmentContentProvider;

    private Provider<TrailerPresenter> trailerProvider;

    private Provider<Coordinator> trailerContentProvider;

    private Provider<TruckFragment> truckProvider;

    private Provider<Coordinator> truckContentProvider;

    private Provider<VehicleView> vehicleScreenProvider;

    private Provider<Coordinator> vehicleContentProvider;

    /**
     * Maps view ids to coordinator providers; built near the end of initialize and read only by
     * the coordinator provider's delegate.
     */
    private Provider<Map<Integer, Provider<Coordinator>>> contentFactoriesProvider;

    /**
     * Runs the whole wiring before createPresenter returns, so the coordinator delegate is set
     * before any caller can reach getSession.
     */
    private ServiceComponentImpl(ProvidersModule module) {
      initialize(module);
    }

    /**
     * Follows the same ordering rule as the outer initialize, except coordinatorProvider, which is
     * used before it has a real delegate.
     */
    private void initialize(final ProvidersModule module) {
      // Cached, so the relay given to the service at injection is the same one the connection
      // monitor's factory receives.
      this.retryProvider = DoubleCheck.provider(LongRelayFactory.create(module));
      // Not wrapped in DoubleCheck, so each get() creates a new ConnectionMonitor. Its only
      // consumer is the cached messagesProvider, so each subcomponent ends up with one monitor.
      this.connectionMonitorProvider = ConnectionMonitorFactory.create(
          DaggerAppComponent.this.cpcConnectionProvider, retryProvider,
          DaggerAppComponent.this.bluetoothAdapterProvider);
      // Feeds the store, DTC, system state, ATL, reduced-CAN and trailer-learning streams; all of
      // them and the service read this one cached stream.
      this.messagesProvider = DoubleCheck.provider(MessageStreamFactory.create(module,
          connectionMonitorProvider));
      // One relay per session, passed both to the store factory and to VehicleView.
      this.isAliveProvider =
          DoubleCheck.provider(BooleanRelayFactory.create(module));
      // Built from messagesProvider and isAliveProvider. The alert set, alert map, reading lists,
      // view models and both presenters all read this one cached store.
      this.alertStoreProvider =
          DoubleCheck.provider(
              TireMapStreamFactory.create(
                  module, messagesProvider, isAliveProvider));
      // Built from the store alone; alertMapProvider below combines the store with this set.
      this.timedAlertsProvider =
          DoubleCheck.provider(
              TimedAlertSetsFactory.create(
                  module, alertStoreProvider));
      // Needs both the store and the alert set derived from it, so it must follow timedAlertsProvider.
      this.alertMapProvider =
          DoubleCheck.provider(
              MergedAlertsFactory.create(
                  module, alertStoreProvider, timedAlertsProvider));
      // Derived from messages and independent of the alert chain, so it only has to precede
      // alertSetProvider.
      this.activeDtcProvider = DoubleCheck
          .provider(ActiveDtcStreamFactory.create(module, messagesProvider));
      // Combines the merged alert map with active DTCs; the view model, VehicleView and the
      // service read this cached set.
      this.alertSetProvider =
          DoubleCheck.provider(
              AlertSetsFactory.create(
                  module, alertMapProvider, activeDtcProvider));
      // BehaviorRelays replay their latest value to new subscribers; cached, so the view model,
      // VehicleView and both presenters see one selected tire.
      this.selectedTireProvider = DoubleCheck.provider(SelectionRelayFactory.create(module));
      // The selected tab is shared only by the view model and VehicleView.
      this.selectedTabProvider = DoubleCheck.provider(VehicleTabRelayFactory.create(module));
      // Cached, so the alerts sheet and alerts fragment below are built on one view model per
      // session.
      this.alertsViewModelProvider = DoubleCheck
          .provider(
              AlertsViewModelFactory.create(
                  alertSetProvider, alertStoreProvider, selectedTireProvider, selectedTabProvider));
      // Not wrapped in DoubleCheck, so repeated get() calls are not memoized by this component;
      // the same holds for the other fragment, presenter and coordinator providers below that lack
      // DoubleCheck.
      this.alertsSheetProvider = AlertsSheetFragmentFactory.create(alertsViewModelProvider);
      this.alertsSheetContentProvider = AlertsSheetCoordinatorFactory.create(alertsSheetProvider);
      this.alertsFragmentProvider = AlertsFragmentFactory.create(alertsViewModelProvider);
      this.alertsFragmentContentProvider = AlertsFragmentCoordinatorFactory.create(alertsFragmentProvider);
      // Resolved below, once the content factory map that depends on it has been built.
      this.coordinatorProvider = new DelegateFactory<>();
      // Given the outer connection rather than messagesProvider, so it does not depend on the
      // session's connection monitor.
      this.cpcEventsProvider = DoubleCheck
          .provider(CpcEventStreamFactory.create(module, DaggerAppComponent.this.cpcConnectionProvider));
      this.systemStateProvider =
          DoubleCheck
              .provider(SystemStateStreamFactory.create(
                  module, messagesProvider));
      this.atlProvider =
          DoubleCheck.provider(
              AtlStreamFactory.create(module, messagesProvider));
      // Built by NoTtmMountedStreamFactory from messages; VehicleView and the service read it as
      // the reduced-CAN flag.
      this.reducedCanProvider = DoubleCheck
          .provider(NoTtmMountedStreamFactory.create(module, messagesProvider));
      // Unscoped, so each get() makes a new VehicleView. It receives coordinatorProvider while
      // that is still an unset delegate. This only works as long as nothing calls get() before
      // setDelegate below.
      this.vehicleScreenProvider = VehicleViewFactory.create(
          DaggerAppComponent.this.bluetoothAdapterProvider, coordinatorProvider,
          DaggerAppComponent.this.tireDisplayModeProvider, selectedTireProvider, selectedTabProvider,
          alertSetProvider, alertStoreProvider, cpcEventsProvider, systemStateProvider,
          isAliveProvider, atlProvider, reducedCanProvider,
          DaggerAppComponent.this.rootDetectedProvider, DaggerAppComponent.this.temperatureUnitProvider,
          DaggerAppComponent.this.pressureUnitProvider, DaggerAppComponent.this.applicationProvider);
      // Wraps the VehicleView provider in a coordinator; this map entry is what makes the
      // dependency cycle.
      this.vehicleContentProvider = VehicleViewCoordinatorFactory.create(vehicleScreenProvider);
      // Both reading lists come from the store and are read only by the trailer presenter.
      this.tireListProvider =
          DoubleCheck.provider(
              TireListStreamFactory.create(module, alertStoreProvider));
      this.unmatchedTireListProvider =
          DoubleCheck.provider(
              UnmatchedTireListFactory.create(
                  module, alertStoreProvider));
      // Read by the trailer presenter and by the service.
      this.trailerLearningProvider =
          DoubleCheck.provider(
              TrailerLearningStreamFactory.create(
                  module, messagesProvider));
      // The trailer presenter takes both reading lists, learning state and the merged map; the
      // truck presenter below takes the store itself instead of lists.
      this.trailerProvider = com.solraria.android.conticonnectdriver.ui.presenter.TrailerPresenterFactory.create(
          unmatchedTireListProvider, tireListProvider, DaggerAppComponent.this.tireDisplayModeProvider,
          alertMapProvider, selectedTireProvider, DaggerAppComponent.this.pressureUnitProvider,
          DaggerAppComponent.this.temperatureUnitProvider, trailerLearningProvider);
      this.trailerContentProvider = TrailerCoordinatorFactory.create(trailerProvider);
      this.truckProvider = com.solraria.android.conticonnectdriver.ui.presenter.TruckFragmentFactory.create(
          alertStoreProvider, alertMapProvider, DaggerAppComponent.this.tireDisplayModeProvider,
          selectedTireProvider, DaggerAppComponent.this.pressureUnitProvider,
          DaggerAppComponent.this.temperatureUnitProvider);
      this.truckContentProvider = TruckCoordinatorFactory.create(truckProvider);
      // Sized for the five entries below; values are providers, so reading the map creates no
      // coordinator until an entry's get() is called.
      MapProviderFactory.Builder<Integer, Coordinator> mapBuilder = MapProviderFactory.builder(5);
      mapBuilder.put(R.id.vehicle_content_horizontal, alertsFragmentContentProvider);
      mapBuilder.put(R.id.vehicle_content_vertical, alertsSheetContentProvider);
      mapBuilder.put(R.id.vehicle, vehicleContentProvider);
      mapBuilder.put(R.id.trailer, trailerContentProvider);
      mapBuilder.put(R.id.truck, truckContentProvider);
      this.contentFactoriesProvider = mapBuilder.build();
      // Closes the cycle: coordinatorProvider needs the content map, the map needs
      // vehicleContentProvider, that needs vehicleScreenProvider, and that needs coordinatorProvider.
      // From here on, get() returns one cached session.
      DelegateFactory.setDelegate(coordinatorProvider, DoubleCheck.provider(
          CoordinatorProviderFactory.create(module, contentFactoriesProvider)));
      // Depends on no session provider and only injectCcdService reads it, so its position in this
      // method is free.
      this.ttmData2ListProvider = DoubleCheck
          .provider(TtmDataStreamFactory.create(module, DaggerAppComponent.this.cpcConnectionProvider));
    }

    @Override
    public void attachService(CcdService service) {
      injectCcdService(service);
    }

    @Override
    public CoordinatorProvider getSession() {
      // Repeated calls return one cached CoordinatorProvider, since the delegate set in initialize
      // is a DoubleCheck.
      return coordinatorProvider.get();
    }

    /**
     * Pulling these values forces the cached streams into existence. The first injection therefore
     * creates messagesProvider's ConnectionMonitor and the whole alert chain. Names such as
     * bluetoothDeviceProvider, otpProvider and rootDetectedProvider resolve to the outer component's fields,
     * so the service shares those values with the screens injected above.
     */
    private CcdService injectCcdService(CcdService instance) {
      CcdServiceInjector.injectAlerts(instance, alertSetProvider.get());
      CcdServiceInjector.injectAutomaticTrailerLearning(instance, trailerLearningProvider.get());
      CcdServiceInjector.injectBluetoothDevice(instance, bluetoothDeviceProvider.get());
      CcdServiceInjector.injectCpcEvents(instance, cpcEventsProvider.get());
      CcdServiceInjector.injectCurrentOtp(instance, otpProvider.get());
      CcdServiceInjector.injectDataTransmissionTimestamp(instance, liveTimestampProvider.get());
      CcdServiceInjector.injectLiveEnabled(instance, liveVehicleProvider.get());
      CcdServiceInjector.injectLiveLocationEnabled(instance, liveLocationProvider.get());
      // Same cached stream the store and the other message-derived streams were built from, so the
      // service sees the traffic that feeds the alerts.
      CcdServiceInjector.injectMessages(instance, messagesProvider.get());
      CcdServiceInjector.injectReducedCan(instance, reducedCanProvider.get());
      CcdServiceInjector.injectRetry(instance, retryProvider.get());
      CcdServiceInjector.injectRxCPC(instance, DaggerAppComponent.this.cpcConnectionProvider.get());
      CcdServiceInjector.injectShowRootDetected(instance, rootDetectedProvider.get());
      CcdServiceInjector.injectSystemState(instance, systemStateProvider.get());
      CcdServiceInjector.injectTtmData2List(instance, ttmData2ListProvider.get());
      CcdServiceInjector.injectVehicleCustomerVehicleId(instance, liveVehicleCvidProvider.get());
      CcdServiceInjector.injectVehicleLicensePlate(instance, liveVehicleLpProvider.get());
      // The service gets the store itself as vehicle state; the alert set injected first is
      // derived from it.
      CcdServiceInjector.injectVehicleState(instance, alertStoreProvider.get());
      return instance;
    }
  }
}
