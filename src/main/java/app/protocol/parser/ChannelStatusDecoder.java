package app.protocol.parser;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.BitReader;
import tpms.sdk.bluetooth.link.io.FrameReader;

import com.solraria.android.cpcsdk.model.GraphicalPositionConfiguration;
import com.solraria.android.cpcsdk.model.Location2;
import com.solraria.android.cpcsdk.model.SystemType;

import okio.BufferedSource;

import java.io.IOException;

public class ChannelStatusDecoder implements Decoder<GraphicalPositionConfiguration> {

    @Override
    public GraphicalPositionConfiguration decode(BufferedSource byteSource) throws IOException {
        // First byte: one skipped bit, a 5-bit tire id (0 to 31) and a 2-bit system type
        // index (0 to 3). Then two nibble-pair positions, one skipped byte, and the sensor id as a
        // long.
        final BitReader reader = new BitReader(byteSource.readByteArray(1L));
        reader.advanceBits(1);
        Integer tireId = reader.readBits(5);
        Integer typeIndex = reader.readBits(2);
        // An index past the last SystemType constant throws ArrayIndexOutOfBoundsException.
        final SystemType systemType = SystemType.values()[typeIndex];
        NibblePairParser nibbleReader = new NibblePairParser();
        Location2 graphicalPosition = nibbleReader.decode(byteSource);
        Location2 tireLocation = nibbleReader.decode(byteSource);
        byteSource.skip(1);
        Long sensorId = FrameReader.readLong(byteSource);
        return new GraphicalPositionConfiguration(
                systemType, tireId, graphicalPosition, tireLocation, sensorId);
    }

}
