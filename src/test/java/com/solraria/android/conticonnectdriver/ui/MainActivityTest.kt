/*
 * Launches the main screen against a StandInDongle reporting two tires and polls the window until
 * the tire values, the alert title and the tire count all show.
 */
package com.solraria.android.conticonnectdriver.ui

import android.os.Looper
import com.solraria.android.conticonnectdriver.MainScreen
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInDongle

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherShowsTheTiresOfTheDongleWithTheirValuesAndAlerts() {
        val activity = MainScreen.start(listOf(
            StandInDongle.Tire(1, 1, 1, 850, 24, TireAlarmAndWarning.OK),
            StandInDongle.Tire(3, 2, 1, 700, 31, TireAlarmAndWarning.UNDER_INFLATION_WARNING)), 10)
        // A tire reporting 850 is shown as 8.5 BAR and one reporting 700 as 7.0 BAR. Only the
        // second tire carries a warning, so it contributes the only alert title.
        val expected = listOf("tire 1 at 1/4: 8.5 BAR", "tire 3 at 2/4: 7.0 BAR", "Under-pressure", "2 monitored tires")
        var texts = MainScreen.screenTexts(activity.window.decorView)
        // Polls at most 100 times, sleeping 100 ms and draining the main looper each round, which
        // gives the data about 10 s to arrive. Rounds after all texts are found do nothing.
        repeat(100) {
            if (!texts.containsAll(expected)) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
                texts = MainScreen.screenTexts(activity.window.decorView)
            }
        }
        // On failure the message lists every text found on screen.
        assertTrue(texts.toString(), texts.containsAll(expected))
    }
}
