/*
 * Decodes an identification record held as '*'-separated text into EcuIdentificationInformation,
 * or an all-empty one when fewer than six fields arrive.
 */
package app.protocol.parser;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.FrameReader;

import com.solraria.android.cpcsdk.model.EcuIdentificationInformation;

import java.io.IOException;

import okio.BufferedSource;
import okio.ByteString;

public class ProductInfoDecoder implements Decoder<EcuIdentificationInformation> {

    @Override
    public EcuIdentificationInformation decode(BufferedSource byteSource) throws IOException {
        // Reads only what is already buffered, minus the final byte, which is left in the source.
        ByteString sliced = byteSource.readByteString(byteSource.buffer().size() - 1L);
        // Limit -1 keeps trailing empty fields, so "A*B*C*D*E*" still counts as six fields.
        String[] parts = sliced.string(FrameReader.CHARSET).split("\\*", -1);
        EcuIdentificationInformation info;
        if (parts.length >= 6) {
            String addReceiverId = parts[0];
            // Example: "B;C" gives ccuId "B" and partId "C"; "B" alone leaves partId empty, and a
            // third ';' part is ignored.
            String[] withPartId = parts[1].split(";");
            String ccuId = "";
            String partId = "";
            if (withPartId.length >= 2) {
                ccuId = withPartId[0];
                partId = withPartId[1];
            } else if (withPartId.length == 1) {
                ccuId = withPartId[0];
            }

            String location = parts[2];
            String workshopId = parts[3];
            String message = parts[4];
            String supplierId = parts[5];
            info =
                    new EcuIdentificationInformation(
                            addReceiverId, ccuId, partId, location, workshopId, message, supplierId);
        } else {
            info = new EcuIdentificationInformation("", "", "", "", "", "", "");
        }
        return info;
    }

}
