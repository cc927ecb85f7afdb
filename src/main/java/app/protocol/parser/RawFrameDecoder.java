/*
 * Decodes a raw frame: one unsigned byte gives the payload type (0 to 255) and every remaining
 * byte of the source becomes the payload.
 */
package app.protocol.parser;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.FrameReader;

import com.solraria.android.cpcsdk.model.RawPayload;

import java.io.IOException;

import okio.BufferedSource;

public class RawFrameDecoder implements Decoder<RawPayload> {

    @SuppressWarnings("WeakerAccess")
    public RawFrameDecoder() {
        // Public constructor.
    }

    @Override
    public RawPayload decode(BufferedSource byteSource) throws IOException {
        int payloadType = FrameReader.readUnsignedByte(byteSource);
        // Reads the source to its end, so nothing is left for a later decoder.
        byte[] payload = byteSource.readByteArray();
        return new RawPayload(payloadType, payload);
    }

}
