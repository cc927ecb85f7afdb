/*
 * Decodes a signal strength record into an RssiReading. It reads a bit field with one skipped bit,
 * a 5-bit tire id and a 2-bit system type. Then come six shorts for three ECU levels and three
 * additional receiver levels, and finally a trailing byte that is skipped, so the source is left
 * after the record.
 */
package app.protocol.parser;

import com.solraria.android.cpcsdk.model.RssiReading;
import com.solraria.android.cpcsdk.model.SystemType;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.BitReader;
import tpms.sdk.bluetooth.link.io.FrameReader;

import java.io.IOException;

import okio.BufferedSource;

public class SixShortParser implements Decoder<RssiReading> {


    @Override
    public RssiReading decode(BufferedSource provider) throws IOException {

        BitReader bitReader = FrameReader.readBits(provider);
        bitReader.skipBits(1);

        // Five bits give a tire id of 0 to 31.
        int tireId = bitReader.readBits(5);
        int systemTypeNumber = bitReader.readBits(2);
        SystemType systemType = SystemType.values()[systemTypeNumber];
        short rssiLevelEcuF1 = FrameReader.readShort(provider);
        short rssiLevelEcuF2 = FrameReader.readShort(provider);
        short rssiLevelEcuF3 = FrameReader.readShort(provider);
        short rssiLevelAddRecF1 = FrameReader.readShort(provider);
        short rssiLevelAddRecF2 = FrameReader.readShort(provider);
        short rssiLevelAddRecF3 = FrameReader.readShort(provider);
        provider.skip(1);

        return new RssiReading(systemType, tireId, rssiLevelEcuF1, rssiLevelEcuF2, rssiLevelEcuF3, rssiLevelAddRecF1,
                rssiLevelAddRecF2, rssiLevelAddRecF3);
    }
}
