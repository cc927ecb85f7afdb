/*
 * Decodes a software version reply: a signed length byte and two one-byte identifiers are checked
 * against fixed values, then four UTF-8 characters become a two-digit major and a minor number.
 * Any mismatch or non-numeric text gives SoftwareVersion.UNKNOWN_VERSION.
 */
package app.protocol.parser;

import tpms.sdk.bluetooth.link.bus.Decoder;

import com.solraria.android.cpcsdk.model.SoftwareVersion;

import java.io.IOException;

import okio.BufferedSource;

public class CcuVersionDecoder implements Decoder<SoftwareVersion> {

    @Override
    public SoftwareVersion decode(BufferedSource byteSource) throws IOException {
        int length = byteSource.readByte();
        // okio's hex() yields lowercase text, which is why the comparisons below ignore case.
        String serviceId = byteSource.readByteString(1L).hex();
        String identifier = byteSource.readByteString(1L).hex();
        if (length == 6 && serviceId.equalsIgnoreCase("5A") && identifier.equalsIgnoreCase("95")) {
            String version = byteSource.readUtf8(4L);
            try {
                // Example: the text "0120" gives major 1 and minor 20.
                int major = Integer.parseInt(version.substring(0, 2));
                int minor = Integer.parseInt(version.substring(2));
                return new SoftwareVersion(major, minor);
            } catch (NumberFormatException nfe) {
                return SoftwareVersion.UNKNOWN_VERSION;
            }
        }
        return SoftwareVersion.UNKNOWN_VERSION;
    }

}
