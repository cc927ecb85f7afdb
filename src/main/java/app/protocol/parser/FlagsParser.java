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

    /**
     * typeValues holds AutomaticTrailerLearning codes, and kindValues holds SystemState codes.
     */
    private final static ValueRange<Integer> typeValues;
    private final static ValueRange<Integer> kindValues;

    static {
        ValueRange.ValueRangeBuilder<Integer> typeValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        typeValuesBuilder.enumRange(AutomaticTrailerLearning.class);
        typeValues = typeValuesBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> kindValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        kindValuesBuilder.enumRange(SystemState.class);
        kindValues = kindValuesBuilder.build();
    }

    @Override
    public SystemStatus decode(BufferedSource provider) throws IOException {

        BitReader reader = FrameReader.readBits(provider);

        reader.skipBits(6);
        Integer systemTypeCode = reader.readBits(2);
        SystemType systemType = SystemType.values()[systemTypeCode];

        Short systemStatusCode = (Short.valueOf(FrameReader.readShort(provider)));
        Integer systemStatusCodeInt = systemStatusCode.intValue();
        // Checked against SystemState's constants before the code is used as an ordinal index.
        kindValues.validate(systemStatusCodeInt);
        SystemState systemState = SystemState.values()[systemStatusCodeInt];

        // Two units after the status code are skipped before the flag bits.
        provider.skip(2);
        BitReader bitReader = FrameReader.readBits(provider);

        // After one skipped bit: a 3-bit trailer learning code, false2, one skipped bit, then
        // reserved2.
        bitReader.skipBits(1);
        Integer automaticTrailerLearningReadBitsInt = bitReader.readBits(3);
        typeValues.validate(automaticTrailerLearningReadBitsInt);

        AutomaticTrailerLearning automaticTrailerLearning = AutomaticTrailerLearning.values()[automaticTrailerLearningReadBitsInt];
        boolean false2 = bitReader.readBoolean();
        bitReader.skipBits(1);
        boolean reserved2 = bitReader.readBoolean();

        // The constructor takes reserved2 before false2, the reverse of their read order.
        return new SystemStatus(systemType, systemState, reserved2, false2, automaticTrailerLearning);
    }
}
