package bluetooth.link;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import tpms.sdk.bluetooth.link.bus.BusMessage;
import tpms.sdk.bluetooth.link.bus.CanIdentifier;
import tpms.sdk.bluetooth.link.io.data.DataListener;
import app.learning.LearningPhaseStatus;

import com.solraria.android.cpcsdk.model.LearningState;

import java.util.LinkedHashMap;

/**
 * Each identifier pairs a two-character prefix with a four-character group.
 * BluetoothLinkController registers decoders and sends requests by these constants, so changing a
 * value changes which frames are decoded or requested.
 */
public interface LinkController {

    CanIdentifier canIdEBFF = new CanIdentifier("1C", "EBFF");
    CanIdentifier canIdECFF = new CanIdentifier("1C", "ECFF");
    CanIdentifier canIdFF08 = new CanIdentifier("18", "FF08");
    CanIdentifier canIdFF07 = new CanIdentifier("18", "FF07");
    CanIdentifier canIdFDC5 = new CanIdentifier("1C", "FDC5");
    CanIdentifier canIdFF04 = new CanIdentifier("18", "FF04");
    CanIdentifier canIdFC47 = new CanIdentifier("18", "FC47");
    CanIdentifier canIdFF0A = new CanIdentifier("18", "FF0A");
    CanIdentifier canIdFF00 = new CanIdentifier("18", "FF00");
    CanIdentifier canIdFF01 = new CanIdentifier("18", "FF01");
    CanIdentifier canIdFEF4 = new CanIdentifier("18", "FEF4");
    CanIdentifier canIdFC42 = new CanIdentifier("18", "FC42");
    CanIdentifier canIdFC43 = new CanIdentifier("18", "FC43");
    CanIdentifier canIdFC46 = new CanIdentifier("18", "FC46");
    CanIdentifier canIdFF06 = new CanIdentifier("18", "FF06");
    CanIdentifier canIdFF02 = new CanIdentifier("18", "FF02");
    CanIdentifier canIdFF0B = new CanIdentifier("18", "FF0B");


    /**
     * In BluetoothLinkController this fires only after the socket and address are stored, so
     * startLearning can be called from it.
     */
    interface ConnectListener {
        void onConnected();
    }

    interface StatusListener {
        void onStatus(LearningState state);
    }

    /**
     * Receives one onResult per decoded response. onError is called when the session reports a
     * failure.
     */
    interface ResultCallback {
        void onError(Throwable error);

        void onResult(BusMessage response);
    }

    void setStatusListener(StatusListener listener);

    void connect(Context context, BluetoothAdapter adapter, String socketAddress,
                 LinkController.ConnectListener connectListener);

    /**
     * Disconnects the socket connection
     */
    void close();

    /**
     * Initiates the learning phase.
     *
     * @param callback callback to invoke on response or error
     */
    void startLearning(LinkController.ResultCallback callback);

    /**
     * Sets the data listener used for listening for data updates
     *
     * @param listener the listeners that will recieve data updates
     */
    void setDataListener(DataListener listener);

    /**
     * Returns the learning phase status of the learning manager, or null if the
     * learning manager is not yet initialized.
     *
     * @return the learning phase status
     */
    LearningPhaseStatus getLearningPhaseStatus();

    /**
     * Returns false until a socket has been handed over by connect.
     */
    boolean isConnected();

    String getFirmwareVersion();

    String getSoftwareVersion();

    String getDeviceSerial();

    /**
     * Keys are longs mapped to messages. LinkedHashMap iterates in the order the entries were
     * built.
     */
    LinkedHashMap<Long, String> getErrorCodes();
}
