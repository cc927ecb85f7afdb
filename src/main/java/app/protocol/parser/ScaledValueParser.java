package app.protocol.parser;

import com.solraria.android.cpcsdk.model.CpcValue;
import com.solraria.android.cpcsdk.model.CpcValueError;
import com.solraria.android.cpcsdk.model.TireMileageData;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.FrameReader;

import java.io.IOException;

import okio.BufferedSource;

public class ScaledValueParser implements Decoder<TireMileageData> {

    private final static RangeFilter<Integer> secondScale;
    private final static RangeFilter<Integer> firstScale;

    static {
        RangeFilter.RangeFilterBuilder<Integer> rangeFilterBuilder = new RangeFilter.RangeFilterBuilder<>();
        rangeFilterBuilder.addRange(0, 200);
        rangeFilterBuilder.addKeyRange(CpcValueError.ofCode5(), 201, 253);
        rangeFilterBuilder.addKeyValue(CpcValueError.ofCode6(), 254);
        rangeFilterBuilder.addKeyValue(new CpcValueError(255), 255);
        secondScale = rangeFilterBuilder.build();
    }

    static {
        RangeFilter.RangeFilterBuilder<Integer> rangeFilterBuilder1 = new RangeFilter.RangeFilterBuilder<>();
        rangeFilterBuilder1.addRange(0, 252);
        rangeFilterBuilder1.addKeyValue(CpcValueError.ofCode5(), 253);
        rangeFilterBuilder1.addKeyValue(CpcValueError.ofCode6(), 254);
        rangeFilterBuilder1.addKeyValue(new CpcValueError(255), 255);
        firstScale = rangeFilterBuilder1.build();
    }

    @Override
    public TireMileageData decode(BufferedSource provider) throws IOException {

        // The first byte is the battery indicator and is passed on unchecked.
        int batteryIndicator = FrameReader.readByte(provider);

        short secondScaledValue = FrameReader.readShort(provider);
        // Values 0 to 252 become value × 100 (12 gives 1200); 253, 254 and 255 map to error codes
        // 5, 6 and 255.
        CpcValue milageRxValue = firstScale.lookupWith((int) secondScaledValue, value -> value * 100, secondScaledValue);

        short firstScaledValue = FrameReader.readShort(provider);
        // Values 0 to 200 are halved and truncated (7 gives 3); 201 to 253 map to code 5, 254 to
        // code 6, and 255 to code 255.
        CpcValue tireIdentifier = secondScale.lookupWith((int) firstScaledValue, value -> (int) (value * 0.5f), firstScaledValue);

        return new TireMileageData(batteryIndicator, milageRxValue, tireIdentifier);
    }
}
