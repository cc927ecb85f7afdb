package app.protocol.parser;

import com.solraria.android.cpcsdk.model.CpcValue;
import com.solraria.android.cpcsdk.model.CpcValueError;
import com.solraria.android.cpcsdk.model.TireMileageData;

import app.protocol.api.Parser;
import app.protocol.reader.FieldReader;

import j.g_2;

public class ScaledValueParser implements Parser<TireMileageData> {

    private final static RangeFilter<Integer> secondScale;
    private final static RangeFilter<Integer> firstScale;

    static {
        RangeFilter.RangeFilterBuilder<Integer> rangeFilterBuilder = new RangeFilter.RangeFilterBuilder<>();
        rangeFilterBuilder.addRange(0, 200);
        rangeFilterBuilder.addRange(CpcValueError.ofCode5(), 201, 253);
        rangeFilterBuilder.add(CpcValueError.ofCode6(), 254);
        rangeFilterBuilder.add(CpcValueError.ofCode255(), 255);
        secondScale = rangeFilterBuilder.build();
    }

    static {
        RangeFilter.RangeFilterBuilder<Integer> rangeFilterBuilder1 = new RangeFilter.RangeFilterBuilder<>();
        rangeFilterBuilder1.addRange(0, 252);
        rangeFilterBuilder1.add(CpcValueError.ofCode5(), 253);
        rangeFilterBuilder1.add(CpcValueError.ofCode6(), 254);
        rangeFilterBuilder1.add(CpcValueError.ofCode255(), 255);
        firstScale = rangeFilterBuilder1.build();
    }

    @Override
    public TireMileageData parse(g_2 provider) {

        // The first byte is the battery indicator and is passed on unchecked.
        int batteryIndicator = FieldReader.readByte(provider);

        short secondScaledValue = FieldReader.readShort(provider);
        // Values 0 to 252 become value × 100 (12 gives 1200); 253, 254 and 255 map to error codes
        // 5, 6 and 255.
        CpcValue milageRxValue = firstScale.lookupWith((int) secondScaledValue, value -> value * 100, secondScaledValue);

        short firstScaledValue = FieldReader.readShort(provider);
        // Values 0 to 200 are halved and truncated (7 gives 3); 201 to 253 map to code 5, 254 to
        // code 6, and 255 to code 255.
        CpcValue tireIdentifier = secondScale.lookupWith((int) firstScaledValue, value -> (int) (value * 0.5f), firstScaledValue);

        return new TireMileageData(batteryIndicator, milageRxValue, tireIdentifier);
    }
}
