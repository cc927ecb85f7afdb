package app.protocol.parser;

import com.solraria.android.cpcsdk.model.Location2;
import com.solraria.android.cpcsdk.model.TireConfigurationStatus;

import app.protocol.api.Parser;
import app.protocol.reader.FieldReader;

import j.g_2;

import java.io.IOException;

public class OffsetRecordParser implements Parser<TireConfigurationStatus> {

    @Override
    public TireConfigurationStatus parse(g_2 provider) throws IOException {

        // No value in this record is range-checked before conversion.
        Location2 loc2AndRec1 = new NibblePairParser().parse(provider);
        Integer coldInflationPressureInt = FieldReader.readInt(provider);
        // Integer division drops the last digit, so 2347 becomes 2340.
        Integer coldInflationPressure = coldInflationPressureInt / 10 * 10;
        Integer extremeUnderPressureThresholdShort = Short.valueOf(FieldReader.readShort(provider)).intValue();
        // Halved and rounded half up, so 51 gives 26. Both temperature thresholds below use the
        // same rule.
        Integer extremeUnderPressureThreshold = (int) Math.round(extremeUnderPressureThresholdShort * 0.5D);
        Integer temperatureOverTemperatureShort = Short.valueOf(FieldReader.readShort(provider)).intValue();
        Integer temperatureOverTemperature = (int) Math.round(temperatureOverTemperatureShort * 0.5D);
        Integer temperatureEcuOverTemperatureShort = Short.valueOf(FieldReader.readShort(provider)).intValue();
        Integer temperatureEcuOverTemperature = (int) Math.round(temperatureEcuOverTemperatureShort * 0.5D);

        Integer tireCodeShort = Short.valueOf(FieldReader.readShort(provider)).intValue();
        // Offset by 40, so 65 gives 25.
        Integer tireCode = tireCodeShort - 40;

        return new TireConfigurationStatus(loc2AndRec1, coldInflationPressure, extremeUnderPressureThreshold, temperatureOverTemperature,
                temperatureEcuOverTemperature, tireCode);
    }
}
