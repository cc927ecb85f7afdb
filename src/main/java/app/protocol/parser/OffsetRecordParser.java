package app.protocol.parser;

import com.solraria.android.cpcsdk.model.Location2;
import com.solraria.android.cpcsdk.model.TireConfigurationStatus;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.FrameReader;

import okio.BufferedSource;

import java.io.IOException;

public class OffsetRecordParser implements Decoder<TireConfigurationStatus> {

    @Override
    public TireConfigurationStatus decode(BufferedSource provider) throws IOException {

        // No value in this record is range-checked before conversion.
        Location2 loc2AndRec1 = new NibblePairParser().decode(provider);
        Integer coldInflationPressureInt = FrameReader.readInt(provider);
        // Integer division drops the last digit, so 2347 becomes 2340.
        Integer coldInflationPressure = coldInflationPressureInt / 10 * 10;
        Integer extremeUnderPressureThresholdShort = Short.valueOf(FrameReader.readShort(provider)).intValue();
        // Halved and rounded half up, so 51 gives 26. Both temperature thresholds below use the
        // same rule.
        Integer extremeUnderPressureThreshold = (int) Math.round(extremeUnderPressureThresholdShort * 0.5D);
        Integer temperatureOverTemperatureShort = Short.valueOf(FrameReader.readShort(provider)).intValue();
        Integer temperatureOverTemperature = (int) Math.round(temperatureOverTemperatureShort * 0.5D);
        Integer temperatureEcuOverTemperatureShort = Short.valueOf(FrameReader.readShort(provider)).intValue();
        Integer temperatureEcuOverTemperature = (int) Math.round(temperatureEcuOverTemperatureShort * 0.5D);

        Integer tireCodeShort = Short.valueOf(FrameReader.readShort(provider)).intValue();
        // Offset by 40, so 65 gives 25.
        Integer tireCode = tireCodeShort - 40;

        return new TireConfigurationStatus(loc2AndRec1, coldInflationPressure, extremeUnderPressureThreshold, temperatureOverTemperature,
                temperatureEcuOverTemperature, tireCode);
    }
}
