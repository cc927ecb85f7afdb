/*
 * Checks the vehicle-data layer on top of VehicleClient. One test delivers a payload for each of
 * ten topics and expects VehicleDataFactory.parse to turn each into its typed VehicleData, in
 * delivery order. The other test expects FmsControllerImpl to refuse every call when only the
 * binding service is installed, and to bind nothing. Deliveries pass through the main looper, so
 * the looper is idled after connecting and again after delivering.
 */
package com.solraria.android.conticonnectdriver.connection.fms;

import android.app.Application;
import android.os.Looper;

import com.norsalin.sdk.android.vehicle.VehicleBindingService;
import com.norsalin.sdk.lib.android.vehicle.VehicleClient;
import com.norsalin.sdk.lib.android.vehicle.VehicleListener;
import com.solraria.android.conticonnectdriver.connection.fms.data.VehicleData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import sdk.shared.lib.api.vehicle.ErrorInfo;
import sdk.shared.lib.api.vehicle.Payload;
import sdk.shared.lib.api.vehicle.TypedPayload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FmsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // VehicleClient.INSTANCE is shared across tests, so it is disconnected after each one.
        VehicleClient.INSTANCE.disconnect();
    }

    @Test
    public void parsesTheFmsTopicsPayloads() throws Exception {
        VehicleBindingService platform = VehicleBindingService.install(app);
        List<VehicleData> data = new ArrayList<>();
        VehicleClient.INSTANCE.connect(new VehicleListener() {
            @Override public void onConnected() { }
            // Every payload is cast to TypedPayload, so any other payload type would throw a
            // ClassCastException here.
            @Override public void onPayload(Payload aPayload) { data.add(VehicleData.VehicleDataFactory.parse((TypedPayload) aPayload)); }
            @Override public void onDisconnected() { }
            @Override public void onError(ErrorInfo anError) { }
        }, app);
        shadowOf(Looper.getMainLooper()).idle();
        // topics and values are parallel arrays: topic 1010 carries 987654L, 1004 carries 12.5f,
        // and so on. Each is delivered with timestamp 1 and category 0.
        int[] topics = {1010, 1004, 1005, 1006, 1011, 1012, 1001, 1013, 1014, 1003};
        Object[] values = {987654L, 12.5f, 1450f, 63, 80.5f, 38000f, 1, 0, 42, null};
        VehicleClient.INSTANCE.registerForTopics(topics);
        for (int i = 0; i < topics.length; i++) {
            platform.deliver(topics[i], values[i], 1L, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The integers 1 and 0 on 1001 and 1013 come back as BrakeSwitchState(true) and
        // ClutchSwitchState(false). Topic 1003, delivered with null, parses to Unknown(1003). The
        // comparison relies on VehicleData's equals and on delivery order.
        assertEquals(Arrays.asList(new VehicleData.TotalVehicleDistance(987654L),
                new VehicleData.CurrentFuelConsumption(12.5f), new VehicleData.EngineSpeed(1450f),
                new VehicleData.FuelLevel(63), new VehicleData.VehicleSpeed(80.5f),
                new VehicleData.VehicleWeight(38000f), new VehicleData.BrakeSwitchState(true),
                new VehicleData.ClutchSwitchState(false), new VehicleData.AccelPedalPos(42),
                new VehicleData.Unknown(1003)), data);
    }

    @Test
    public void controllerRefusesOffTheNorsalinPlatform() {
        VehicleBindingService.install(app);
        FmsControllerImpl controller = new FmsControllerImpl();

        // start, addDataListener and stop all throw IllegalStateException, and the last assert
        // checks that the refused start left no service bound.
        assertThrows(IllegalStateException.class, () -> controller.start(app));
        assertThrows(IllegalStateException.class, () -> controller.addDataListener(d -> Unit.INSTANCE));
        assertThrows(IllegalStateException.class, () -> controller.stop());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
