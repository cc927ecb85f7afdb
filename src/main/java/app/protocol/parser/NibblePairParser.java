/*
 * Decodes one byte into a Location2 whose two values are the byte's high and low nibbles, each
 * checked against a range of 0 to 14 plus 15.
 */
package app.protocol.parser;

import com.solraria.android.cpcsdk.model.Location2;

import tpms.sdk.bluetooth.link.bus.Decoder;

import okio.BufferedSource;

import java.io.IOException;

public class NibblePairParser implements Decoder<Location2> {

    private final static ValueRange<Integer> validValues;

    static {
        ValueRange.ValueRangeBuilder<Integer> builder = new ValueRange.ValueRangeBuilder<>();
        builder.addRange(0, 14);
        builder.addValue(0xF);
        validValues = builder.build();
    }

    /**
     * The constructor is package-private, and the parsers in this package create a new instance on
     * each decode.
     */
    NibblePairParser() {
    }

    @Override
    public Location2 decode(BufferedSource provider) throws IOException {
        provider.require(1);
        // one byte, taken as its two hex digits
        char[] chars = provider.readByteString(1).hex().toCharArray();
        // For the byte 0x3F the hex string is "3f", which gives 3 and 15.
        int firstValue = Integer.parseInt(chars[0] + "", 16);
        int secondValue = Integer.parseInt(chars[1] + "", 16);

        validValues.validate(firstValue);
        validValues.validate(secondValue);

        return new Location2(firstValue, secondValue);
    }
}
