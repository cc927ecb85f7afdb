/*
 * Maps failure conditions to fixed integer codes and back.
 */
package com.solraria.android.cpcsdk.model;

@SuppressWarnings("unused")
public enum FailureCode {
    NONE(0x0000),
    UNKNOWN(-1),
    HS_CAN_COMMUNICATION_BUS(0x9c01),
    EXTERNAL_RECEIVER_BUS_SIGNAL_FAILURES(0x9c10),
    EXTERNAL_RECEIVER_CIRCUIT_OPEN_SHORT(0x9c12),
    SYSTEM_VOLTAGE_CIRCUIT_VOLTAGE_BELOW_THRESHOLD(0x9a01),
    SYSTEM_VOLTAGE_CIRCUIT_VOLTAGE_ABOVE_THRESHOLD(0x9a02),
    RF_JAMMING(0x1f16),
    ROM_EEPROM_FAILURE(0x9b02),
    UC_FAILURE(0x9b03),
    WARNING_LAMP_1_FAILURE(0x9f01),
    WARNING_LAMP_2_FAILURE(0x9f02),
    NO_TTMS_MOUNTED(0x9f15),
    NO_CONFIGURATION_STORED(0x9f13);

    private final int code;

    FailureCode(int code) {
        this.code = code;
    }

    /**
     * Scans values() in order and returns the first constant whose code matches. Any unmatched
     * value, such as 0x1234, yields UNKNOWN rather than null; -1 also returns UNKNOWN because that
     * is its own code, and 0 returns NONE.
     */
    public static FailureCode byCode(int code) {
        for (FailureCode failureCode : FailureCode.values())
            if (failureCode.code == code)
                return failureCode;
        return FailureCode.UNKNOWN;
    }

    public int getCode() {
        return code;
    }

}
