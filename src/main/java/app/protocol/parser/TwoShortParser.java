package app.protocol.parser;

import com.solraria.android.cpcsdk.model.SystemConfiguration;
import com.solraria.android.cpcsdk.model.SystemType;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.BitReader;
import tpms.sdk.bluetooth.link.io.FrameReader;

import okio.BufferedSource;

import java.io.IOException;

public class TwoShortParser implements Decoder<SystemConfiguration> {

    private final static ValueRange<Integer> axleCountRange;
    private final static ValueRange<Integer> ttmCountRange;

    static {
        ValueRange.ValueRangeBuilder<Integer> axleCountRangeBuilder = new ValueRange.ValueRangeBuilder<>();
        axleCountRangeBuilder.addRange(0, 8);
        axleCountRange = axleCountRangeBuilder.build();

        ValueRange.ValueRangeBuilder<Integer> ttmCountRangeBuilder = new ValueRange.ValueRangeBuilder<>();
        ttmCountRangeBuilder.addRange(0, 32);
        ttmCountRange = ttmCountRangeBuilder.build();
    }

    @Override
    public SystemConfiguration decode(BufferedSource provider) throws IOException {

        BitReader reader = FrameReader.readBits(provider);

        // Six skipped bits come before the 2-bit system type ordinal.
        reader.skipBits(6);
        Integer systemTypeCode = reader.readBits(2);
        SystemType systemType = SystemType.values()[systemTypeCode];

        // One unit is skipped before the two counts.
        provider.skip(1);
        short numberOfAxles = FrameReader.readShort(provider);
        short numberOfTtms = FrameReader.readShort(provider);

        // Both shorts are read before validation, so the provider has already advanced when a
        // value is rejected. The axle count must be within 0 to 8, and the TTM count within 0 to
        // 32.
        axleCountRange.validate((int) numberOfAxles);
        ttmCountRange.validate((int) numberOfTtms);

        return new SystemConfiguration(systemType, numberOfAxles, numberOfTtms);
    }
}
