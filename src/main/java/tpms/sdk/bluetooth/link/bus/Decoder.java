/*
 * In DecoderRegistry each decoder gets a Buffer holding only one frame's data bytes, never the id
 * or the length.
 */
package tpms.sdk.bluetooth.link.bus;

import java.io.IOException;

import okio.BufferedSource;

/**
 * Turns the data bytes of one J1939 frame into a model object.
 */
public interface Decoder<T> {

    T decode(BufferedSource byteSource) throws IOException;
}
