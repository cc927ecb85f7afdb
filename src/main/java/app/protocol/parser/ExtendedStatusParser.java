package app.protocol.parser;

import com.solraria.android.cpcsdk.model.CpcValue;
import com.solraria.android.cpcsdk.model.CpcValueError;
import com.solraria.android.cpcsdk.model.CtiTireSensorElectricalFault;
import com.solraria.android.cpcsdk.model.ExtendedTirePressureStatus;
import com.solraria.android.cpcsdk.model.Location2;
import com.solraria.android.cpcsdk.model.TireCondition;
import com.solraria.android.cpcsdk.model.TireLeakStatus;
import com.solraria.android.cpcsdk.model.TirePressureThresholdDetection;
import com.solraria.android.cpcsdk.model.TtmDataStatus;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.BitReader;
import tpms.sdk.bluetooth.link.io.FrameReader;

import okio.BufferedSource;

import java.io.IOException;

public class ExtendedStatusParser implements Decoder<TireCondition> {

    /**
     * rangeLimits and scaledRange hold the same 16-bit table. Values up to 64255 are readings,
     * 64256 to 65023 map to code 0, 65024 to 65279 to code 1, and 65280 to 65535 to code 2.
     */
    private final static RangeFilter<Integer> rangeLimits;
    private final static ValueRange<Integer> enumValuesB;
    private final static RangeFilter<Short> shortRange;
    private final static RangeFilter<Integer> scaledRange;
    private final static ValueRange<Integer> enumValuesE;
    private final static ValueRange<Integer> enumValuesF;
    private final static ValueRange<Integer> enumValuesG;
    private final static ValueRange<Integer> enumValuesH;

    static {
        RangeFilter.RangeFilterBuilder<Integer> rangeFilterBuilder = new RangeFilter.RangeFilterBuilder<>();
        rangeFilterBuilder.addRange(0, 64255);
        rangeFilterBuilder.addKeyRange(CpcValueError.ofCode0(), 64256, 65023);
        rangeFilterBuilder.addKeyRange(CpcValueError.ofCode1(), 65024, 65279);
        rangeFilterBuilder.addKeyRange(CpcValueError.ofCode2(), 65280, 65535);
        rangeLimits = rangeFilterBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> enumValuesBBuilder = new ValueRange.ValueRangeBuilder<>();
        enumValuesBBuilder.enumRange(ExtendedTirePressureStatus.class);
        enumValuesB = enumValuesBBuilder.build();
    }

    static {
        RangeFilter.RangeFilterBuilder<Short> shortRangeBuilder = new RangeFilter.RangeFilterBuilder<>();
        // Values up to 250 are readings; 251 to 253 map to code 0, 254 to code 1, and 255 to code
        // 2.
        shortRangeBuilder.addRange((short) 0, (short) 250);
        shortRangeBuilder.addKeyRange(CpcValueError.ofCode0(), (short) 251, (short) 253);
        shortRangeBuilder.addKeyValue(CpcValueError.ofCode1(), (short) 254);
        shortRangeBuilder.addKeyValue(CpcValueError.ofCode2(), (short) 255);
        shortRange = shortRangeBuilder.build();
    }

    static {
        RangeFilter.RangeFilterBuilder<Integer> scaledRangeBuilder = new RangeFilter.RangeFilterBuilder<>();
        scaledRangeBuilder.addRange(0, 64255);
        scaledRangeBuilder.addKeyRange(CpcValueError.ofCode0(), 64256, 65023);
        scaledRangeBuilder.addKeyRange(CpcValueError.ofCode1(), 65024, 65279);
        scaledRangeBuilder.addKeyRange(CpcValueError.ofCode2(), 65280, 65535);
        scaledRange = scaledRangeBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> enumValuesEBuilder = new ValueRange.ValueRangeBuilder<>();
        enumValuesEBuilder.enumRange(TirePressureThresholdDetection.class);
        enumValuesE = enumValuesEBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> enumValuesFBuilder = new ValueRange.ValueRangeBuilder<>();
        enumValuesFBuilder.enumRange(CtiTireSensorElectricalFault.class);
        enumValuesF = enumValuesFBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> enumValuesGBuilder = new ValueRange.ValueRangeBuilder<>();
        enumValuesGBuilder.enumRange(TtmDataStatus.class);
        enumValuesG = enumValuesGBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> enumValuesHBuilder = new ValueRange.ValueRangeBuilder<>();
        enumValuesHBuilder.enumRange(TireLeakStatus.class);
        enumValuesH = enumValuesHBuilder.build();
    }

    @Override
    public TireCondition decode(BufferedSource provider) throws IOException {
        // The location pair comes first, and every later field is read after it.
        Location2 loc2 = new NibblePairParser().decode(provider);
        Short enableStatusAsShort = FrameReader.readShort(provider);
        // A valid reading is multiplied by 4, so 25 becomes 100.
        CpcValue enableStatusAsShortValue = shortRange.lookupWith(enableStatusAsShort, value -> value * 4, enableStatusAsShort.intValue());
        Integer scaledTemperature = FrameReader.readInt(provider);
        // The value is in 1/32 steps with 273 subtracted and then rounded, so 9600 gives 300 − 273
        // = 27.
        CpcValue temperature = scaledRange.lookupWith(scaledTemperature, tmp -> (int) Math.round((tmp * 0.03125D) - 273), scaledTemperature);

        // Four 2-bit fields are read in this order: extended pressure status, electrical fault,
        // leak status, then TTM data status. Each one is validated against its enum before being
        // used as an ordinal.
        BitReader bitReaderBAndFEncoded = FrameReader.readBits(provider);
        Integer extendedTirePressureStatusInt = bitReaderBAndFEncoded.readBits(2);
        enumValuesB.validate(extendedTirePressureStatusInt);
        ExtendedTirePressureStatus extendedTirePressureStatus = ExtendedTirePressureStatus.values()[extendedTirePressureStatusInt];

        Integer ctiTireSensorElectricalFaultEncoded = bitReaderBAndFEncoded.readBits(2);
        enumValuesF.validate(ctiTireSensorElectricalFaultEncoded);
        CtiTireSensorElectricalFault ctiTireSensorElectricalFault = CtiTireSensorElectricalFault.values()[ctiTireSensorElectricalFaultEncoded];

        Integer tireLeakStatusEncoded = bitReaderBAndFEncoded.readBits(2);
        enumValuesH.validate(tireLeakStatusEncoded);
        TireLeakStatus tireLeakStatus = TireLeakStatus.values()[tireLeakStatusEncoded];

        Integer ttmDataStatusEncoded = bitReaderBAndFEncoded.readBits(2);
        enumValuesG.validate(ttmDataStatusEncoded);
        TtmDataStatus ttmDataStatus = TtmDataStatus.values()[ttmDataStatusEncoded];

        Integer rxBarTPressure = FrameReader.readInt(provider);
        // Converted to tenths and rounded half up, so 2345 gives 234.5 and then 235.
        CpcValue pressureInBar = rangeLimits.lookupWith(rxBarTPressure, tmp -> (int) Math.round(tmp * 0.1D), rxBarTPressure);
        BitReader bitReaderE = FrameReader.readBits(provider);
        // A 3-bit threshold detection code is read from its own bit reader after the pressure.
        Integer tirePressureThresholdDetectionEncoded = bitReaderE.readBits(3);
        enumValuesE.validate(tirePressureThresholdDetectionEncoded);
        TirePressureThresholdDetection tirePressureThresholdDetection = TirePressureThresholdDetection.values()[tirePressureThresholdDetectionEncoded];

        // The constructor takes the four 2-bit statuses in the reverse of their read order.
        return new TireCondition(loc2, enableStatusAsShortValue, temperature, pressureInBar, ttmDataStatus, tireLeakStatus, ctiTireSensorElectricalFault, extendedTirePressureStatus, tirePressureThresholdDetection);
    }
}
