/*
 * Gives the controller's text resources names in the SDK package, so other code can refer to them
 * as Res fields without naming the app's R class. Each field is only an int resource id, and
 * turning it into text needs an Android Context and its Resources. The class cannot be
 * instantiated.
 */
package cpc.sdk.text.res;

import com.solraria.android.conticonnectdriver.R;

/**
 * The controller's texts: string resource ids of the descriptions and recommendations that the decoded values
 * carry (res/values/strings.xml).
 */
public final class Res {

    /**
     * These descriptions have no matching recommendation field. noRecommendation below is the only
     * recommendation without a description of its own.
     */
    public static final int okDescription = R.string.ok_description;
    public static final int notSupportedDescription = R.string.not_supported_description;
    public static final int notAvailableDescription = R.string.not_available_description;
    public static final int notDefinedFaultDescription = R.string.not_defined_fault_description;
    public static final int systemMalfunctionDescription = R.string.system_malfunction_description;
    public static final int systemDeactivatedDescription = R.string.system_deactivated_description;
    public static final int trailerLearningDescription = R.string.trailer_learning_description;
    public static final int noRecommendation = R.string.no_recommendation;
    /**
     * From here most descriptions come in pairs with a recommendation of the same stem, such as
     * tireLeakDescription and tireLeakRecommendation.
     */
    public static final int underPressureDescription = R.string.under_pressure_description;
    public static final int underPressureRecommendation = R.string.under_pressure_recommendation;
    public static final int extremeUnderPressureDescription = R.string.extreme_under_pressure_description;
    public static final int extremeUnderPressureRecommendation = R.string.extreme_under_pressure_recommendation;
    public static final int tireLeakDescription = R.string.tire_leak_description;
    public static final int tireLeakRecommendation = R.string.tire_leak_recommendation;
    public static final int noTtmDataDescription = R.string.no_ttm_data_description;
    public static final int noTtmDataRecommendation = R.string.no_ttm_data_recommendation;
    public static final int temperatureWarningDescription = R.string.temperature_warning_description;
    public static final int temperatureWarningRecommendation = R.string.temperature_warning_recommendation;
    public static final int sensorErrorDescription = R.string.sensor_error_description;
    public static final int sensorErrorRecommendation = R.string.sensor_error_recommendation;
    public static final int lowBatteryDescription = R.string.low_battery_description;
    public static final int lowBatteryRecommendation = R.string.low_battery_recommendation;
    /**
     * systemDescription, inactiveDescription and errorDescription have no recommendation partner,
     * unlike the pairs around them.
     */
    public static final int systemDescription = R.string.system_description;
    public static final int inactiveDescription = R.string.inactive_description;
    public static final int errorDescription = R.string.error_description;
    public static final int ttmMuteDescription = R.string.ttm_mute_description;
    public static final int ttmMuteRecommendation = R.string.ttm_mute_recommendation;
    public static final int ttmPositionDescription = R.string.ttm_position_description;
    public static final int ttmPositionRecommendation = R.string.ttm_position_recommendation;

    /**
     * Private and empty, so Res is used only through its static fields.
     */
    private Res() {
    }
}
