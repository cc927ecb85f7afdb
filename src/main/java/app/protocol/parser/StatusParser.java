/*
 * Decodes a TTM data record into a TtmData. In order, it reads a bit field with the tire id and
 * system type, a short pressure, a short temperature, one skipped byte, a short TTM state, a short
 * alarm code, a bit field of sensor details, and a final bit field holding the flat tire flag.
 * Pressure and temperature go through static filters that convert 1 to 254 and map 0 and 255 to
 * error codes. The alarm code and the position code are checked against ranges built from their
 * enum classes before they index values().
 */
package app.protocol.parser;

import com.solraria.android.cpcsdk.model.CpcValue;
import com.solraria.android.cpcsdk.model.CpcValueError;
import com.solraria.android.cpcsdk.model.SensorGeneration;
import com.solraria.android.cpcsdk.model.SystemType;
import com.solraria.android.cpcsdk.model.TireAlarmAndWarning;
import com.solraria.android.cpcsdk.model.TtmData;
import com.solraria.android.cpcsdk.model.TtmPositionStatus;
import com.solraria.android.cpcsdk.model.TtmState;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.BitReader;
import tpms.sdk.bluetooth.link.io.FrameReader;

import okio.BufferedSource;

import java.io.IOException;

public class StatusParser implements Decoder<TtmData> {

    private final static ValueRange<Integer> alarmAndWarningValues;
    private final static ValueRange<Integer> positionStatusValues;
    /**
     * pressureRange and temperatureRange hold the same table: 0 maps to code 4, 255 maps to code 3,
     * and only 1 to 254 are converted.
     */
    private final static RangeFilter<Integer> pressureRange;
    private final static RangeFilter<Integer> temperatureRange;

    static {
        ValueRange.ValueRangeBuilder<Integer> alarmAndWarningValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        alarmAndWarningValuesBuilder.enumRange(TireAlarmAndWarning.class);
        alarmAndWarningValues = alarmAndWarningValuesBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> positionStatusValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        positionStatusValuesBuilder.enumRange(TtmPositionStatus.class);
        positionStatusValues = positionStatusValuesBuilder.build();
    }

    static {
        RangeFilter.RangeFilterBuilder<Integer> builder = new RangeFilter.RangeFilterBuilder<>();
        builder.addKeyValue(CpcValueError.ofCode4(), 0);
        builder.addRange(1, 254);
        builder.addKeyValue(CpcValueError.ofCode3(), 255);
        pressureRange = builder.build();
    }

    static {
        RangeFilter.RangeFilterBuilder<Integer> builder1 = new RangeFilter.RangeFilterBuilder<>();
        builder1.addKeyValue(CpcValueError.ofCode4(), 0);
        builder1.addRange(1, 254);
        builder1.addKeyValue(CpcValueError.ofCode3(), 255);
        temperatureRange = builder1.build();
    }

    @Override
    public TtmData decode(BufferedSource provider) throws IOException {

        BitReader bitReader = FrameReader.readBits(provider);
        // Bit 0 is passed over; the next 5 bits give a tire id of 0 to 31, and the last 2 give the
        // system type.
        bitReader.seekBits(1);
        int tireId = bitReader.readBits(5);
        int systemTypeCode = bitReader.readBits(2);
        SystemType systemType = SystemType.values()[systemTypeCode];
        Short pressureValue = FrameReader.readShort(provider);
        CpcValue pressureReading = pressureRange.lookupWith(pressureValue.intValue(), scaled -> {
            // Each raw step is 4.706 and one step is subtracted, so a raw 10 gives 47.06 minus
            // 4.706, about 42.35, which rounds to 42.
            double pressure = (double) scaled * 4.706D;
            double newValue = Math.round(pressure - 4.706D);
            return (int) newValue;
        }, pressureValue.intValue());

        Short temperatureValue = FrameReader.readShort(provider);
        CpcValue temperatureReading = temperatureRange.lookupWith(temperatureValue.intValue(), scaled -> {
            // An offset of 50 is subtracted, so a raw 75 gives 25.
            return scaled - 50;
        }, temperatureValue.intValue());

        // One byte between the temperature and the TTM state is skipped.
        provider.skip(1);
        Short rawTtmState = FrameReader.readShort(provider);
        // A raw 255 selects NO_TTM_DATA_SINCE_POWER_ON, and every other value selects
        // NOT_SUPPORTED.
        boolean supported = rawTtmState == 255;
        TtmState ttmState = supported ? TtmState.NO_TTM_DATA_SINCE_POWER_ON : TtmState.NOT_SUPPORTED;
        Short alarmWarning = FrameReader.readShort(provider);
        alarmAndWarningValues.validate(alarmWarning.intValue());

        // The alarm code is read as a short and, once validated, is used directly as the ordinal.
        TireAlarmAndWarning tireAlarmAndWarning = TireAlarmAndWarning.values()[alarmWarning.shortValue()];

        BitReader sensorBits = FrameReader.readBits(provider);
        // Eight bits: a 3-bit sensor generation, a 2-bit position status, then ttmDefective,
        // batteryFlag and tireJammed.
        int sensorGenerationCode = sensorBits.readBits(3);
        // The 3-bit generation code, 0 to 7, indexes values() without a range check.
        SensorGeneration sensorGeneration = SensorGeneration.values()[sensorGenerationCode];
        Integer positionStatusCode = sensorBits.readBits(2);
        positionStatusValues.validate(positionStatusCode);
        TtmPositionStatus ttmPositionStatus = TtmPositionStatus.values()[positionStatusCode];
        boolean ttmDefective = sensorBits.readBoolean();
        boolean batteryFlag = sensorBits.readBoolean();
        boolean tireJammed = sensorBits.readBoolean();

        // Only the last bit of this field is used: seeking to bit 7 reads the flat tire flag.
        BitReader bitReader2 = FrameReader.readBits(provider);
        bitReader2.seekBits(7);
        boolean flatTire = bitReader2.readBoolean();

        // The constructor takes tireJammed, batteryFlag and ttmDefective, the reverse of their read order.
        return new TtmData(systemType, tireId, pressureReading, temperatureReading, ttmState, tireAlarmAndWarning,
                tireJammed, batteryFlag, ttmDefective, ttmPositionStatus, sensorGeneration, flatTire);
    }
}
