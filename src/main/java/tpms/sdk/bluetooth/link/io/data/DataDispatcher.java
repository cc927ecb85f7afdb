/*
 * Keeps the newest TireMileageData for each tire id and, while forwarding is on, hands a snapshot
 * list to a DataListener on every update. Messages arrive through setBusMessage, while start, stop
 * and attachConnection switch forwarding and reset the map. All of these run under the object's
 * lock, so the listener is called while that lock is held.
 */
package tpms.sdk.bluetooth.link.io.data;

import com.solraria.android.cpcsdk.model.TireMileageData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import tpms.sdk.bluetooth.link.bus.BusMessage;
import tpms.sdk.bluetooth.link.scheduler.CommandScheduler;

/**
 * Collects the tires' mileage data (one entry per tire id) and, while started, hands the whole
 * list to its listener on every update. A session (connection) that is attached for the first
 * time starts forwarding afresh.
 */
public class DataDispatcher {

    private final DataListener listener;
    private final Map<Integer, TireMileageData> sensors = new LinkedHashMap<>();
    private CommandScheduler connection;
    private boolean started;

    public DataDispatcher(DataListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized void attachConnection(CommandScheduler connection) {
        // Attaching the same scheduler again changes nothing: the collected tires and the started
        // flag stay as they are.
        if (this.connection != connection) {
            this.connection = connection;
            sensors.clear();
            start();
        }
    }

    public synchronized void setBusMessage(BusMessage message) {
        if (message.getType() == TireMileageData.class) {
            TireMileageData data = (TireMileageData) message.getValue();
            // A newer message for a known tire replaces its entry but keeps its place in the list.
            // Data is still collected while forwarding is stopped.
            sensors.put(data.getTireId(), data);
            if (started) {
                listener.onData(new ArrayList<>(sensors.values()));
            }
        }
    }
}
