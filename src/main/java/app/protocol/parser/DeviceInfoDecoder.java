/*
 * Decodes tire sensor information from a sensor count, a tire number, a nibble-pair position and
 * an 8-byte sensor id, read in that order.
 */
package app.protocol.parser;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.FrameReader;

import com.solraria.android.cpcsdk.model.Location2;
import com.solraria.android.cpcsdk.model.TireSensorInformation;

import okio.BufferedSource;

import java.io.IOException;
import java.math.BigInteger;

@SuppressWarnings("WeakerAccess")
public class DeviceInfoDecoder implements Decoder<TireSensorInformation> {

    private static final ValueRange<Integer> sensorCountRange = new ValueRange.ValueRangeBuilder<Integer>()
            .addRange(0, 32)
            .build();

    @Override
    public TireSensorInformation decode(BufferedSource byteSource) throws IOException {
        short numberOfTireSensors = FrameReader.readShort(byteSource);
        short tireNumber = FrameReader.readShort(byteSource);
        Location2 tirePosition = new NibblePairParser().decode(byteSource);
        final byte[] bytes = byteSource.readByteArray(8L);
        // Signum 1 reads the bytes as an unsigned big-endian number, and longValue keeps the low
        // 64 bits, so an id with its top bit set becomes a negative long.
        Long sensorId = new BigInteger(1, bytes).longValue();
        // Checked only after every field is read, so a rejected frame has still consumed its
        // bytes; a count of 33 throws IOException.
        sensorCountRange.validate((int) numberOfTireSensors);
        return new TireSensorInformation(numberOfTireSensors, tireNumber, tirePosition, sensorId);
    }

}
