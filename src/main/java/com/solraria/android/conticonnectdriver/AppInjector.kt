/*
 * Declares the injection entry points that the Dagger component implements: one members-injection
 * method for each activity, fragment and preference, one for the application, and a factory for
 * the presenter. Each inject method fills the @Inject fields of the object passed in, so that
 * object must call it before it reads those fields.
 */
package com.solraria.android.conticonnectdriver

import com.solraria.android.conticonnectdriver.ui.MainActivity
import com.solraria.android.conticonnectdriver.ui.vehicle.ProvidersModule
import com.solraria.android.conticonnectdriver.ui.vehicle.TireServiceBinding
import com.solraria.android.conticonnectdriver.ui.dongleselection.DongleSelectionDialogFragment
import com.solraria.android.conticonnectdriver.ui.settings.DayNightPreference
import com.solraria.android.conticonnectdriver.ui.settings.PressurePreference
import com.solraria.android.conticonnectdriver.ui.settings.SettingsActivity
import com.solraria.android.conticonnectdriver.ui.settings.SettingsFragment
import com.solraria.android.conticonnectdriver.ui.settings.SystemInformationActivity
import com.solraria.android.conticonnectdriver.ui.settings.TemperaturePreference
import com.solraria.android.conticonnectdriver.ui.settings.account.BackendSettingsFragment

/**
 * Provides inject() methods and creates presenters.
 */
interface AppInjector {

    fun injectMainActivity(mainActivity: MainActivity)

    fun injectSettingsActivity(activity: SettingsActivity)

    fun injectSettingsFragment(settingsFragment: SettingsFragment)

    fun injectSystemInformationActivity(systemInformationActivity: SystemInformationActivity)

    fun injectBackendSettingsFragment(backendSettingsFragment: BackendSettingsFragment)

    fun injectPressurePreference(pressurePreference: PressurePreference)

    fun injectTemperaturePreference(temperaturePreference: TemperaturePreference)

    fun injectDongleSelectionDialogFragment(dongleSelectionDialogFragment: DongleSelectionDialogFragment)

    fun injectDayNightPreference(dayNightPreference: DayNightPreference)

    /**
     * The application calls this in onCreate right after the component is built, because onCreate
     * then subscribes to the injected dayNightMode preference.
     */
    fun injectApp(cpcConnectApp: CpcConnectApp)

    /**
     * The application stores the returned TireServiceBinding as its presenter and drops it again
     * in clearPresenter.
     */
    fun createPresenter(alertStreams: ProvidersModule): TireServiceBinding
}
