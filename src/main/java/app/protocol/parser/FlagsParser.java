/*
 * Decodes a system status record into a SystemStatus from three parts read in order. First comes a
 * bit field whose last 2 bits give the system type, then a short system state code. After two
 * skipped bytes, a second bit field holds the trailer learning code and two flags. The state code
 * and the trailer learning code are each checked against a range built from their enum class
 * before they index values().
 */
package app.protocol.parser;

import com.solraria.android.cpcsdk.model.AutomaticTrailerLearning;
import com.solraria.android.cpcsdk.model.SystemState;
import com.solraria.android.cpcsdk.model.SystemStatus;
import com.solraria.android.cpcsdk.model.SystemType;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.BitReader;
import tpms.sdk.bluetooth.link.io.FrameReader;

import okio.BufferedSource;

import java.io.IOException;

public class FlagsParser implements Decoder<SystemStatus> {

    private final static ValueRange<Integer> automaticTrailerLearningValues;
    private final static ValueRange<Integer> systemStateValues;

    static {
        ValueRange.ValueRangeBuilder<Integer> automaticTrailerLearningValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        automaticTrailerLearningValuesBuilder.enumRange(AutomaticTrailerLearning.class);
        automaticTrailerLearningValues = automaticTrailerLearningValuesBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> systemStateValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        systemStateValuesBuilder.enumRange(SystemState.class);
        systemStateValues = systemStateValuesBuilder.build();
    }

    @Override
    public SystemStatus decode(BufferedSource provider) throws IOException {

        BitReader reader = FrameReader.readBits(provider);

        reader.skipBits(6);
        // Only 2 bits are read, so the code is within 0 to 3, and it indexes SystemType.values()
        // without a range check.
        Integer systemTypeCode = reader.readBits(2);
        SystemType systemType = SystemType.values()[systemTypeCode];

        // The state is read as a short and widened to an int for the range check.
        Integer systemStatusCode = (int) FrameReader.readShort(provider);
        systemStateValues.validate(systemStatusCode);
        SystemState systemState = SystemState.values()[systemStatusCode];

        // skip on an okio source counts bytes, so two bytes between the state and the flag bits
        // are passed over.
        provider.skip(2);
        BitReader bitReader = FrameReader.readBits(provider);

        // After one skipped bit: a 3-bit trailer learning code, singleWheelExchange, one skipped bit, then
        // noTtmMounted.
        bitReader.skipBits(1);
        Integer automaticTrailerLearningReadBitsInt = bitReader.readBits(3);
        automaticTrailerLearningValues.validate(automaticTrailerLearningReadBitsInt);

        AutomaticTrailerLearning automaticTrailerLearning = AutomaticTrailerLearning.values()[automaticTrailerLearningReadBitsInt];
        boolean singleWheelExchange = bitReader.readBoolean();
        bitReader.skipBits(1);
        boolean noTtmMounted = bitReader.readBoolean();

        // The constructor takes noTtmMounted before singleWheelExchange, the reverse of their read order.
        return new SystemStatus(systemType, systemState, noTtmMounted, singleWheelExchange, automaticTrailerLearning);
    }
}
