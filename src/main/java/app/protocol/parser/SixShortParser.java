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

        // Eight bits in all: one skipped bit, a 5-bit tire id, then a 2-bit system type ordinal.
        BitReader bitReader = FrameReader.readBits(provider);
        bitReader.skipBits(1);

        int tireId = bitReader.readBits(5);
        int systemTypeNumber = bitReader.readBits(2);
        SystemType systemType = SystemType.values()[systemTypeNumber];
        short rssiVal1AddRecF1 = FrameReader.readShort(provider);
        short rssiVal2AddRecF2 = FrameReader.readShort(provider);
        short rssiVal3AddRecF3 = FrameReader.readShort(provider);
        short rssiVal4EcuF1 = FrameReader.readShort(provider);
        short rssiVal5EcuF2 = FrameReader.readShort(provider);
        short rssiVal6EcuF3 = FrameReader.readShort(provider);
        // Consumes one more unit after the six readings; without it every later read would start
        // one unit early.
        provider.skip(1);

        return new RssiReading(systemType, tireId, rssiVal1AddRecF1, rssiVal2AddRecF2, rssiVal3AddRecF3, rssiVal4EcuF1,
                rssiVal5EcuF2, rssiVal6EcuF3);
    }
}
