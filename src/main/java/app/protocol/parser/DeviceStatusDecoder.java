package app.protocol.parser;

import tpms.sdk.bluetooth.link.bus.Decoder;
import tpms.sdk.bluetooth.link.io.BitReader;
import tpms.sdk.bluetooth.link.io.FrameReader;

import com.solraria.android.cpcsdk.model.ActiveDtc;
import com.solraria.android.cpcsdk.model.FailureCode;
import com.solraria.android.cpcsdk.model.SystemType;

import java.io.IOException;

import okio.BufferedSource;

public class DeviceStatusDecoder implements Decoder<ActiveDtc> {

    @SuppressWarnings("WeakerAccess")
    public DeviceStatusDecoder() {
    }

    @Override
    public ActiveDtc decode(BufferedSource byteSource) throws IOException {
        // Layout: 6 skipped bits and a 2-bit system type; DTC count and current DTC index, one byte
        // each; a failure-code byte; 4 skipped bits and a 4-bit symptom id; then 2 trailing bytes
        // skipped.
        final BitReader systemTypeBits = FrameReader.readBits(byteSource);
        systemTypeBits.skipBits(6);
        int systemTypeIndex = systemTypeBits.readBits(2);
        // An index past the last SystemType constant throws ArrayIndexOutOfBoundsException.
        SystemType systemType = SystemType.values()[systemTypeIndex];
        int numberOfDtcs = FrameReader.readBits(byteSource).readBits(8);
        int indexOfCurrentDtc = FrameReader.readBits(byteSource).readBits(8);
        FailureCode failureCode = FailureCode.byCode(FrameReader.readByte(byteSource));
        final BitReader symptomFields = FrameReader.readBits(byteSource);
        symptomFields.skipBits(4);
        int symptomId = symptomFields.readBits(4);
        byteSource.skip(2);
        return new ActiveDtc(systemType, numberOfDtcs, indexOfCurrentDtc, failureCode, symptomId);
    }

}
