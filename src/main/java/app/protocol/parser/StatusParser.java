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

    private final static ValueRange<Integer> modeValues;
    private final static ValueRange<Integer> unitValues;
    /**
     * scaledValuesA and scaledValuesB hold the same table: 0 maps to code 4, 255 maps to code 3,
     * and only 1 to 254 are converted.
     */
    private final static RangeFilter<Integer> scaledValuesA;
    private final static RangeFilter<Integer> scaledValuesB;

    static {
        ValueRange.ValueRangeBuilder<Integer> modeValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        modeValuesBuilder.enumRange(TireAlarmAndWarning.class);
        modeValues = modeValuesBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> unitValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        unitValuesBuilder.enumRange(TtmPositionStatus.class);
        unitValues = unitValuesBuilder.build();
    }

    static {
        RangeFilter.RangeFilterBuilder<Integer> builder = new RangeFilter.RangeFilterBuilder<>();
        builder.addKeyValue(CpcValueError.ofCode4(), 0);
        builder.addRange(1, 254);
        builder.addKeyValue(CpcValueError.ofCode3(), 255);
        scaledValuesA = builder.build();
    }

    static {
        RangeFilter.RangeFilterBuilder<Integer> builder1 = new RangeFilter.RangeFilterBuilder<>();
        builder1.addKeyValue(CpcValueError.ofCode4(), 0);
        builder1.addRange(1, 254);
        builder1.addKeyValue(CpcValueError.ofCode3(), 255);
        scaledValuesB = builder1.build();
    }

    @Override
    public TtmData decode(BufferedSource provider) throws IOException {

        BitReader bitReader = FrameReader.readBits(provider);
        // After a seek to bit 1 come a 5-bit tire id and then a 2-bit system type ordinal.
        bitReader.seekBits(1);
        int tireId = bitReader.readBits(5);
        int systemTypeCodeI = bitReader.readBits(2);
        SystemType systemType = SystemType.values()[systemTypeCodeI];
        Short pressureValue = FrameReader.readShort(provider);
        // Pressure is (raw − 1) × 4.706, rounded, so raw 100 gives 465.894 and then 466.
        CpcValue airPressureRxValue = scaledValuesA.lookupWith(pressureValue.intValue(), scaled -> {
            double pressure = (double) scaled * 4.706D;
            double newValue = Math.round(pressure - 4.706D);
            return (int) newValue;
        }, pressureValue.intValue());

        Short temperatureValue = FrameReader.readShort(provider);
        // Temperature is raw minus 50, so raw 90 gives 40.
        CpcValue airTemperatureRxValue = scaledValuesB.lookupWith(temperatureValue.intValue(), scaled -> {
            return scaled - 50;
        }, temperatureValue.intValue());

        // One unit between the temperature and the TTM state is skipped.
        provider.skip(1);
        Short ttmState = FrameReader.readShort(provider);
        // Only 255 yields NO_TTM_DATA_SINCE_POWER_ON; every other value, including 0, yields
        // NOT_SUPPORTED.
        boolean supported = ttmState == 255;
        TtmState ttmState1And2 = supported ? TtmState.NO_TTM_DATA_SINCE_POWER_ON : TtmState.NOT_SUPPORTED;
        Short alarmWarning = FrameReader.readShort(provider);
        // Validated against TireAlarmAndWarning before the value is used as an ordinal.
        modeValues.validate(alarmWarning.intValue());

        TireAlarmAndWarning tireAlarmAndWarning = TireAlarmAndWarning.values()[alarmWarning.shortValue()];

        BitReader bitReader1 = FrameReader.readBits(provider);
        // Eight bits: a 3-bit sensor generation, a 2-bit position status, then notMoving,
        // upsideDown and onRoad.
        int sensorGenerationB = bitReader1.readBits(3);
        SensorGeneration sensorGeneration = SensorGeneration.values()[sensorGenerationB];
        Integer unitReadBits = bitReader1.readBits(2);
        unitValues.validate(unitReadBits);
        TtmPositionStatus ttmPositionStatus = TtmPositionStatus.values()[unitReadBits];
        boolean notMoving = bitReader1.readBoolean();
        boolean upsideDown = bitReader1.readBoolean();
        boolean onRoad = bitReader1.readBoolean();

        BitReader bitReader2 = FrameReader.readBits(provider);
        bitReader2.seekBits(7);
        boolean reserved = bitReader2.readBoolean();

        // The constructor takes onRoad, upsideDown and notMoving, the reverse of their read order.
        return new TtmData(systemType, tireId, airPressureRxValue, airTemperatureRxValue, ttmState1And2, tireAlarmAndWarning,
                onRoad, upsideDown, notMoving, ttmPositionStatus, sensorGeneration, reserved);
    }
}
