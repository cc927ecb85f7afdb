/*
 * Decodes a tire configuration record into a TireConfigurationStatus. It reads a location byte, an
 * int cold inflation pressure, and then four shorts: the under pressure threshold, the extreme
 * under pressure threshold, the over temperature threshold and an over temperature value. Each
 * value is scaled by its own rule.
 */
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

        Location2 location = new NibblePairParser().decode(provider);
        // The pressure is read as an int, while the three thresholds and the over temperature are
        // shorts.
        Integer rawColdInflationPressure = FrameReader.readInt(provider);
        // Integer division drops the last digit, so 1237 becomes 1230.
        Integer coldInflationPressure = rawColdInflationPressure / 10 * 10;
        Integer rawUnderPressureThreshold = (int) FrameReader.readShort(provider);
        // Halved and rounded half up, so 51 gives 26. Both thresholds below use the
        // same rule.
        Integer underPressureThreshold = (int) Math.round(rawUnderPressureThreshold * 0.5D);
        Integer rawExtremeUnderPressureThreshold = (int) FrameReader.readShort(provider);
        Integer extremeUnderPressureThreshold = (int) Math.round(rawExtremeUnderPressureThreshold * 0.5D);
        Integer rawOverTemperatureThreshold = (int) FrameReader.readShort(provider);
        Integer overTemperatureThreshold = (int) Math.round(rawOverTemperatureThreshold * 0.5D);

        Integer rawOverTemperature = (int) FrameReader.readShort(provider);
        // An offset of 40 is subtracted, so a raw 100 gives 60.
        Integer overTemperature = rawOverTemperature - 40;

        return new TireConfigurationStatus(location, coldInflationPressure, underPressureThreshold, extremeUnderPressureThreshold,
                overTemperatureThreshold, overTemperature);
    }
}
