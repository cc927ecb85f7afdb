/*
 * Decodes a pressure requirement record into a TirePressureRequirement: a location byte followed
 * by two ints, the current pressure and the required pressure. Both values go through one static
 * filter in which 0 to 64255 are plain readings and higher values map to error codes 0, 1 and 2.
 */
package app.protocol.parser;

import com.solraria.android.cpcsdk.model.CpcValue;
import com.solraria.android.cpcsdk.model.CpcValueError;
import com.solraria.android.cpcsdk.model.Location2;
import com.solraria.android.cpcsdk.model.TirePressureRequirement;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.FrameReader;

import okio.BufferedSource;

import java.io.IOException;

public class RangeValueParser implements Decoder<TirePressureRequirement> {

    private final static RangeFilter<Integer> pressureRange;

    static {
        RangeFilter.RangeFilterBuilder<Integer> rangeFilterBuilder = new RangeFilter.RangeFilterBuilder<>();
        rangeFilterBuilder.addRange(0, 64255);
        rangeFilterBuilder.addKeyRange(CpcValueError.ofCode0(), 64256, 65023);
        rangeFilterBuilder.addKeyRange(CpcValueError.ofCode1(), 65024, 65279);
        rangeFilterBuilder.addKeyRange(CpcValueError.ofCode2(), 65280, 65535);
        pressureRange = rangeFilterBuilder.build();
    }

    @Override
    public TirePressureRequirement decode(BufferedSource provider) throws IOException {
        Location2 location = new NibblePairParser().decode(provider);
        Integer rawPressure = FrameReader.readInt(provider);
        // Valid readings are kept unconverted, and the required pressure uses the same table.
        CpcValue<Integer> pressure = pressureRange.lookup(rawPressure, rawPressure);
        Integer rawRequiredPressure = FrameReader.readInt(provider);
        // A required pressure of 65100 falls in 65024 to 65279 and maps to code 1, just as a
        // current pressure of that value would.
        CpcValue<Integer> requiredPressure = pressureRange.lookup(rawRequiredPressure, rawRequiredPressure);

        return new TirePressureRequirement(location, pressure, requiredPressure);
    }
}
