/*
 * Checks VehicleClient against the VehicleBindingService that install puts into the Robolectric
 * application. Every listener callback appends to one events list, so the tests assert order as
 * well as content. Callbacks run on the main looper, which idle drains after connecting and after
 * each delivery. The tests cover topic registration and payload fields, error codes, disconnect
 * ending both the registrations and the service binding, and calls made in the wrong state.
 */
package com.norsalin.sdk.lib.android.vehicle;

import android.app.Application;
import android.os.Looper;

import com.norsalin.sdk.android.vehicle.VehicleBindingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import sdk.shared.lib.api.vehicle.ErrorCode;
import sdk.shared.lib.api.vehicle.ErrorInfo;
import sdk.shared.lib.api.vehicle.Payload;
import sdk.shared.lib.api.vehicle.TypedPayload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final VehicleBindingService platform = VehicleBindingService.install(app);
    /**
     * VehicleClient is one shared INSTANCE, so the disconnect in tearDown is what keeps one test's
     * connection from carrying into the next.
     */
    private final VehicleClient client = VehicleClient.INSTANCE;
    private final List<Object> events = new ArrayList<>();
    private final VehicleListener listener = new VehicleListener() {
        @Override public void onConnected() { events.add("connected"); }
        @Override public void onPayload(Payload aPayload) { events.add(aPayload); }
        @Override public void onDisconnected() { events.add("disconnected"); }
        @Override public void onError(ErrorInfo anError) { events.add(anError); }
    };

    @After
    public void tearDown() {
        client.disconnect();
    }

    private void idle() {
        // Runs every task queued on the main looper. Without this, the connected and payload
        // callbacks would not have run yet when the asserts read events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connect() throws Exception {
        client.connect(listener, app);
        idle();
    }

    @Test
    public void deliversSubscribedPayloadsWithIdValueAndTimestamp() throws Exception {
        connect();
        assertEquals(Arrays.asList("connected"), events);
        client.registerForTopics(1010);
        // Registrations add up: this call adds 1011 and 1006 to 1010 rather than replacing it, so
        // the platform sees all three.
        client.registerForTopics(1011, 1006);
        assertEquals(new HashSet<>(Arrays.asList(1010, 1011, 1006)), platform.topics);

        platform.deliver(1010, 123456L, 1000L, 2);
        platform.deliver(1011, 82.5f, 1001L, 2);
        platform.deliver(1006, null, 1002L, 2); // sent as the null marker
        idle();

        // One "connected" entry plus three payloads in delivery order, which is why indexes 1 to 3
        // are the payloads for 1010, 1011 and 1006.
        assertEquals(4, events.size());
        TypedPayload distance = (TypedPayload) events.get(1);
        TypedPayload speed = (TypedPayload) events.get(2);
        TypedPayload fuel = (TypedPayload) events.get(3);
        assertEquals(Arrays.asList(1010, 1011, 1006), Arrays.asList(distance.id, speed.id, fuel.id));
        assertEquals(123456L, distance.value);
        assertEquals(82.5f, speed.value);
        assertNull(fuel.value);
        assertEquals(Arrays.asList(1000L, 1001L, 1002L), Arrays.asList(distance.timestamp, speed.timestamp, fuel.timestamp));
        // The last argument given to deliver comes back as the payload's category code.
        assertEquals(2, distance.category.getCode());
    }

    @Test
    public void errorReachesOnError() throws Exception {
        connect();
        client.registerForTopics(1010);
        platform.deliverError(5, 9);
        idle();

        // Index 1, because index 0 is the "connected" entry. The error arrives as an ErrorCode
        // that carries both code 5 and sub-code 9.
        ErrorCode error = (ErrorCode) events.get(1);
        assertEquals(5, error.getCode());
        assertEquals(9, error.getSubCode());
    }

    @Test
    public void disconnectUnregistersAndEndsTheBinding() throws Exception {
        connect();
        client.registerForTopics(1010);
        // disconnect is not followed by idle, so everything asserted below must already hold when
        // the call returns.
        client.disconnect();

        assertTrue(platform.topics.isEmpty());
        assertFalse(client.isConnected());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // The single connection made by connect must have moved from the bound list to the unbound
        // list.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void refusesCallsOutOfTurn() throws Exception {
        // Registering before connect, connecting twice, and registering with no topics each throw
        // VehicleClientException.
        assertThrows(VehicleClientException.class, () -> client.registerForTopics(1010));
        connect();
        assertThrows(VehicleClientException.class, () -> client.connect(listener, app));
        assertThrows(VehicleClientException.class, () -> client.registerForTopics());
    }
}
