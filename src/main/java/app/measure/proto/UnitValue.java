/*
 * Holds a protobuf lite message that pairs a byte-string value with a UnitType unit, and converts
 * it to and from the wire format. bitField0_ records which of the two fields are set, and Builder
 * methods copy the held instance on write before calling the private setters. getSerializedSize
 * and writeTo emit only set fields, while the stream-merge case of dynamicMethod parses them and
 * keeps unit numbers UnitType does not know as unknown fields. MeasurementSet reads its
 * measurements entries through parser().
 */
package app.measure.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf type {@code UnitValue}
 */
public final class UnitValue extends
    GeneratedMessageLite<
        UnitValue, UnitValue.Builder> implements MessageLiteOrBuilder {
  /**
   * Starts with an empty value, unit number 0 and no presence bits; 0 maps to
   * UnitType.bytes_value, but hasUnit stays false.
   */
  private UnitValue() {
    value_ = com.google.protobuf.ByteString.EMPTY;
  }
  /**
   * Bit 0x1 marks value as set and 0x2 marks unit as set.
   */
  private int bitField0_;
  private com.google.protobuf.ByteString value_;
  /**
   * <code>bytes value = 1;</code>
   * @return Whether the value field is set.
   */
  public boolean hasValue() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>bytes value = 1;</code>
   * @return The value.
   */
  public com.google.protobuf.ByteString getValue() {
    // Returns the empty ByteString, not null, when value was never set; hasValue tells the two
    // cases apart.
    return value_;
  }
  /**
   * <code>bytes value = 1;</code>
   * @param value The value to set.
   */
  private void setValue(com.google.protobuf.ByteString value) {
    // A null value throws NullPointerException before the bit or field changes.
    value.getClass();
    bitField0_ |= 0x00000001;
    value_ = value;
  }

  /**
   * Stores the wire number rather than the UnitType; setUnit and parsing only put numbers UnitType
   * knows here.
   */
  private int unit_;
  /**
   * <code>UnitType unit = 2;</code>
   * @return Whether the unit field is set.
   */
  public boolean hasUnit() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>UnitType unit = 2;</code>
   * @param value The unit to set.
   */
  private void setUnit(UnitType value) {
    // A null unit throws NullPointerException before the bit or number changes.
    value.getClass();
    bitField0_ |= 0x00000002;
    unit_ = value.getNumber();
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // Reuses the cached total after the first call, so the message must not change once its size
    // is taken.
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, value_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // Sized as a varint of the number: unit 9 takes 1 tag byte plus 1 value byte, 2 in all.
      size += CodedOutputStream
        .computeEnumSize(2, unit_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, value_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // Writes the number, not the name, so a reader gets the same numeric unit.
      output.writeEnum(2, unit_);
    }
    unknownFields.writeTo(output);
  }

  public static UnitValue.Builder newBuilder() {
    return (UnitValue.Builder) DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Protobuf type {@code UnitValue}
   */
  public static  final class Builder extends
      GeneratedMessageLite.Builder<
        UnitValue, UnitValue.Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>bytes value = 1;</code>
     * @param value The value to set.
     * @return This builder for chaining.
     */
    public UnitValue.Builder setValue(com.google.protobuf.ByteString value) {
      copyOnWrite();
      ((UnitValue) instance).setValue(value);
      return this;
    }

    /**
     * <code>UnitType unit = 2;</code>
     * @param value The unit to set.
     * @return This builder for chaining.
     */
    public UnitValue.Builder setUnit(UnitType value) {
      // copyOnWrite keeps messages already built from this builder unchanged.
      copyOnWrite();
      ((UnitValue) instance).setUnit(value);
      return this;
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new UnitValue();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new UnitValue.Builder();
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        UnitValue other = (UnitValue) arg1;
        value_ = visitor.visitByteString(hasValue(), value_, other.hasValue(), other.value_);
        // The unit number merges like an int, guided by both presence flags.
        unit_ = visitor.visitInt(hasUnit(), unit_, other.hasUnit(), other.unit_);
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            // Tag 10 is field 1, length-delimited (1 * 8 + 2); tag 16 is field 2 as a varint (2 *
            // 8 + 0); 0 ends input.
            int tag = input.readTag();
            if (tag == 0) {
              done = true;
            } else if (tag == 10) {
              bitField0_ |= 0x00000001;
              value_ = input.readBytes();
            } else if (tag == 16) {
              int rawValue = input.readEnum();
              // Unknown enum numbers are kept as unknown varint fields
              if (UnitType.forNumber(rawValue) == null) {
                // For example, raw 20 has no UnitType, so it goes to unknownFields, hasUnit stays
                // false, and writeTo still emits it through unknownFields.writeTo; raw 9 becomes
                // Temperature.
                super.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                unit_ = rawValue;
              }
            } else if (!parseUnknownField(tag, input)) {
              done = true;
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly read message travels with the exception, wrapped unchecked because
            // dynamicMethod declares none.
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (IOException e) {
            // Other read failures become InvalidProtocolBufferException with the same message.
            InvalidProtocolBufferException wrapped =
                new InvalidProtocolBufferException(e.getMessage());
            wrapped.setUnfinishedMessage(this);
            throw new RuntimeException(wrapped);
          }
        }
        break;
      }
      case GET_DEFAULT_INSTANCE: {
        break;
      }
      case GET_PARSER: {
        Parser<UnitValue> parser = PARSER;
        if (parser == null) {
          // The second read under the lock keeps two threads from both creating a parser.
          synchronized (UnitValue.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      default:
        throw new UnsupportedOperationException();
    }
    // MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE both reach this return.
    return DEFAULT_INSTANCE;
  }


  private static final UnitValue DEFAULT_INSTANCE;
  static {
    UnitValue defaultInstance = new UnitValue();
    DEFAULT_INSTANCE = defaultInstance;
    // Freezes the shared empty instance that every builder starts from.
    defaultInstance.makeImmutable();
  }

  private static volatile Parser<UnitValue> PARSER;

  public static Parser<UnitValue> parser() {
    // Returns the parser that GET_PARSER creates once and shares.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
