package com.solraria.android.conticonnectdriver

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.solraria.android.conticonnectdriver.alert.DisplayMode
import com.solraria.android.conticonnectdriver.logging.CrashReportingSetup
import com.solraria.android.conticonnectdriver.util.RootDetector
import com.solraria.android.conticonnectdriver.security.StartupInitializer
import com.solraria.android.conticonnectdriver.ui.vehicle.ProvidersModule
import com.solraria.android.conticonnectdriver.ui.vehicle.TireServiceBinding
import com.solraria.android.conticonnectdriver.util.alarm.AlarmScheduler
import com.jakewharton.threetenabp.AndroidThreeTen
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import timber.log.Timber

/**
 * Application entry point: holds the dependency graph, the presenter kept across configuration
 * changes, and the foreground state.
 */
class CpcConnectApp : MultiDexApplication() {

    private val foregroundTracker: ForegroundTracker = ForegroundTracker()
    lateinit var component: AppInjector
        private set

    /**
     * Keeps the day/night subscription alive for the whole process.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var dayNightMode: com.f2prateek.rx.preferences2.Preference<DisplayMode>

    /**
     * @return a [TireServiceBinding] instance
     */
    var presenter: TireServiceBinding? = null
        get() {
            return field
        }
        private set


    private lateinit var rootChecker: RootDetector

    override fun onCreate() {
        super.onCreate()
        AndroidThreeTen.init(this)
        rootChecker = RootDetector(this)

        CrashReportingSetup.initialize(applicationContext)
        registerActivityLifecycleCallbacks(foregroundTracker)
        // The graph must exist before injectApp, and injectApp must run before dayNightMode is
        // read below.
        component = AppComponent.AppComponentFactory.create(this)
        component.injectApp(this)
        // Each emitted DisplayMode is mapped to its mode value and applied globally, so later
        // display-mode changes restyle the app without a restart.
        disposables.add(dayNightMode.asObservable().map(DisplayMode::mode).subscribe(DayNightModeConsumer))

        app.net.Transport.DEFAULT.initialize(this)

        StartupInitializer.initialize(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files resolve when onCreate first uses
        // them.
        MultiDex.install(this)
    }

    /**
     * Creates a new presenter instance.
     * This should always be called when retrieving the presenter for the first time
     * after a configuration change from an Activity (in its onCreate() method).
     */
    fun createPresenter() = component
            .createPresenter(ProvidersModule()).also { presenter = it }

    /**
     * Clears the presenter instance, so that garbage collection can free its' memory.
     * This should always be called when a managed Activity is actually being destroyed and
     * not just for configuration changes.
     * This should always be called from Activity.onDestroy()
     */
    fun clearPresenter() {
        presenter = null
    }

    object DayNightModeConsumer : Consumer<Any> {
        override fun accept(any: Any) {
            // The mapped mode arrives untyped; a non-numeric value throws ClassCastException here.
            setNightMode((any as Number).toInt())
        }

        private fun setNightMode(nightMode: Int) {
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }
    }

    val isInForeground: Boolean get() = foregroundTracker.isForeground

    /**
     * While the app is in the foreground the service sets no reminder alarm; the foreground tracker
     * sets it when the app leaves.
     */
    val isRestartAlarmDisabled: Boolean get() = isInForeground

    /**
     * The service has stopped: its presenter is dropped unless a screen still shows it.
     */
    fun onServiceStopped() {
        if (!isInForeground) clearPresenter()
    }

    /**
     * Listen to all activities' lifecycle here to know, when the app is in the foreground,
     * or in the background.
     */
    private inner class ForegroundTracker : Application.ActivityLifecycleCallbacks {

        /**
         * Counts started activities, not resumed ones. On a switch the next activity starts before
         * the previous one stops, so the count stays above zero and no false background transition
         * fires.
         */
        private var foregroundCount = 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // no need to use this callback for now
        }

        override fun onActivityStarted(activity: Activity) {
            // Only the 0-to-1 step counts as entering the foreground, and any pending alarm is
            // cancelled then.
            if (foregroundCount == 0) {
                Timber.d("App moved to FOREGROUND!")
                AlarmScheduler.getInstance(this@CpcConnectApp).let {
                    if (it.isAlarmSet) it.cancelAlarm()
                }
            }
            foregroundCount++
        }

        override fun onActivityResumed(activity: Activity) {
            // no need to use this callback for now
        }

        override fun onActivityPaused(activity: Activity) {
            // no need to use this callback for now
        }

        override fun onActivityStopped(activity: Activity) {
            // The count drops first, so zero means the last started activity has stopped, and the
            // alarm is scheduled once.
            foregroundCount--
            if (foregroundCount == 0) {
                Timber.d("App moved to BACKGROUND!")
                AlarmScheduler.getInstance(this@CpcConnectApp).let {
                    if (!it.isAlarmSet) it.scheduleAlarm()
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // no need to use this callback for now
        }

        override fun onActivityDestroyed(activity: Activity) {
            // no need to use this callback for now
        }

        val isForeground: Boolean get() = foregroundCount > 0
    }

    /**
     * Usable only after onCreate has set rootChecker; earlier access throws.
     */
    val isRooted: Boolean get() = rootChecker.isDeviceRooted()

    companion object {
        /**
         * Retrieve the application object from a [context].
         *
         * @param context The context
         * @return The app
         */
        fun from(context: Context?): CpcConnectApp = context?.applicationContext as CpcConnectApp
    }
}
