/*
 * Checks the link's frame decoders on hex payloads: decodeHex wraps the bytes in an okio Buffer
 * for decode, and each result is compared with a model built by hand. Readings are CpcValues that
 * keep the raw field next to either the scaled value or an error code, so each test pins both.
 * Inputs outside their allowed ranges must end in IOException, and decoded enum descriptions are
 * resolved through the app's resources.
 */
package app.protocol.parser

import com.solraria.android.cpcsdk.model.*
import okio.Buffer
import okio.ByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tpms.sdk.bluetooth.link.bus.Decoder
import java.io.IOException

/**
 * The Robolectric runner supplies the application whose strings the last test reads.
 */
@RunWith(RobolectricTestRunner::class)
class FrameParsersTest {

    /**
     * ByteString.decodeHex throws on an odd length or a non-hex character, so malformed test data
     * fails before anything is decoded.
     */
    private fun <T> Decoder<T>.decodeHex(hex: String): T = decode(Buffer().write(ByteString.decodeHex(hex)))

    /**
     * An expected reading: the scaled value v together with the raw field it came from.
     */
    private fun <T> value(v: T, raw: Int) = CpcValue.ofValue(v, raw)
    /**
     * An expected reading that is not a number: an error code together with the raw field.
     */
    private fun <T> error(code: Int, raw: Int) = CpcValue.ofError<T>(CpcValueError(code), raw)

    @Test
    fun tireFramesDecodeReadingsAndNotAvailableValues() {
        // FEF4: location 1/2, 200 x 4 kPa, 9600/32 - 273 °C, fault bits 01, leak rate 16 x 0.1, threshold 010
        assertEquals(
            TireCondition(Location2(1, 2), value(800, 200), value(27, 9600), value(2, 16), TtmDataStatus.TTM_MUTE,
                TireLeakStatus.OK, CtiTireSensorElectricalFault.NOT_DEFINED_FAULT,
                ExtendedTirePressureStatus.NOT_USING_EXTENDED_TIRE_PRESSURE, TirePressureThresholdDetection.NO_WARNING_PRESSURE),
            ExtendedStatusParser().decodeHex("12c88025101000" + "40"))
        // J1939 "not available": pressure 0xFF and temperature 0xFFFF are errors, not numbers
        assertEquals(
            TireCondition(Location2(1, 2), error(2, 255), error(2, 65535), error(2, 65535), TtmDataStatus.TTM_MUTE,
                TireLeakStatus.OK, CtiTireSensorElectricalFault.OK,
                ExtendedTirePressureStatus.NOT_USING_EXTENDED_TIRE_PRESSURE, TirePressureThresholdDetection.NOT_SUPPORTED_1),
            ExtendedStatusParser().decodeHex("12ffffff00ffff00"))

        // FF02: tire 3 of the truck, (100 - 1) x 4.706 kPa, 90 - 50 °C, no data since power on, under-pressure warning
        val ttm = StatusParser().decodeHex("0c645a00ff010200")
        assertEquals(TtmData(SystemType.SYSTEM_OF_THE_TRUCK, 3, value(466, 100), value(40, 90), TtmState.NO_TTM_DATA_SINCE_POWER_ON,
            TireAlarmAndWarning.UNDER_INFLATION_WARNING, false, true, false, TtmPositionStatus.OK, SensorGeneration.GEN_1, false), ttm)
        // value gives the scaled number alone, here 466 from raw 100.
        assertEquals(466, ttm.pressure.value)
        assertEquals(40, ttm.temperature.value)
        // A raw pressure of 255 gives error 3 and a raw 0 gives error 4, so the decoder tells the
        // two ends of the byte apart.
        assertEquals(error<Int>(3, 255), StatusParser().decodeHex("0cff5a00ff000000").pressure)
        assertEquals(error<Int>(4, 0), StatusParser().decodeHex("0c005a00ff000000").pressure)

        // FF0B: tire 7, 12 x 100 km, battery 7 / 2; 0xFF is the error 255
        assertEquals(TireMileageData(7, value(1200, 12), value(3, 7)), ScaledValueParser().decodeHex("070c07"))
        // Here the not-available byte is kept as both the error code and the raw value, 255.
        assertEquals(error<Int>(255, 255), ScaledValueParser().decodeHex("07ff07").mileage)
        // FF0A: six RSSI levels of tire 3
        assertEquals(RssiReading(SystemType.SYSTEM_OF_THE_TRUCK, 3, 16, 32, 48, 64, 80, 96),
            SixShortParser().decodeHex("0c10203040506000"))
    }

    @Test
    fun configurationFramesDecode() {
        // The second field reads all ones as error 2 with raw 65535, as in the FEF4 case.
        assertEquals(TirePressureRequirement(Location2(1, 2), value(800, 800), error(2, 65535)),
            RangeValueParser().decodeHex("122003ffff"))
        assertEquals(TireConfigurationStatus(Location2(1, 2), 2340, 26, 40, 48, 25),
            OffsetRecordParser().decodeHex("122b0933506041"))
        assertEquals(TireSensorInformation(4, 2, Location2(1, 2), 123456L),
            DeviceInfoDecoder().decodeHex("0402120000000000" + "01e240"))
        assertEquals(MonitoredTireInformation(5, 6, intArrayOf(1, 2, 3, 4, 5, 6)),
            ArrayRecordParser().decodeHex("0506214365"))
        assertEquals(SystemConfiguration(SystemType.SYSTEM_OF_THE_TRAILER, 5, 16), TwoShortParser().decodeHex("01000510"))
        assertEquals(SystemStatus(SystemType.SYSTEM_OF_THE_TRUCK, SystemState.SYSTEM_MALFUNCTION, true, true,
            AutomaticTrailerLearning.FINISHED_NEW_TRAILER), FlagsParser().decodeHex("000100002a"))
        assertEquals(GraphicalPositionConfiguration(SystemType.SYSTEM_OF_THE_TRUCK, 3, Location2(1, 2), Location2(3, 4), 123456L),
            ChannelStatusDecoder().decodeHex("0c123400" + "40e20100"))
        assertEquals(ActiveDtc(SystemType.SYSTEM_OF_THE_TRAILER, 1, 2, FailureCode.NONE, 5),
            DeviceStatusDecoder().decodeHex("0101020005ffff"))
    }

    @Test
    fun versionAndTransportFramesDecode() {
        assertEquals("01.20", CcuVersionDecoder().decodeHex("065a95" + "30313230").format())
        // Only the first byte differs from the line above, and the decoder returns UNKNOWN_VERSION
        // instead of throwing.
        assertEquals(SoftwareVersion.UNKNOWN_VERSION, CcuVersionDecoder().decodeHex("075a95" + "30313230"))
        val announce = VersionInfoDecoder().decodeHex("20000003ffc5fd00")
        assertEquals("fdc5", announce.protocol)
        assertEquals(3, announce.payloadCount)
        val raw = RawFrameDecoder().decodeHex("01aabb")
        assertEquals(1, raw.payloadType)
        // The payload keeps the bytes after the type byte, in order.
        assertArrayEquals(byteArrayOf(0xaa.toByte(), 0xbb.toByte()), raw.payload)
        // Fields are split at both '*' and ';', which gives seven strings.
        val ecu = ProductInfoDecoder().decode(Buffer().writeUtf8("R1*C1;P1*loc*ws*msg*sup*"))
        assertEquals(EcuIdentificationInformation("R1", "C1", "P1", "loc", "ws", "msg", "sup"), ecu)
        // an empty last field (supplier id) still makes six parts
        assertEquals(EcuIdentificationInformation("R1", "C1", "P1", "loc", "ws", "msg", ""),
            ProductInfoDecoder().decode(Buffer().writeUtf8("R1*C1;P1*loc*ws*msg**")))
        // Too few fields give all-empty strings rather than an IOException.
        assertEquals(EcuIdentificationInformation("", "", "", "", "", "", ""), ProductInfoDecoder().decode(Buffer().writeUtf8("a*b*")))
    }

    @Test
    fun valuesOutsideTheirRangesAreRejected() {
        for ((decoder, hex) in listOf(
            TwoShortParser() to "00000910",       // axle count above 8
            ArrayRecordParser() to "0521214365",  // 33 tires
            StatusParser() to "0c645a00ff200000",  // alarm code past the last TireAlarmAndWarning
            DeviceInfoDecoder() to "2102120000000000" + "01e240" // 33 sensors
        )) {
            try {
                decoder.decodeHex(hex)
                // Only IOException is caught, so this AssertionError for an accepted input, or any
                // other exception, fails the test.
                throw AssertionError("accepted $hex")
            } catch (expected: IOException) {
            }
        }
    }

    @Test
    fun decodedValueDescriptionResolvesToItsText() {
        val ttm = StatusParser().decodeHex("0c645a00ff010200")
        val context = RuntimeEnvironment.getApplication()
        // description is a string resource id, and the text comes from the app's resources through
        // the context.
        assertEquals("Under-pressure", context.getString(ttm.alarmAndWarning.description))
        assertEquals("Low sensor battery", context.getString(ttm.batteryFlagStatus.description))
    }
}
