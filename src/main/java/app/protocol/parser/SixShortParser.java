package app.protocol.parser;

import com.solraria.android.cpcsdk.model.RssiReading;
import com.solraria.android.cpcsdk.model.SystemType;

import app.protocol.api.Parser;
import app.protocol.reader.BitReader;
import app.protocol.reader.FieldReader;

import j.g_2;

public class SixShortParser implements Parser<RssiReading> {


    @Override
    public RssiReading parse(g_2 provider) {

        // Eight bits in all: one skipped bit, a 5-bit tire id, then a 2-bit system type ordinal.
        BitReader bitReader = FieldReader.bitReader(provider);
        bitReader.skipBits(1);

        int tireId = bitReader.readBits(5);
        int systemTypeNumber = bitReader.readBits(2);
        SystemType systemType = SystemType.values()[systemTypeNumber];
        short rssiVal1AddRecF1 = FieldReader.readShort(provider);
        short rssiVal2AddRecF2 = FieldReader.readShort(provider);
        short rssiVal3AddRecF3 = FieldReader.readShort(provider);
        short rssiVal4EcuF1 = FieldReader.readShort(provider);
        short rssiVal5EcuF2 = FieldReader.readShort(provider);
        short rssiVal6EcuF3 = FieldReader.readShort(provider);
        // Consumes one more unit after the six readings; without it every later read would start
        // one unit early.
        provider.skip(1);

        return new RssiReading(systemType, tireId, rssiVal1AddRecF1, rssiVal2AddRecF2, rssiVal3AddRecF3, rssiVal4EcuF1,
                rssiVal5EcuF2, rssiVal6EcuF3);
    }
}
