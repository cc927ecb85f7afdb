/*
 * Drives a Bluetooth link to a bus adapter through a CommandScheduler: connect creates the
 * scheduler and, once the socket is up, stores it. startLearning queues setup commands, starts the
 * LearningManager and opens a session whose hex responses are decoded via a registry keyed by CAN
 * identifiers. Each decoded message feeds the learning manager, may trigger one follow-up request,
 * goes to the DataDispatcher and reaches the caller's callback. The identification record and
 * software version found along the way are cached and cleared on reconnect or reset.
 */
package bluetooth.link;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import tpms.sdk.bluetooth.link.bus.BusMessage;
import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.bus.DecoderRegistry;
import tpms.sdk.bluetooth.link.io.data.DataDispatcher;
import tpms.sdk.bluetooth.link.io.data.DataListener;
import tpms.sdk.bluetooth.link.io.error.ErrorCodeMap;
import tpms.sdk.bluetooth.link.learning.FilterConstants;
import app.learning.LearningManager;
import app.learning.LearningPhaseStatus;
import app.learning.LearningTimer;
import app.protocol.parser.ArrayRecordParser;
import app.protocol.parser.CcuVersionDecoder;
import app.protocol.parser.ChannelStatusDecoder;
import app.protocol.parser.DeviceInfoDecoder;
import app.protocol.parser.DeviceStatusDecoder;
import app.protocol.parser.ExtendedStatusParser;
import app.protocol.parser.FlagsParser;
import app.protocol.parser.OffsetRecordParser;
import app.protocol.parser.RangeValueParser;
import app.protocol.parser.RawFrameDecoder;
import app.protocol.parser.ScaledValueParser;
import app.protocol.parser.SixShortParser;
import app.protocol.parser.StatusParser;
import app.protocol.parser.TwoShortParser;
import app.protocol.parser.VersionInfoDecoder;
import tpms.sdk.bluetooth.link.scheduler.CommandScheduler;
import app.scheduler.TimeoutScheduler;
import app.scheduler.command.BaudRate;
import app.scheduler.command.CanChannel;
import app.scheduler.command.CanFilter;
import app.scheduler.command.DeviceRemovalMode;
import app.scheduler.command.EncapsulationMode;
import app.scheduler.command.RequestPgn;
import app.scheduler.command.SecurityAuthentication;
import app.scheduler.command.SoftwareVersionRequest;
import app.scheduler.command.Version;

import com.solraria.android.cpcsdk.model.EcuIdentificationInformation;
import com.solraria.android.cpcsdk.model.LearningState;
import com.solraria.android.cpcsdk.model.SoftwareVersion;

import okio.Buffer;
import okio.ByteString;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import timber.log.Timber;

public class BluetoothLinkController implements LinkController {

    // Standard SerialPortService ID
    private static final UUID GENERIC_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Set only in onConnected, after the socket is established.
     */
    private String deviceAddress;
    private BluetoothSocket socket;
    /**
     * Replaced on every connect; the old scheduler is shut down first.
     */
    private CommandScheduler connection;
    private StatusListener statusListener;
    private DataListener dataListener;
    /**
     * Built from the CAN identifier constants inherited from LinkController.
     */
    private final DecoderRegistry decoderRegistry = createDecoderRegistry();
    private final LearningManager learningManager = createLearningManager();
    /**
     * Filled by filterListener.onParsed and read by getDeviceSerial; cleared by connect and
     * resetState.
     */
    private EcuIdentificationInformation deviceInfo = null;
    /**
     * Set when a response decodes to a SoftwareVersion; read by onLearningTimeout and
     * getFirmwareVersion.
     */
    private SoftwareVersion ccuVersion = null;
    private final DataDispatcher dataDispatcher = createDataDispatcher();

    /**
     * Given to each new CommandScheduler; getErrorCodes returns its map.
     */
    private final ErrorCodeMap errorMap = new ErrorCodeMap();

    /**
     * Blocks the calling thread for 800 ms; an interrupt is logged and the method returns early.
     */
    private void pause() {
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            Timber.e("Could not let socket sleep");
            e.printStackTrace();
        }
    }

    /**
     * A no-op until setStatusListener has been called.
     */
    private void notifyStatus(LearningState state) {
        if (statusListener != null) {
            statusListener.onStatus(state);
        }
    }

    /**
     * Pairs each CAN identifier with the decoder for its payload; decodeResponse later uses the
     * decoder the built registry hands back.
     */
    private DecoderRegistry createDecoderRegistry() {
        final DecoderRegistry.Builder builder = new DecoderRegistry.Builder();
        builder.register(canIdFC42, new RangeValueParser());
        builder.register(canIdFEF4, new ExtendedStatusParser());
        builder.register(canIdFF00, new TwoShortParser());
        builder.register(canIdFF01, new FlagsParser());
        builder.register(canIdFF0A, new SixShortParser());
        builder.register(canIdFF04, new ChannelStatusDecoder());
        builder.register(canIdFF02, new StatusParser());
        builder.register(canIdFF0B, new ScaledValueParser());
        builder.register(canIdFC43, new OffsetRecordParser());
        builder.register(canIdFC46, new DeviceInfoDecoder());
        builder.register(canIdFC47, new ArrayRecordParser());
        builder.register(canIdECFF, new VersionInfoDecoder());
        builder.register(canIdEBFF, new RawFrameDecoder());
        builder.register(canIdFF06, new DeviceStatusDecoder());
        builder.register(canIdFF08, new CcuVersionDecoder());
        return builder.build();
    }

    private LearningManager createLearningManager() {
        LearningTimer.TimeoutListener listener = () -> onLearningTimeout();
        return new LearningManager(listener);
    }

    private DataDispatcher createDataDispatcher() {
        return new DataDispatcher(list -> onData(list));
    }

    /**
     * Example: version 1.19 reports LEARNING_TIMEOUT_LEGACY_CCU_VERSION, while 1.20, 2.0 or no
     * version yet reports LEARNING_TIMEOUT_UNKNOWN.
     */
    private void onLearningTimeout() {
        Timber.d(learningManager.getStatus().toString());
        if (ccuVersion != null && (ccuVersion.getMajor() < 1 || (ccuVersion.getMajor() == 1 && ccuVersion.getMinor() < 20))) {
            notifyStatus(LearningState.LEARNING_TIMEOUT_LEGACY_CCU_VERSION);
        } else {
            notifyStatus(LearningState.LEARNING_TIMEOUT_UNKNOWN);
        }
    }

    private void onData(List sensorData) {
        if (dataListener != null) {
            dataListener.onData(sensorData);
        }
    }

    /**
     * Attached to each scheduler: the first timeout reports a warning, the second an error.
     */
    private final TimeoutScheduler.TimeoutListener noDataListener = new TimeoutScheduler.TimeoutListener() {
        @Override
        public void onFirstTimeout() {
            notifyStatus(LearningState.NO_INCOMING_DATA_WARNING);
        }

        @Override
        public void onSecondTimeout() {
            notifyStatus(LearningState.NO_INCOMING_DATA_ERROR);
        }
    };


    /**
     * The socket and address are stored only after the 800 ms pause, so isConnected stays false
     * and startLearning has no socket until then.
     */
    private void onConnected(LinkController.ConnectListener connectListener, BluetoothSocket bluetoothSocket,
                             BluetoothDevice device,
                             String address) {
        pause();
        this.socket = bluetoothSocket;
        this.deviceAddress = address;
        connectListener.onConnected();
    }

    private final LearningManager.LearningListener filterListener = new LearningManager.LearningListener() {
        @Override
        public void onFilterReady(CanFilter filter) {
            // Compared by identity: only that exact filter object starts the dispatcher; any other
            // filter ends the learning phase and stops it.
            if (filter == FilterConstants.LEARNING_FILTER) {
                dataDispatcher.start();
                notifyStatus(LearningState.LEARNING_PHASE_IN_PROGRESS);
            } else {
                notifyStatus(LearningState.LEARNING_PHASE_COMPLETE);
                dataDispatcher.stop();
            }

            // The dispatcher state and status change before the filter is applied, and an
            // IOException here is only printed.
            try {
                connection.applyFilter(filter);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onParsed(EcuIdentificationInformation info) {
            deviceInfo = info;
        }
    };

    /**
     * Decodes a hex encoded response into a bus message.
     */
    protected BusMessage decodeResponse(final String rawData) throws IOException {
        // The hex string is decoded locally into a BusMessage. Decode failures propagate as
        // IOException.
        final Buffer buffer = new Buffer();
        // Any failure here, hex parsing included, reaches resultCallback.onError through the catch
        // in onResponse.
        final ByteString data = ByteString.decodeHex(rawData);
        buffer.write(data);

        final Decoder<BusMessage> decoder = decoderRegistry.getDecoder();
        return decoder.decode(buffer);
    }

    /**
     * Initiates the learning phase.
     */
    @Override
    public void startLearning(final ResultCallback resultCallback) {
        // Needs connect to have run, since it sends through connection.
        resetState();
        notifyStatus(LearningState.LEARNING_PHASE_IN_PROGRESS);
        // Started before the session so that the first decoded response can already be dispatched
        // to it.
        learningManager.start(filterListener);

        final CommandScheduler.ResponseCallback callback = new CommandScheduler.ResponseCallback() {
            @Override
            public void onSent(String request) {
            }

            @Override
            public void onError(Throwable throwable) {
                dataDispatcher.start();
                resultCallback.onError(throwable);
            }

            @Override
            public void onResponse(String response) {
                // A zero is inserted at position 8 before the response is decoded
                String parseableResponse;
                // Example: "0123456789" becomes "01234567089"; an 8-character response gets "0"
                // appended, and shorter ones pass unchanged.
                if (response.length() >= 8) {
                    StringBuilder fixedResponse = new StringBuilder(response);
                    fixedResponse.insert(8, "0");
                    parseableResponse = fixedResponse.toString();
                } else {
                    parseableResponse = response;
                }
                try {
                    BusMessage busMessage = decodeResponse(parseableResponse);
                    if (learningManager.isLearning()) {
                        learningManager.dispatch(busMessage);
                    }

                    // At most one follow-up is sent per response, with the software version
                    // request first, then the identifiers FDC5, FC47 and FC43.
                    if (learningManager.isEcuVersionRequestDue()) {
                        connection.send(new SoftwareVersionRequest());
                    } else if (learningManager.isParseRequestDue()) {
                        connection.send(new RequestPgn(canIdFDC5));
                    } else if (learningManager.isMtiRequestDue()) {
                        connection.send(new RequestPgn(canIdFC47));
                    } else if (learningManager.isTcsiRequestDue()) {
                        connection.send(new RequestPgn(canIdFC43));
                    }
                    // Every decoded message goes to the dispatcher together with the current
                    // connection, whether or not learning is active.
                    dataDispatcher.setBusMessage(busMessage);
                    dataDispatcher.attachConnection(connection);
                    if (busMessage.getType() == SoftwareVersion.class) {
                        ccuVersion = (SoftwareVersion) busMessage.getValue();
                    }
                    // Called only after the caches and dispatcher are updated; an exception from
                    // any step above goes to onError instead.
                    resultCallback.onResult(busMessage);
                } catch (Exception e) {
                    resultCallback.onError(e);
                }

            }
        };

        // Uses the socket and address stored by onConnected; both are still null if the connection
        // has not completed.
        connection.startSession(socket, deviceAddress, callback);
    }

    //This sets the data listener used for listening for data updates
    @Override
    public void setDataListener(final DataListener listener) {
        this.dataListener = listener;
    }

    /**
     * @param context            the context used by the command scheduler
     * @param adapter            provides access to the device's bluetooth hardware
     * @param address            provides access to particular bluetooth device
     * @param connectionListener callback for handling connect events
     */
    @Override
    public void connect(
            Context context,
            BluetoothAdapter adapter,
            String address,
            ConnectListener connectionListener) {
        final CommandScheduler.SocketConnectedListener socketListener = (btSocket, btDevice, deviceAddress) -> onConnected(connectionListener, btSocket, btDevice, deviceAddress);
        // Cached values from an earlier device are cleared before a new connection starts.
        deviceInfo = null;
        ccuVersion = null;
        if (connection != null) {
            connection.shutdown();
        }
        connection = new CommandScheduler(context, errorMap);
        // The timeout listener is set before connecting so that no-data reporting covers the new
        // scheduler from the start.
        connection.setTimeoutListener(noDataListener);
        connection.connectTo(address, socketListener);
    }

    /**
     * Sets the DeviceRemovalMode to ALL_INCLUDING_CONNECTED if isConnectedMode is
     * true or sets it to ALL_EXCEPT_CONNECTED if it is false.
     * @param isConnectedMode whether connected devices are included
     */
    public void setDiscoveryMode(boolean isConnectedMode) throws IOException {
        if(isConnectedMode){
            connection.setDiscoveryMode(DeviceRemovalMode.ALL_INCLUDING_CONNECTED);
        }
        else{
            connection.setDiscoveryMode(DeviceRemovalMode.ALL_EXCEPT_CONNECTED);
        }
    }

    @Override
    public void close() {
        // The scheduler is shut down before the socket is closed; neither field is cleared, so a
        // later connect shuts it down again.
        if (connection != null) {
            connection.shutdown();
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // Rethrows the IOException unchanged but unchecked, since close declares no
                // checked exception.
                throw sneakyThrow(e);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    @Override
    public boolean isConnected() {
        // Null until onConnected has stored a socket.
        if (socket == null) {
            return false;
        }
        return socket.isConnected();
    }

    @Override
    public String getFirmwareVersion() {
        // Empty until a SoftwareVersion response has been decoded since the last connect or reset.
        return ccuVersion != null ? ccuVersion.format() : "";
    }

    @Override
    public void setStatusListener(final StatusListener listener) {
        this.statusListener = listener;
    }

    @Override
    public LearningPhaseStatus getLearningPhaseStatus() {
        if (learningManager != null) {
            return learningManager.getStatus();
        } else {
            Timber.e("CPCFilterController is not yet initialized");
            return null;
        }
    }

    @Override
    public String getSoftwareVersion() {
        // Needs connect to have created the scheduler.
        return connection.queryValue(Version.SOFTWARE);
    }

    @Override
    public String getDeviceSerial() {
        String serial = "";
        if (deviceInfo != null) {
            try {
                // The CCU id is read as hex and shown in decimal: "1A2B" gives "6699". Text that
                // is not hex or overflows an int is returned as it stands.
                serial = Integer.toString(Integer.parseInt(deviceInfo.getCcuId(), 16));
            } catch (Exception ex) {
                serial = deviceInfo.getCcuId();
            }
        }
        return serial;
    }

    @Override
    public LinkedHashMap<Long, String> getErrorCodes() {
        return errorMap.toMap();
    }

    /**
     * Clears the cached identification and version, then hands the scheduler the setup commands in
     * this order: security seed request and reply, encapsulation, software version query, 250k
     * baud rate, learning filter, and channel open.
     */
    public void resetState() {
        deviceInfo = null;
        ccuVersion = null;
        connection.sendOnce(SecurityAuthentication.REQUEST_SEED);
        connection.sendOnce(SecurityAuthentication.ENCRYPT_AND_RETURN_SEED);
        connection.sendOnce(EncapsulationMode.ENABLE);
        connection.sendOnce(Version.SOFTWARE);
        connection.sendOnce(BaudRate.RATE_250k);
        connection.sendOnce(FilterConstants.LEARNING_FILTER);
        connection.sendOnce(CanChannel.OPEN);
    }
}
