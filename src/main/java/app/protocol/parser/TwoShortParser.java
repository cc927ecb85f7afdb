package app.protocol.parser;

import com.solraria.android.cpcsdk.model.SystemConfiguration;
import com.solraria.android.cpcsdk.model.SystemType;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.BitReader;
import tpms.sdk.bluetooth.link.io.FrameReader;

import okio.BufferedSource;

import java.io.IOException;

public class TwoShortParser implements Decoder<SystemConfiguration> {

    private final static ValueRange<Integer> lowLimits;
    private final static ValueRange<Integer> highLimits;

    static {
        ValueRange.ValueRangeBuilder<Integer> lowLimitsBuilder = new ValueRange.ValueRangeBuilder<>();
        lowLimitsBuilder.addRange(0, 8);
        lowLimits = lowLimitsBuilder.build();

        ValueRange.ValueRangeBuilder<Integer> highLimitsBuilder = new ValueRange.ValueRangeBuilder<>();
        highLimitsBuilder.addRange(0, 32);
        highLimits = highLimitsBuilder.build();
    }

    @Override
    public SystemConfiguration decode(BufferedSource provider) throws IOException {

        BitReader reader = FrameReader.readBits(provider);

        // Six skipped bits come before the 2-bit system type ordinal.
        reader.skipBits(6);
        Integer systemTypeCodeOrdinal = reader.readBits(2);
        SystemType systemType = SystemType.values()[systemTypeCodeOrdinal];

        // One unit is skipped before the two thresholds.
        provider.skip(1);
        short secondsEcucOverTemperatureThreshold = FrameReader.readShort(provider);
        short secondsEcucUpperPressureThresholdWarning = FrameReader.readShort(provider);

        // Both shorts are read before validation, so the provider has already advanced when a
        // value is rejected. Over-temperature must be within 0 to 8, and the upper-pressure
        // warning within 0 to 32.
        lowLimits.validate((int) secondsEcucOverTemperatureThreshold);
        highLimits.validate((int) secondsEcucUpperPressureThresholdWarning);

        return new SystemConfiguration(systemType, secondsEcucOverTemperatureThreshold, secondsEcucUpperPressureThresholdWarning);
    }
}
