package app.measure.proto;

/**
 * Protobuf enum {@code UnitType}
 */
public enum UnitType
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>bytes_value = 0;</code>
   */
  bytes_value(0),
  /**
   * <code>uint64_value = 1;</code>
   */
  uint64_value(1),
  /**
   * <code>int64_value = 2;</code>
   */
  int64_value(2),
  /**
   * <code>bool_value = 3;</code>
   */
  bool_value(3),
  /**
   * <code>float_value = 4;</code>
   */
  float_value(4),
  /**
   * <code>Velocity = 5;</code>
   */
  Velocity(5),
  /**
   * <code>Weight = 6;</code>
   */
  Weight(6),
  /**
   * <code>Time = 7;</code>
   */
  Time(7),
  /**
   * <code>Pressure = 8;</code>
   */
  Pressure(8),
  /**
   * <code>Temperature = 9;</code>
   */
  Temperature(9),
  /**
   * <code>Length = 10;</code>
   */
  Length(10),
  /**
   * <code>Acceleration = 11;</code>
   */
  Acceleration(11),
  /**
   * <code>Dimensionless = 12;</code>
   */
  Dimensionless(12),
  /**
   * <code>Angle = 13;</code>
   */
  Angle(13),
  /**
   * <code>Rotation = 14;</code>
   */
  Rotation(14),
  /**
   * <code>PressureGradient = 15;</code>
   */
  PressureGradient(15),
  /**
   * These numbers are the wire values. Never renumber or reuse one, or stored and sent data will
   * decode as a different unit.
   */
  ;

  /**
   * <code>bytes_value = 0;</code>
   */
  public static final int bytes_value_VALUE = 0;
  /**
   * <code>uint64_value = 1;</code>
   */
  public static final int uint64_value_VALUE = 1;
  /**
   * <code>int64_value = 2;</code>
   */
  public static final int int64_value_VALUE = 2;
  /**
   * <code>bool_value = 3;</code>
   */
  public static final int bool_value_VALUE = 3;
  /**
   * <code>float_value = 4;</code>
   */
  public static final int float_value_VALUE = 4;
  /**
   * <code>Velocity = 5;</code>
   */
  public static final int Velocity_VALUE = 5;
  /**
   * <code>Weight = 6;</code>
   */
  public static final int Weight_VALUE = 6;
  /**
   * <code>Time = 7;</code>
   */
  public static final int Time_VALUE = 7;
  /**
   * <code>Pressure = 8;</code>
   */
  public static final int Pressure_VALUE = 8;
  /**
   * <code>Temperature = 9;</code>
   */
  public static final int Temperature_VALUE = 9;
  /**
   * <code>Length = 10;</code>
   */
  public static final int Length_VALUE = 10;
  /**
   * <code>Acceleration = 11;</code>
   */
  public static final int Acceleration_VALUE = 11;
  /**
   * <code>Dimensionless = 12;</code>
   */
  public static final int Dimensionless_VALUE = 12;
  /**
   * <code>Angle = 13;</code>
   */
  public static final int Angle_VALUE = 13;
  /**
   * <code>Rotation = 14;</code>
   */
  public static final int Rotation_VALUE = 14;
  /**
   * <code>PressureGradient = 15;</code>
   */
  public static final int PressureGradient_VALUE = 15;


  /**
   * Returns the declared wire number, not ordinal(). The two happen to match here, but only the
   * number is stable.
   */
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static UnitType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Any number outside 0..15 gives null, for example forNumber(16). Callers must handle null
   * instead of expecting an exception.
   */
  public static UnitType forNumber(int value) {
    switch (value) {
      case 0: return bytes_value;
      case 1: return uint64_value;
      case 2: return int64_value;
      case 3: return bool_value;
      case 4: return float_value;
      case 5: return Velocity;
      case 6: return Weight;
      case 7: return Time;
      case 8: return Pressure;
      case 9: return Temperature;
      case 10: return Length;
      case 11: return Acceleration;
      case 12: return Dimensionless;
      case 13: return Angle;
      case 14: return Rotation;
      case 15: return PressureGradient;
      default: return null;
    }
  }

  /**
   * The protobuf runtime looks enum values up through this map. Because it delegates to forNumber,
   * unknown numbers give null here too.
   */
  public static com.google.protobuf.Internal.EnumLiteMap<UnitType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      UnitType> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<UnitType>() {
          public UnitType findValueByNumber(int number) {
            return UnitType.forNumber(number);
          }
        };

  /**
   * Set once per constant and never changed.
   */
  private final int value;

  private UnitType(int value) {
    this.value = value;
  }
}
