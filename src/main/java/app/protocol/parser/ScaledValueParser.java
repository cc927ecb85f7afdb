/*
 * Decodes a mileage record into a TireMileageData: a tire id byte, then a short mileage and a
 * short battery indicator. Each short goes through its own static filter, which converts plain
 * readings or maps reserved values to the CpcValueError codes 5, 6 or 255.
 */
package app.protocol.parser;

import com.solraria.android.cpcsdk.model.CpcValue;
import com.solraria.android.cpcsdk.model.CpcValueError;
import com.solraria.android.cpcsdk.model.TireMileageData;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.FrameReader;

import java.io.IOException;

import okio.BufferedSource;

public class ScaledValueParser implements Decoder<TireMileageData> {

    private final static RangeFilter<Integer> batteryIndicatorRange;
    private final static RangeFilter<Integer> mileageRange;

    static {
        RangeFilter.RangeFilterBuilder<Integer> batteryIndicatorRangeBuilder = new RangeFilter.RangeFilterBuilder<>();
        batteryIndicatorRangeBuilder.addRange(0, 200);
        batteryIndicatorRangeBuilder.addKeyRange(CpcValueError.ofCode5(), 201, 253);
        batteryIndicatorRangeBuilder.addKeyValue(CpcValueError.ofCode6(), 254);
        // 255 maps to an error built directly with code 255 rather than through a named factory;
        // the mileage filter does the same.
        batteryIndicatorRangeBuilder.addKeyValue(new CpcValueError(255), 255);
        batteryIndicatorRange = batteryIndicatorRangeBuilder.build();
    }

    static {
        RangeFilter.RangeFilterBuilder<Integer> mileageRangeBuilder = new RangeFilter.RangeFilterBuilder<>();
        mileageRangeBuilder.addRange(0, 252);
        mileageRangeBuilder.addKeyValue(CpcValueError.ofCode5(), 253);
        mileageRangeBuilder.addKeyValue(CpcValueError.ofCode6(), 254);
        mileageRangeBuilder.addKeyValue(new CpcValueError(255), 255);
        mileageRange = mileageRangeBuilder.build();
    }

    @Override
    public TireMileageData decode(BufferedSource provider) throws IOException {

        // The first byte is the tire id and is passed on unchecked.
        int tireId = FrameReader.readByte(provider);

        short rawMileage = FrameReader.readShort(provider);
        // Mileage counts in steps of 100, so a raw 252 gives 25200, while 253 maps to code 5.
        CpcValue mileage = mileageRange.lookupWith((int) rawMileage, value -> value * 100, rawMileage);

        short rawBatteryIndicator = FrameReader.readShort(provider);
        // The cast truncates the float product, so a raw 155 gives 77 and a raw 200 gives 100.
        CpcValue batteryIndicator = batteryIndicatorRange.lookupWith((int) rawBatteryIndicator, value -> (int) (value * 0.5f), rawBatteryIndicator);

        return new TireMileageData(tireId, mileage, batteryIndicator);
    }
}
