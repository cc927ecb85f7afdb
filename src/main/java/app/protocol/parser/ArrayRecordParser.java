/*
 * Decodes a tire layout record into a MonitoredTireInformation by reading, in order, a bit field
 * whose 4 bits from position 4 give the axle count, a short tire count checked against 0 to 32,
 * and six 4-bit per-axle tire counts. decode calls its three helpers in that order, and each
 * consumes its own part of the source, so the order cannot change.
 */
package app.protocol.parser;

import com.solraria.android.cpcsdk.model.MonitoredTireInformation;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.BitReader;
import tpms.sdk.bluetooth.link.io.FrameReader;

import okio.BufferedSource;

import java.io.IOException;

public class ArrayRecordParser implements Decoder<MonitoredTireInformation> {

    private final static ValueRange<Integer> tireCountRange;

    static {
        ValueRange.ValueRangeBuilder<Integer> builder = new ValueRange.ValueRangeBuilder<>();
        builder.addRange(0, 32);
        tireCountRange = builder.build();
    }

    @Override
    public MonitoredTireInformation decode(BufferedSource provider) throws IOException {
        int numberOfAxles = readHeader(provider);
        int numberOfTires = readShort(provider);
        int[] tiresPerAxle = readPairs(provider);
        return new MonitoredTireInformation(numberOfAxles, numberOfTires, tiresPerAxle);
    }

    private int readHeader(BufferedSource provider) throws IOException {
        BitReader bitReader = FrameReader.readBits(provider);
        bitReader.seekBits(4);
        return bitReader.readBits(4);
    }

    private int readShort(BufferedSource provider) throws IOException {
        short value = FrameReader.readShort(provider);
        tireCountRange.validate((int) value);
        return value;
    }

    private int[] readPairs(BufferedSource provider) throws IOException {
        // The index also advances inside the body, so the loop runs three times. Each pass fills
        // two slots from one bit reader: it seeks to bit 4 and reads 4 bits, then seeks back to 0
        // and reads 4 more.
        int[] array = new int[6];
        for (int i = 0; i < 6; i++) {
            BitReader bitReader1 = FrameReader.readBits(provider);
            bitReader1.seekBits(4);
            int value1 = bitReader1.readBits(4);
            array[i] = value1;
            ++i;
            bitReader1.seekBits(0);
            int value2 = bitReader1.readBits(4);
            array[i] = value2;
        }
        return array;
    }
}
