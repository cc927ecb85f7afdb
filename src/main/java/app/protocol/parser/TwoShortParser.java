package app.protocol.parser;

import com.solraria.android.cpcsdk.model.SystemConfiguration;
import com.solraria.android.cpcsdk.model.SystemType;

import app.protocol.api.Parser;
import app.protocol.reader.BitReader;
import app.protocol.reader.FieldReader;

import j.g_2;

import java.io.IOException;

public class TwoShortParser implements Parser<SystemConfiguration> {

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
    public SystemConfiguration parse(g_2 provider) throws IOException {

        BitReader reader = FieldReader.bitReader(provider);

        // Six skipped bits come before the 2-bit system type ordinal.
        reader.skipBits(6);
        Integer systemTypeCodeOrdinal = reader.readBits(2);
        SystemType systemType = SystemType.values()[systemTypeCodeOrdinal];

        // One unit is skipped before the two thresholds.
        provider.skip(1);
        short secondsEcucOverTemperatureThreshold = FieldReader.readShort(provider);
        short secondsEcucUpperPressureThresholdWarning = FieldReader.readShort(provider);

        // Both shorts are read before validation, so the provider has already advanced when a
        // value is rejected. Over-temperature must be within 0 to 8, and the upper-pressure
        // warning within 0 to 32.
        lowLimits.validate((int) secondsEcucOverTemperatureThreshold);
        highLimits.validate((int) secondsEcucUpperPressureThresholdWarning);

        return new SystemConfiguration(systemType, secondsEcucOverTemperatureThreshold, secondsEcucUpperPressureThresholdWarning);
    }
}
