package app.protocol.parser;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.FrameReader;

import com.solraria.android.cpcsdk.model.RawPayload;

import j.g_2;

public class RawFrameDecoder implements Decoder<RawPayload> {

    @SuppressWarnings("WeakerAccess")
    public RawFrameDecoder() {
        // Public constructor.
    }

    @Override
    public RawPayload decode(g_2 byteSource) {
        // The first byte is read unsigned, giving a payload type from 0 to 255.
        int payloadType = FrameReader.readUnsignedByte(byteSource);
        byte[] payload = byteSource.z();
        return new RawPayload(payloadType, payload);
    }

}
