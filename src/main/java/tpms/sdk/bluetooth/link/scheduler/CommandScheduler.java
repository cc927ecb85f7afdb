package tpms.sdk.bluetooth.link.scheduler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.scheduler.TimeoutScheduler;
import app.scheduler.command.CanChannel;
import app.scheduler.command.CanFilter;
import app.scheduler.command.CanIdFormat;
import app.scheduler.command.Command;
import app.scheduler.command.DeviceRemovalMode;
import app.scheduler.command.Version;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;
import tpms.sdk.bluetooth.link.io.FrameReader;
import tpms.sdk.bluetooth.link.io.error.ErrorCodeMap;

/**
 * The link to the dongle. connectTo opens an RFCOMM socket (serial port profile); startSession
 * then writes the queued commands one at a time, each as a line ending in CR, and waits for each
 * one's answer, which Command.parse gets split into its first character and the rest. Lines that
 * start with a frame command ('T', 't') are received CAN frames: they go to onResponse without
 * that character. Every line restarts the no-data timeout (warning, then error).
 * <p>
 * A command left unanswered ("Init-Timeout"), no data up to the second timeout
 * ("Message-Timeout") or a closed socket (its end of stream, or an error reading or writing it:
 * "bt socket closed") end the session with one onError; an error answer to a command is reported
 * and the next command follows.
 */
public class CommandScheduler {

    public interface SocketConnectedListener {
        void onSocketConnected(BluetoothSocket socket, BluetoothDevice device, String address);
    }

    public interface ResponseCallback {
        void onSent(String request);

        void onError(Throwable error);

        void onResponse(String response);
    }

    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final long ANSWER_TIMEOUT_MILLIS = 3000L;
    private static final long NO_DATA_WARNING_MILLIS = 5000L;
    private static final long NO_DATA_ERROR_MILLIS = 10000L;
    private static final char CR = '\r';
    private static final char BEL = '\u0007';

    private final Context context;
    private final ErrorCodeMap errorMap;
    private final TimeoutScheduler noDataTimeout;
    private final BlockingQueue<Command<?>> commands = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final Map<Version, String> versions = new ConcurrentHashMap<>();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    private volatile TimeoutScheduler.TimeoutListener timeoutListener;
    private volatile BluetoothSocket socket;
    private ResponseCallback callback;
    private boolean ended;

    public CommandScheduler(Context context, ErrorCodeMap errorMap) {
        this.context = context;
        this.errorMap = errorMap;
        this.noDataTimeout = new TimeoutScheduler(new TimeoutScheduler.TimeoutListener() {
            @Override
            public void onFirstTimeout() {
                if (timeoutListener != null) {
                    timeoutListener.onFirstTimeout();
                }
            }

            @Override
            public void onSecondTimeout() {
                if (timeoutListener != null) {
                    timeoutListener.onSecondTimeout();
                }
                fail(new IOException("Message-Timeout: no data for " + NO_DATA_ERROR_MILLIS + " ms"));
            }
        }, NO_DATA_WARNING_MILLIS, NO_DATA_ERROR_MILLIS);
    }

    public void setTimeoutListener(TimeoutScheduler.TimeoutListener listener) {
        this.timeoutListener = listener;
    }

    /**
     * Connects in the background; the listener is called once the socket is open. A failure is
     * logged and recorded, and the no-data timeout, started here, reports it.
     */
    public void connectTo(final String address, final SocketConnectedListener listener) {
        restartTimeout();
        start(new Thread(() -> {
            try {
                BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                BluetoothDevice device = adapter.getRemoteDevice(address);
                BluetoothSocket btSocket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                socket = btSocket;
                btSocket.connect();
                if (!isEnded()) {
                    listener.onSocketConnected(btSocket, device, address);
                }
            } catch (IOException | RuntimeException e) {
                Timber.e(e, "Could not connect to %s", address);
                errorMap.put(e);
            }
        }, "CommandScheduler-connect"));
    }

    public void startSession(final BluetoothSocket socket, String address, ResponseCallback callback) {
        this.socket = socket;
        synchronized (this) {
            this.callback = callback;
        }
        start(new Thread(() -> read(socket), "CommandScheduler-read " + address));
        start(new Thread(() -> write(socket), "CommandScheduler-write " + address));
    }

    /**
     * Queues the command unless it is already waiting to be sent.
     */
    public void sendOnce(Command<?> command) {
        if (!commands.contains(command)) {
            commands.add(command);
        }
    }

    public void send(Command<?> command) throws IOException {
        if (isEnded()) {
            throw new IOException("The link to the dongle is closed");
        }
        commands.add(command);
    }

    /**
     * The dongle takes a filter only while its CAN channel is closed.
     */
    public void applyFilter(CanFilter filter) throws IOException {
        send(CanChannel.CLOSE);
        send(filter);
        send(CanChannel.OPEN);
    }

    public void setDiscoveryMode(DeviceRemovalMode mode) throws IOException {
        send(mode);
    }

    /**
     * The dongle's last answer to the version command, or null before it has answered.
     */
    public String queryValue(Version version) {
        return versions.get(version);
    }

    public void shutdown() {
        synchronized (this) {
            ended = true;
        }
        close();
    }

    private void read(BluetoothSocket socket) {
        try {
            InputStream input = new BufferedInputStream(socket.getInputStream());
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = input.read()) != -1) {
                if (c == BEL) {
                    onLine(String.valueOf(BEL));
                } else if (c == CR) {
                    onLine(line.toString());
                    line.setLength(0);
                } else if (c != '\n') {
                    line.append((char) c);
                }
            }
            fail(new IOException("bt socket closed, read return: -1"));
        } catch (IOException e) {
            fail(new IOException("bt socket closed: " + e.getMessage(), e));
        }
    }

    private void onLine(String line) {
        if (!restartTimeout()) {
            return;
        }
        String command = line.isEmpty() ? "" : line.substring(0, 1);
        if (command.equals(CanIdFormat.CAN_29BIT.getCommand()) || command.equals(CanIdFormat.CAN_11BIT.getCommand())) {
            callback.onResponse(line.substring(1));
        } else {
            answers.add(line);
        }
    }

    private void write(BluetoothSocket socket) {
        try {
            OutputStream output = socket.getOutputStream();
            while (!isEnded()) {
                Command<?> command = commands.take();
                answers.clear();
                String request = command.toData();
                output.write((request + CR).getBytes(FrameReader.CHARSET));
                output.flush();
                callback.onSent(request);
                String answer = answers.poll(ANSWER_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
                if (answer == null) {
                    fail(new IOException("Init-Timeout: no answer to " + command.toCommand()));
                } else {
                    parse(command, answer);
                }
            }
        } catch (IOException e) {
            fail(new IOException("bt socket closed: " + e.getMessage(), e));
        } catch (InterruptedException e) {
            Timber.d("Writing to the dongle stopped");
        }
    }

    private void parse(Command<?> command, String answer) {
        String head = answer.isEmpty() ? "" : answer.substring(0, 1);
        String rest = answer.isEmpty() ? "" : answer.substring(1);
        try {
            Object result = command.parse(head, rest);
            if (command instanceof Version) {
                versions.put((Version) command, (String) result);
            }
        } catch (IOException e) {
            errorMap.put(e);
            callback.onError(e);
        }
    }

    /**
     * Ends the session once: records the error, closes the link and tells the session. Before a
     * session there is nothing to end, so the error is only recorded.
     */
    private void fail(IOException error) {
        ResponseCallback session;
        synchronized (this) {
            if (ended) {
                return;
            }
            session = callback;
            ended = session != null;
        }
        Timber.e(error, "Link to the dongle failed");
        errorMap.put(error);
        if (session != null) {
            close();
            session.onError(error);
        }
    }

    private synchronized boolean isEnded() {
        return ended;
    }

    private synchronized boolean restartTimeout() {
        if (!ended) {
            noDataTimeout.start();
        }
        return !ended;
    }

    private void close() {
        synchronized (this) {
            noDataTimeout.stop();
        }
        for (Thread thread : threads) {
            thread.interrupt();
        }
        BluetoothSocket btSocket = socket;
        if (btSocket != null) {
            try {
                btSocket.close();
            } catch (IOException e) {
                Timber.e(e, "Could not close the socket");
            }
        }
    }

    private void start(Thread thread) {
        thread.setDaemon(true);
        threads.add(thread);
        thread.start();
    }
}
