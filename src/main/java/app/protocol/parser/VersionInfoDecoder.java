package app.protocol.parser;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.FrameReader;

import com.solraria.android.cpcsdk.model.VersionInfo;

import java.io.IOException;

import okio.BufferedSource;
import okio.ByteString;

public class VersionInfoDecoder implements Decoder<VersionInfo> {

    @Override
    public VersionInfo decode(BufferedSource byteSource) throws IOException {
        // Skips 3 bytes, reads the unsigned payload count, then skips one more byte.
        byteSource.skip(3);
        int payloadCount = FrameReader.readUnsignedByte(byteSource);
        byteSource.skip(1);
        // The two bytes are swapped before conversion, so the second byte read comes first in the
        // hex text.
        final byte lowByte = byteSource.readByte();
        final byte highByte = byteSource.readByte();
        String protocol = ByteString.of(highByte, lowByte).hex();
        return new VersionInfo(protocol, payloadCount);
    }

}
