package app.protocol.parser;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.FrameReader;

import com.solraria.android.cpcsdk.model.VersionInfo;

import j.g_2;
import j.h_2;

public class VersionInfoDecoder implements Decoder<VersionInfo> {

    @Override
    public VersionInfo decode(g_2 byteSource) {
        // Skips 3 bytes, reads an unsigned version byte, then skips one more byte.
        byteSource.skip(3);
        int version = FrameReader.readUnsignedByte(byteSource);
        byteSource.skip(1);
        // The two bytes are swapped before conversion, so the second byte read comes first in the
        // text.
        final byte byte2 = byteSource.f0();
        final byte byte3 = byteSource.f0();
        String text = new h_2(new byte[]{byte3, byte2}).v();
        return new VersionInfo(text, version);
    }

}
