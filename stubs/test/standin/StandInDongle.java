package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Base64;

import app.scheduler.command.SecurityAuthentication;
import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning;
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * STAND-IN FOR A DEVICE: the Bluetooth CAN dongle on a truck's tire-pressure controller (CPC, J1939
 * source address 33). It sits behind Robolectric's Bluetooth shadows as a bonded device whose
 * RFCOMM socket it serves. It reads the command lines that the app writes (ASCII ending in CR),
 * answers them as the dongle does (empty line: done; BEL: refused; "q"/"Q": seed and key; "V":
 * version; "F12": filter; "O"/"C": CAN channel; "T": a frame to send, here PGN requests and the
 * diagnostic version request) and, while its channel is open, sends the controller's J1939 frames,
 * which it encodes from the tires it is given: once a second and on request. Only frames that pass
 * the last filter go out. While {@code learning} is set, it reports automatic trailer learning as ongoing.
 * <p>
 * Until the key is accepted every other command is refused. The key is the one the app holds unless
 * the caller gives another. After {@code answers} command lines the dongle goes silent.
 */
public class StandInDongle {

    /**
     * A tire: id (0..31), position (axle 0..15, 8 and above a trailer's; wheel 0..15, counted from the left; 15/15 a
     * tire the controller has learned but not placed), pressure and temperature as the app reads them, alarm
     * status; its module's mileage (raw, hundreds of km, 0..252) and battery level (raw, half percent, 0..200), 255
     * when not available.
     */
    public static class Tire {
        public final int id, axle, wheel, pressure, temperature, mileage, battery;
        public final TireAlarmAndWarning status;

        public Tire(int id, int axle, int wheel, int pressure, int temperature, TireAlarmAndWarning status) {
            this(id, axle, wheel, pressure, temperature, status, 0xFF, 0xFF);
        }

        public Tire(int id, int axle, int wheel, int pressure, int temperature, TireAlarmAndWarning status,
                    int mileage, int battery) {
            this.id = id;
            this.axle = axle;
            this.wheel = wheel;
            this.pressure = pressure;
            this.temperature = temperature;
            this.status = status;
            this.mileage = mileage;
            this.battery = battery;
        }

        int position() {
            return axle << 4 | wheel;
        }
    }

    public static final String ADDRESS = "00:03:19:DA:71:13";
    public static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String BEL = "\u0007";
    private static final String ECU_VERSION = "0120";
    private static final String IDENTIFICATION = "AR01*2A5F;B7*Rear*Workshop*Ready*Supplier*";

    /** Every command line read, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final List<Tire> tires;
    private final byte[] key;
    private final int answers;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    private volatile boolean channelOpen;
    private Set<String> filter;
    private byte[] seed;
    private boolean authenticated;
    private OutputStream output;
    public volatile boolean learning;

    public StandInDongle(List<Tire> tires, byte[] key, int answers) {
        this.tires = tires;
        this.key = key;
        this.answers = answers;
    }

    public StandInDongle(List<Tire> tires) {
        this(tires, appKey(), Integer.MAX_VALUE);
    }

    /** The key that the app holds; a dongle paired with it holds the same. */
    public static byte[] appKey() {
        try {
            Field field = SecurityAuthentication.class.getDeclaredField("APP_ENCRYPTION_KEY");
            field.setAccessible(true);
            return (byte[]) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isChannelOpen() {
        return channelOpen;
    }

    /** Bonds the dongle to the default adapter and starts serving its socket. */
    public void attach() throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(SERIAL_PORT));
        output = socket.getInputStreamFeeder();
        InputStream input = socket.getOutputStreamSink();
        start(() -> readLines(input));
        start(this::run);
    }

    public void stop() {
        threads.forEach(Thread::interrupt);
    }

    /** Drops the link, as a dongle going out of range does, and serves the app's next connection. */
    public void drop() throws IOException {
        OutputStream old = output;
        stop();
        threads.clear();
        lines.clear();
        channelOpen = false;
        authenticated = false;
        filter = null;
        ShadowBluetoothDevice.reset();
        attach();
        old.close();
    }

    private interface Body {
        void run() throws Exception;
    }

    private void start(Body body) {
        Thread thread = new Thread(() -> {
            try {
                body.run();
            } catch (Exception e) {
                // the app closed the link or the test stopped the dongle
            }
        });
        thread.setDaemon(true);
        threads.add(thread);
        thread.start();
    }

    private void readLines(InputStream input) throws IOException, InterruptedException {
        StringBuilder line = new StringBuilder();
        for (int c = input.read(); c != -1; c = input.read()) {
            if (c == '\r') {
                received.add(line.toString());
                lines.put(line.toString());
                line.setLength(0);
            } else if (c != '\n') {
                line.append((char) c);
            }
        }
    }

    private void run() throws Exception {
        long next = 0;
        int count = 0;
        while (true) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line != null && ++count <= answers) {
                answer(line);
            }
            if (channelOpen && count <= answers && System.currentTimeMillis() >= next) {
                broadcast();
                next = System.currentTimeMillis() + 1000;
            }
        }
    }

    private void answer(String line) throws IOException, GeneralSecurityException {
        boolean ok;
        if (line.equals("q")) {
            seed = new byte[16];
            new SecureRandom().nextBytes(seed);
            send("q" + Base64.encodeToString(seed, Base64.NO_WRAP));
            return;
        } else if (line.startsWith("Q") && seed != null) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] expected = Arrays.copyOf(cipher.doFinal(seed), seed.length);
            authenticated = Arrays.equals(expected, Base64.decode(line.substring(1), Base64.DEFAULT));
            ok = authenticated;
            if (ok) {
                send("Q");
                return;
            }
        } else if (!authenticated) {
            ok = false;
        } else if (line.equals("V")) {
            send("V1013");
            return;
        } else if (line.equals("O") || line.equals("C")) {
            channelOpen = line.equals("O");
            ok = true;
        } else if (line.startsWith("F12")) {
            filter = new HashSet<>();
            for (int i = 3; i + 8 <= line.length(); i += 8) {
                filter.add(line.substring(i, i + 8));
            }
            ok = true;
        } else if (line.startsWith("T")) {
            send("");
            transmitted(line.substring(1));
            return;
        } else {
            ok = line.matches("S[0-8]|X30[01]|X01000[01]");
        }
        send(ok ? "" : BEL);
    }

    /** A frame the app sends: a PGN request (EA00 from 77) or the diagnostic version request (FF07, 1A 95). */
    private void transmitted(String frame) throws IOException {
        byte[] data = ByteString.decodeHex(frame.substring(9)).toByteArray();
        if (frame.startsWith("18EAFF77")) {
            String pgn = ByteString.of(data[1], data[0]).hex().toUpperCase();
            if (pgn.equals("FDC5")) {
                identification();
            } else if (pgn.equals("FC47")) {
                int[] perAxle = new int[16];
                tires.forEach(t -> perAxle[t.axle]++);
                send(frame("18", "FC47", axles(), tires.size(),
                        perAxle[1] | perAxle[2] << 4, perAxle[3] | perAxle[4] << 4, perAxle[5] | perAxle[6] << 4));
            } else if (pgn.equals("FC43")) {
                for (Tire t : tires) {
                    // cold inflation pressure 900 (LE), thresholds 80, 40 and 70 (half steps), over-temperature 130 - 40 °C
                    send(frame("18", "FC43", location(t), 0x84, 0x03, 160, 80, 140, 130));
                }
            }
        } else if (frame.startsWith("18FF07") && data[1] == 0x1A && data[2] == (byte) 0x95) {
            byte[] version = ECU_VERSION.getBytes(StandardCharsets.US_ASCII);
            send(frame("18", "FF08", 6, 0x5A, 0x95, version[0], version[1], version[2], version[3]));
        }
    }

    /** The truck's axles (graphical x up to 7); a trailer's are not the controller's configuration. */
    private int axles() {
        return (int) tires.stream().filter(t -> t.axle <= 7).map(t -> t.axle).distinct().count();
    }

    /**
     * The tire's location as the controller configures it, which is also where the app draws it: its axle, and its place
     * across the axle in the drawing's layout (0..8 left to right: outer tires at 0 and 8, twins inside them at 2 and 6,
     * a lone or middle tire at 4), from its wheel's rank among the up to four tires of its axle. A tire not placed
     * (15/15) stays there.
     */
    private int location(Tire t) {
        if (t.position() == 0xFF) {
            return 0xFF;
        }
        long left = tires.stream().filter(o -> o.axle == t.axle && o.wheel < t.wheel).count();
        long right = tires.stream().filter(o -> o.axle == t.axle && o.wheel > t.wheel).count();
        return t.axle << 4 | (left < right ? 2 * (int) left : left > right ? 8 - 2 * (int) right : 4);
    }

    private void broadcast() throws IOException {
        if (tires.isEmpty()) {
            return; // a vehicle without tires has no tire-pressure controller on its bus
        }
        send(frame("18", "FF01", 0, 0, 0xFF, 0xFF,
                (learning ? AutomaticTrailerLearning.ONGOING : AutomaticTrailerLearning.NOT_ACTIVE).ordinal() << 4));
        send(frame("18", "FF00", 0, 0xFF, axles(), tires.size()));
        for (Tire t : tires) {
            int ttmId = 0x00A10000 + t.id;
            send(frame("18", "FF04", t.id << 2, location(t), location(t), 0xFF,
                    ttmId, ttmId >> 8, ttmId >> 16, ttmId >>> 24));
            // pressure in steps of 4.706 from raw 1, temperature offset by 50, sensor generation 2
            send(frame("18", "FF02", t.id << 2, (int) Math.round(t.pressure / 4.706) + 1, t.temperature + 50, 0xFF,
                    0, t.status.ordinal(), 0x40, 0));
            send(frame("18", "FF0B", t.id, t.mileage, t.battery));
        }
    }

    /** The controller's identification (FDC5) as a J1939 broadcast transfer: TP.CM (ECFF), then TP.DT (EBFF). */
    private void identification() throws IOException {
        byte[] text = IDENTIFICATION.getBytes(StandardCharsets.ISO_8859_1);
        int packets = (text.length + 6) / 7;
        send(frame("1C", "ECFF", 0x20, text.length, text.length >> 8, packets, 0xFF, 0xC5, 0xFD, 0x00));
        for (int i = 0; i < packets; i++) {
            int[] packet = new int[8];
            packet[0] = i + 1;
            for (int j = 0; j < 7; j++) {
                int k = i * 7 + j;
                packet[j + 1] = k < text.length ? text[k] : 0xFF;
            }
            send(frame("1C", "EBFF", packet));
        }
    }

    /** "T", the 29-bit id (prefix, PGN, 33), length and data; null while the channel is closed or the filter holds it back. */
    private String frame(String prefix, String pgn, int... data) {
        String id = prefix + pgn + "33";
        if (!channelOpen || (filter != null && !filter.contains(id))) {
            return null;
        }
        StringBuilder line = new StringBuilder("T").append(id).append(data.length);
        for (int b : data) {
            line.append(String.format("%02X", b & 0xFF));
        }
        return line.toString();
    }

    /** Sends a line as it is, such as a frame that the controller sends short. */
    public void sendLine(String line) throws IOException {
        send(line);
    }

    private synchronized void send(String line) throws IOException {
        if (line != null) {
            output.write((line.equals(BEL) ? line : line + "\r").getBytes(StandardCharsets.ISO_8859_1));
            output.flush();
        }
    }
}
