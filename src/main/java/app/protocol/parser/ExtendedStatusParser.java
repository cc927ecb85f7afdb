/*
 * Decodes a tire condition record into a TireCondition by reading, in order, a location byte, a
 * short pressure, an int temperature, one bit field of four 2-bit status codes, an int air leakage
 * and a 3-bit threshold detection code. Numeric readings go through static range filters that
 * either convert the value or map it to a CpcValueError code. Each enum code is checked against a
 * range built from its enum class before it indexes values(). The filters and ranges are built
 * once in static blocks, and decode only reads them.
 */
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
     * airLeakageRange and temperatureRange hold the same 16-bit table. Values up to 64255 are readings,
     * 64256 to 65023 map to code 0, 65024 to 65279 to code 1, and 65280 to 65535 to code 2.
     */
    private final static RangeFilter<Integer> airLeakageRange;
    /**
     * Allowed codes for the 2-bit extended pressure status, built from the enum class; the other
     * enum ranges below are built the same way.
     */
    private final static ValueRange<Integer> extendedTirePressureStatusValues;
    /**
     * Pressure is a short: 0 to 250 are readings, 251 to 253 map to code 0, 254 maps to code 1 and
     * 255 maps to code 2.
     */
    private final static RangeFilter<Short> pressureRange;
    private final static RangeFilter<Integer> temperatureRange;
    private final static ValueRange<Integer> thresholdDetectionValues;
    private final static ValueRange<Integer> electricalFaultValues;
    private final static ValueRange<Integer> ttmDataStatusValues;
    private final static ValueRange<Integer> tireLeakStatusValues;

    static {
        RangeFilter.RangeFilterBuilder<Integer> airLeakageRangeBuilder = new RangeFilter.RangeFilterBuilder<>();
        airLeakageRangeBuilder.addRange(0, 64255);
        airLeakageRangeBuilder.addKeyRange(CpcValueError.ofCode0(), 64256, 65023);
        airLeakageRangeBuilder.addKeyRange(CpcValueError.ofCode1(), 65024, 65279);
        airLeakageRangeBuilder.addKeyRange(CpcValueError.ofCode2(), 65280, 65535);
        airLeakageRange = airLeakageRangeBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> extendedTirePressureStatusValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        extendedTirePressureStatusValuesBuilder.enumRange(ExtendedTirePressureStatus.class);
        extendedTirePressureStatusValues = extendedTirePressureStatusValuesBuilder.build();
    }

    static {
        RangeFilter.RangeFilterBuilder<Short> pressureRangeBuilder = new RangeFilter.RangeFilterBuilder<>();
        pressureRangeBuilder.addRange((short) 0, (short) 250);
        pressureRangeBuilder.addKeyRange(CpcValueError.ofCode0(), (short) 251, (short) 253);
        pressureRangeBuilder.addKeyValue(CpcValueError.ofCode1(), (short) 254);
        pressureRangeBuilder.addKeyValue(CpcValueError.ofCode2(), (short) 255);
        pressureRange = pressureRangeBuilder.build();
    }

    static {
        RangeFilter.RangeFilterBuilder<Integer> temperatureRangeBuilder = new RangeFilter.RangeFilterBuilder<>();
        temperatureRangeBuilder.addRange(0, 64255);
        temperatureRangeBuilder.addKeyRange(CpcValueError.ofCode0(), 64256, 65023);
        temperatureRangeBuilder.addKeyRange(CpcValueError.ofCode1(), 65024, 65279);
        temperatureRangeBuilder.addKeyRange(CpcValueError.ofCode2(), 65280, 65535);
        temperatureRange = temperatureRangeBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> thresholdDetectionValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        thresholdDetectionValuesBuilder.enumRange(TirePressureThresholdDetection.class);
        thresholdDetectionValues = thresholdDetectionValuesBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> electricalFaultValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        electricalFaultValuesBuilder.enumRange(CtiTireSensorElectricalFault.class);
        electricalFaultValues = electricalFaultValuesBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> ttmDataStatusValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        ttmDataStatusValuesBuilder.enumRange(TtmDataStatus.class);
        ttmDataStatusValues = ttmDataStatusValuesBuilder.build();
    }

    static {
        ValueRange.ValueRangeBuilder<Integer> tireLeakStatusValuesBuilder = new ValueRange.ValueRangeBuilder<>();
        tireLeakStatusValuesBuilder.enumRange(TireLeakStatus.class);
        tireLeakStatusValues = tireLeakStatusValuesBuilder.build();
    }

    @Override
    public TireCondition decode(BufferedSource provider) throws IOException {
        // The location is the first byte of the record and is decoded as two nibbles by its own
        // parser.
        Location2 location = new NibblePairParser().decode(provider);
        Short rawPressure = FrameReader.readShort(provider);
        // Readings are multiplied by 4, so a raw 100 becomes 400, while a raw 252 falls in the
        // code 0 range.
        CpcValue pressure = pressureRange.lookupWith(rawPressure, value -> value * 4, rawPressure.intValue());
        // Temperature is read as an int and uses the 16-bit table described on airLeakageRange.
        Integer scaledTemperature = FrameReader.readInt(provider);
        // Readings are scaled by 0.03125, reduced by 273 and rounded, so a raw 9600 gives 300
        // minus 273, which is 27.
        CpcValue temperature = temperatureRange.lookupWith(scaledTemperature, tmp -> (int) Math.round((tmp * 0.03125D) - 273), scaledTemperature);

        // This bit field holds four 2-bit codes, read in turn as pressure status, electrical
        // fault, leak status and TTM data status.
        BitReader statusBits = FrameReader.readBits(provider);
        Integer extendedTirePressureStatusInt = statusBits.readBits(2);
        // Each enum code in this method follows the same check-then-index pattern, so keep the
        // validate call ahead of the values() lookup.
        extendedTirePressureStatusValues.validate(extendedTirePressureStatusInt);
        ExtendedTirePressureStatus extendedTirePressureStatus = ExtendedTirePressureStatus.values()[extendedTirePressureStatusInt];

        Integer ctiTireSensorElectricalFaultEncoded = statusBits.readBits(2);
        electricalFaultValues.validate(ctiTireSensorElectricalFaultEncoded);
        CtiTireSensorElectricalFault ctiTireSensorElectricalFault = CtiTireSensorElectricalFault.values()[ctiTireSensorElectricalFaultEncoded];

        Integer tireLeakStatusEncoded = statusBits.readBits(2);
        tireLeakStatusValues.validate(tireLeakStatusEncoded);
        TireLeakStatus tireLeakStatus = TireLeakStatus.values()[tireLeakStatusEncoded];

        Integer ttmDataStatusEncoded = statusBits.readBits(2);
        ttmDataStatusValues.validate(ttmDataStatusEncoded);
        TtmDataStatus ttmDataStatus = TtmDataStatus.values()[ttmDataStatusEncoded];

        Integer rawAirLeakage = FrameReader.readInt(provider);
        // A raw leakage is multiplied by 0.1 and rounded half up, so 125 gives 12.5 and then 13;
        // values from 64256 up map to the error codes.
        CpcValue tireAirLeakage = airLeakageRange.lookupWith(rawAirLeakage, tmp -> (int) Math.round(tmp * 0.1D), rawAirLeakage);
        BitReader thresholdBits = FrameReader.readBits(provider);
        // A 3-bit threshold detection code is read from its own bit reader after the air leakage.
        Integer tirePressureThresholdDetectionEncoded = thresholdBits.readBits(3);
        thresholdDetectionValues.validate(tirePressureThresholdDetectionEncoded);
        TirePressureThresholdDetection tirePressureThresholdDetection = TirePressureThresholdDetection.values()[tirePressureThresholdDetectionEncoded];

        // The constructor order differs from the read order: air leakage comes before the four
        // statuses, and those are passed in the reverse of the order the status bits were read.
        return new TireCondition(location, pressure, temperature, tireAirLeakage, ttmDataStatus, tireLeakStatus, ctiTireSensorElectricalFault, extendedTirePressureStatus, tirePressureThresholdDetection);
    }
}
