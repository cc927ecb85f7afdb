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
        // Skips 3 bytes, reads an unsigned version byte, then skips one more byte.
        byteSource.skip(3);
        int version = FrameReader.readUnsignedByte(byteSource);
        byteSource.skip(1);
        // The two bytes are swapped before conversion, so the second byte read comes first in the
        // text.
        final byte byte2 = byteSource.readByte();
        final byte byte3 = byteSource.readByte();
        String text = ByteString.of(byte3, byte2).hex();
        return new VersionInfo(text, version);
    }

}
