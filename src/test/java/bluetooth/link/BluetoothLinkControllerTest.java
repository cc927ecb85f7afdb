/*
 * Runs BluetoothLinkController end to end against a StandInDongle under Robolectric. Each test
 * attaches a dongle and connects, and the connect callback starts learning, so statuses, decoded
 * messages, sensor lists and errors all land in lists that the test thread polls through await.
 * The main test waits for learning to complete and for the last filter the dongle received to
 * match. It then checks that each tire's pressure, temperature and alarm decode back. Two failure
 * tests expect a refused key and a silent dongle to end in the error callback with the link down.
 */
package bluetooth.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import app.learning.CanFilters;
import com.solraria.android.cpcsdk.model.LearningState;
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning;
import com.solraria.android.cpcsdk.model.TireMileageData;
import com.solraria.android.cpcsdk.model.TtmData;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInDongle;
import standin.StandInDongle.Tire;
import tpms.sdk.bluetooth.link.bus.BusMessage;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLinkControllerTest {

    private static final List<Tire> TIRES = Arrays.asList(
            new Tire(1, 1, 1, 850, 24, TireAlarmAndWarning.OK),
            new Tire(2, 1, 2, 840, 25, TireAlarmAndWarning.OK),
            new Tire(3, 2, 1, 780, 31, TireAlarmAndWarning.UNDER_INFLATION_WARNING),
            new Tire(4, 2, 2, 900, 29, TireAlarmAndWarning.OK));

    private final BluetoothLinkController controller = new BluetoothLinkController();
    /**
     * The listeners fill these lists while the test thread reads them in await, so each one is a
     * copy-on-write list that can be read during a write without a
     * ConcurrentModificationException.
     */
    private final List<LearningState> states = new CopyOnWriteArrayList<>();
    private final List<BusMessage> messages = new CopyOnWriteArrayList<>();
    private final List<Throwable> errors = new CopyOnWriteArrayList<>();
    private final List<List<TireMileageData>> sensorLists = new CopyOnWriteArrayList<>();
    private StandInDongle dongle;

    /** Connects to the dongle and starts learning once connected, as CpcConnection does. */
    private void connect(StandInDongle dongle) throws Exception {
        this.dongle = dongle;
        dongle.attach();
        controller.setStatusListener(states::add);
        controller.setDataListener(sensorLists::add);
        // startLearning runs only when the connect callback fires, so learning never starts before
        // the link is up. Its responses go to messages and its failures to errors.
        controller.connect(RuntimeEnvironment.getApplication(), BluetoothAdapter.getDefaultAdapter(), StandInDongle.ADDRESS,
                () -> controller.startLearning(new LinkController.ResultCallback() {
                    @Override
                    public void onError(Throwable error) {
                        errors.add(error);
                    }

                    @Override
                    public void onResult(BusMessage response) {
                        messages.add(response);
                    }
                }));
    }

    /**
     * Polls every 50 ms and fails with "timed out" once the deadline passes. For example, seconds
     * = 20 gives a 20 000 ms budget of about 400 polls.
     */
    private static void await(int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() {
        // The controller is closed before the dongle is stopped, and dongle is set by connect, so
        // every test must call connect first.
        controller.close();
        dongle.stop();
    }

    @Test
    public void learnsTheCpcFilterAndDecodesTheTires() throws Exception {
        connect(new StandInDongle(TIRES));

        await(20, () -> states.contains(LearningState.LEARNING_PHASE_COMPLETE));
        String cpcFilter = CanFilters.CPC.toData();
        // Completion alone is not enough: the dongle's channel must still be open and the last
        // line it received starting with F must equal the CPC filter data, since the reduce keeps
        // only the latest such line.
        await(5, () -> dongle.isChannelOpen() && dongle.received.stream()
                .filter(line -> line.startsWith("F")).reduce((a, b) -> b).orElse("").equals(cpcFilter));
        assertEquals(Arrays.asList(), errors);
        for (Tire tire : TIRES) {
            TtmData data = messages.stream().map(BusMessage::getValue).filter(TtmData.class::isInstance).map(TtmData.class::cast)
                    .filter(ttm -> ttm.getTireId() == tire.id).findFirst().get();
            // The delta is half of 4.706, which is 2.353, so a tire sent as 850 passes if it
            // decodes anywhere from 847.647 to 852.353.
            assertEquals(tire.pressure, data.getPressure().getValue(), 4.706 / 2); // the frame's resolution
            assertEquals(tire.temperature, (int) data.getTemperature().getValue());
            assertEquals(tire.status, data.getAlarmAndWarning());
        }
        Set<Integer> ids = TIRES.stream().map(tire -> tire.id).collect(Collectors.toSet());
        // At least one list given to the data listener must hold exactly the ids 1 to 4, with none
        // missing and none extra.
        assertTrue(sensorLists.stream().anyMatch(list -> list.stream().map(TireMileageData::getTireId).collect(Collectors.toSet()).equals(ids)));
    }

    @Test
    public void dongleThatRefusesTheKeyEndsInTheErrorCallback() throws Exception {
        // A 32-byte key filled with 7s is given to the dongle in place of the one
        // StandInDongle.appKey() returns, and the test expects the exchange to fail with the
        // message "Error sending Q".
        byte[] otherKey = new byte[32];
        Arrays.fill(otherKey, (byte) 7);
        connect(new StandInDongle(TIRES, otherKey, Integer.MAX_VALUE));

        await(10, () -> !errors.isEmpty());
        assertEquals("Error sending Q", errors.get(0).getMessage());
        // After the refusal, the dongle's channel must be closed and no decoded message may have
        // reached onResult.
        assertFalse(dongle.isChannelOpen());
        assertTrue(messages.isEmpty());
    }

    @Test
    public void dongleThatStopsAnsweringEndsInATimeout() throws Exception {
        // The app's own key this time, but 2 instead of Integer.MAX_VALUE as the last argument.
        // The test expects an Init-Timeout error and a disconnected controller.
        connect(new StandInDongle(TIRES, StandInDongle.appKey(), 2));

        await(10, () -> !errors.isEmpty());
        assertTrue(errors.get(0).getMessage().startsWith("Init-Timeout"));
        assertFalse(controller.isConnected());
    }
}
