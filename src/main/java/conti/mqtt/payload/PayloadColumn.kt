/*
 * Lists the columns a telemetry payload can carry, grouped by record kind through the name prefix:
 * GPS, two tire-condition kinds, DTC and vehicle data. Each constant pairs a short column name
 * with a UnitType. When the enum is initialised, each constant turns that pair into one UnitValue,
 * dbCol, whose value is the name's UTF-8 bytes and whose unit is that type.
 */
package conti.mqtt.payload

import com.google.protobuf.ByteString
import app.measure.proto.UnitType
import app.measure.proto.UnitValue

/**
 * col and unitType are plain constructor parameters, not properties, so only dbCol keeps them
 * after construction.
 */
enum class PayloadColumn(col: String, unitType: UnitType) {
    GPS_OTP("did",UnitType.bytes_value),
    GPS_CCU_SERIAL_NUMBER("ccu",UnitType.bytes_value),
    GPS_TIMESTAMP("ts",UnitType.int64_value),
    GPS_LATITUDE("lat",UnitType.float_value),
    GPS_LONGITUDE("lon",UnitType.float_value),
    GPS_ALTITUDE("alt",UnitType.float_value),
    GPS_SPEED("spd",UnitType.float_value),
    GPS_HDOP("hdp",UnitType.float_value),
    GPS_GDOP("gdp",UnitType.float_value),
    GPS_HEADING("hdg",UnitType.float_value),
    TIRE_CONDITION_OTP("otp",UnitType.bytes_value),
    /**
     * Short names repeat across groups (ccu, ts and otp appear in several), so a name is unique
     * only within its group and cannot identify the constant on its own.
     */
    TIRE_CONDITION_CCU_SERIAL_NUMBER("ccu",UnitType.bytes_value),
    TIRE_CONDITION_TIMESTAMP("ts",UnitType.int64_value),
    TIRE_CONDITION_TTM_ID("sid",UnitType.int64_value),
    /**
     * Tire pressure, temperature and leakage rate use the physical unit types instead of a plain
     * numeric type.
     */
    TIRE_CONDITION_TIRE_PRESSURE("tprs",UnitType.Pressure),
    TIRE_CONDITION_TIRE_TEMPERATURE("ttmpr",UnitType.Temperature),
    TIRE_CONDITION_TTM_ENABLE_STATUS("ses",UnitType.int64_value),
    TIRE_CONDITION_TIRE_STATUS("tst",UnitType.int64_value),
    TIRE_CONDITION_TTM_ELECTRICAL_FAULT("flt",UnitType.int64_value),
    TIRE_CONDITION_TIRE_LEAKAGE_RATE("lkrt",UnitType.PressureGradient),
    TIRE_CONDITION_TIRE_PRESSURE_THRESHOLD_DETECT("ptd",UnitType.int64_value),
    TIRE_CONDITION_RSSI_1("rssi1",UnitType.int64_value),
    TIRE_CONDITION_RSSI_2("rssi2",UnitType.int64_value),
    TIRE_CONDITION_RSSI_3("rssi3",UnitType.int64_value),
    TIRE_CONDITION_RSSI_4("rssi4",UnitType.int64_value),
    TIRE_CONDITION_RSSI_5("rssi5",UnitType.int64_value),
    TIRE_CONDITION_RSSI_6("rssi6",UnitType.int64_value),
    TIRE_CONDITION_TTM_HITRATE("shr",UnitType.int64_value),
    TIRE_CONDITION_CONNECTION_ERROR("cerr",UnitType.int64_value),
    TIRE_CONDITION_SECONDS_SINCE_LAST_UPDATE("age",UnitType.int64_value),
    TIRE_CONDITION_2_OTP("otp",UnitType.bytes_value),
    TIRE_CONDITION_2_CCU_SERIAL_NUMBER("ccu",UnitType.bytes_value),
    TIRE_CONDITION_2_TIMESTAMP("ts",UnitType.int64_value),
    TIRE_CONDITION_2_TTM_ID("sid",UnitType.int64_value),
    TIRE_CONDITION_2_MILEAGE("mlg",UnitType.int64_value),
    TIRE_CONDITION_2_BATTERY_LEVEL("blvl",UnitType.int64_value),
    DTC_OTP("otp",UnitType.bytes_value),
    DTC_SYSTEM_ID("syid",UnitType.int64_value),
    DTC_NUMBER_OF_DTCS("nodtc",UnitType.int64_value),
    DTC_INDEX_OF_CURRENT_DTC("idtc",UnitType.int64_value),
    DTC_DTC("dtc",UnitType.int64_value),
    DTC_SYMPTOM("smid",UnitType.int64_value),
    VEHICLE_DATA_OTP("otp",UnitType.bytes_value),
    VEHICLE_DATA_CCU_SERIAL_NUMBER("ccu",UnitType.bytes_value),
    VEHICLE_DATA_TIMESTAMP("ts",UnitType.int64_value),
    VEHICLE_DATA_WEIGHT("wei",UnitType.float_value),
    VEHICLE_DATA_ACCELERATOR_PEDAL_POSITION("acc",UnitType.int64_value),
    /**
     * The brake and clutch pedals are the only boolean columns.
     */
    VEHICLE_DATA_BRAKE_PEDAL("brk",UnitType.bool_value),
    VEHICLE_DATA_CLUTCH_PEDAL("clt",UnitType.bool_value),
    VEHICLE_DATA_CURRENT_FUEL_CONSUMPTION("cfc",UnitType.float_value),
    VEHICLE_DATA_ENGINE_SPEED("es",UnitType.float_value),
    VEHICLE_DATA_FUEL_LEVEL("fuel",UnitType.int64_value),
    VEHICLE_DATA_TOTAL_DISTANCE("tdst",UnitType.int64_value),
    VEHICLE_DATA_VEHICLE_SPEED("vsp",UnitType.float_value),
    VEHICLE_DATA_ACCELERATION_X("acx",UnitType.float_value),
    VEHICLE_DATA_ACCELERATION_Y("acy",UnitType.float_value),
    VEHICLE_DATA_ACCELERATION_Z("acz",UnitType.float_value);

    /**
     * This is built once per constant and then shared; for example, GPS_LATITUDE yields a
     * UnitValue whose value is the bytes of "lat" and whose unit is float_value.
     */
    val dbCol = UnitValue.newBuilder().setValue(ByteString.copyFromUtf8(col)).setUnit(unitType).build()
}
