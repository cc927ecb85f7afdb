/*
 * Protobuf lite message that holds at most one of four values (bytes, int64, float, bool) in a
 * single Object slot, with valueCase_ giving the field number it holds. Getters compare that
 * number and fall back to the type's default, setters switch the case and replace the value, and
 * serialization writes only the active field. Parsing and merging go through dynamicMethod, where
 * the last field read or merged decides the case. Builders work on a private copy, so built
 * messages never see later setter calls.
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
 * Protobuf type {@code DbValue}: one column of a {@link DbRow}, holding one value of the oneof.
 */
public final class DbValue extends
    GeneratedMessageLite<
        DbValue, DbValue.Builder> implements MessageLiteOrBuilder {
  private DbValue() {
  }
  /**
   * 0 means no value; otherwise it is the field number of the value in value_, which is a
   * ByteString, Long, Float or Boolean to match.
   */
  private int valueCase_ = 0;
  private Object value_;
  public enum ValueCase
      implements com.google.protobuf.Internal.EnumLite {
    STRING_VALUE(1),
    LONG_VALUE(2),
    FLOAT_VALUE(3),
    BOOL_VALUE(4),
    VALUE_NOT_SET(0);
    private final int value;
    private ValueCase(int value) {
      this.value = value;
    }

    /**
     * Maps a stored case number back to the enum; numbers outside 0 to 4 give null.
     */
    public static ValueCase forNumber(int value) {
      switch (value) {
        case 1: return STRING_VALUE;
        case 2: return LONG_VALUE;
        case 3: return FLOAT_VALUE;
        case 4: return BOOL_VALUE;
        case 0: return VALUE_NOT_SET;
        default: return null;
      }
    }
    public int getNumber() {
      return this.value;
    }
  };

  public ValueCase getValueCase() {
    return ValueCase.forNumber(valueCase_);
  }

  /**
   * <code>bytes string_value = 1;</code>
   */
  public com.google.protobuf.ByteString getStringValue() {
    // Reading a field other than the active one returns its default, for example getLongValue on a
    // message holding a bool gives 0 rather than an error.
    if (valueCase_ == 1) {
      return (com.google.protobuf.ByteString) value_;
    }
    return com.google.protobuf.ByteString.EMPTY;
  }
  private void setStringValue(com.google.protobuf.ByteString value) {
    // getClass() throws NullPointerException for a null ByteString before any state changes.
    value.getClass();
    valueCase_ = 1;
    value_ = value;
  }

  /**
   * <code>int64 long_value = 2;</code>
   */
  public long getLongValue() {
    if (valueCase_ == 2) {
      return (Long) value_;
    }
    return 0L;
  }
  private void setLongValue(long value) {
    valueCase_ = 2;
    // Assigning to the Object slot boxes the primitive, which the getters and writeTo cast back to
    // Long, Float or Boolean.
    value_ = value;
  }

  /**
   * <code>float float_value = 3;</code>
   */
  public float getFloatValue() {
    if (valueCase_ == 3) {
      return (Float) value_;
    }
    return 0F;
  }
  private void setFloatValue(float value) {
    valueCase_ = 3;
    value_ = value;
  }

  /**
   * <code>bool bool_value = 4;</code>
   */
  public boolean getBoolValue() {
    if (valueCase_ == 4) {
      return (Boolean) value_;
    }
    return false;
  }
  private void setBoolValue(boolean value) {
    valueCase_ = 4;
    value_ = value;
  }

  @Override
  public int getSerializedSize() {
    // Computed once and cached; -1 marks a size not yet computed.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // At most one of these branches matches, since valueCase_ holds a single number; with no value
    // set only unknown fields add to the size.
    if (valueCase_ == 1) {
      size += CodedOutputStream
        .computeBytesSize(1, (com.google.protobuf.ByteString) value_);
    }
    if (valueCase_ == 2) {
      size += CodedOutputStream
        .computeInt64Size(2, (Long) value_);
    }
    if (valueCase_ == 3) {
      size += CodedOutputStream
        .computeFloatSize(3, (Float) value_);
    }
    if (valueCase_ == 4) {
      size += CodedOutputStream
        .computeBoolSize(4, (Boolean) value_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Same order and conditions as getSerializedSize, so the bytes written match the cached size.
    if (valueCase_ == 1) {
      output.writeBytes(1, (com.google.protobuf.ByteString) value_);
    }
    if (valueCase_ == 2) {
      output.writeInt64(2, (Long) value_);
    }
    if (valueCase_ == 3) {
      output.writeFloat(3, (Float) value_);
    }
    if (valueCase_ == 4) {
      output.writeBool(4, (Boolean) value_);
    }
    unknownFields.writeTo(output);
  }

  public static DbValue.Builder newBuilder() {
    return (DbValue.Builder) DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Protobuf type {@code DbValue}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        DbValue, DbValue.Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public DbValue.Builder setStringValue(com.google.protobuf.ByteString value) {
      // The builder copies its instance before switching the case, so a DbValue built earlier
      // keeps its old value.
      copyOnWrite();
      ((DbValue) instance).setStringValue(value);
      return this;
    }

    public DbValue.Builder setLongValue(long value) {
      copyOnWrite();
      ((DbValue) instance).setLongValue(value);
      return this;
    }

    public DbValue.Builder setFloatValue(float value) {
      copyOnWrite();
      ((DbValue) instance).setFloatValue(value);
      return this;
    }

    public DbValue.Builder setBoolValue(boolean value) {
      copyOnWrite();
      ((DbValue) instance).setBoolValue(value);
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
        return new DbValue();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // With no repeated fields there is nothing to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new DbValue.Builder();
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        DbValue other = (DbValue) arg1;
        // Branches on other's case: each visitOneof call decides, per visitor, whether other's
        // value replaces this one; when other holds nothing, visitOneofNotSet only learns whether
        // this one holds a value.
        switch (other.getValueCase()) {
          case STRING_VALUE: {
            value_ = visitor.visitOneofByteString(valueCase_ == 1, value_, other.value_);
            break;
          }
          case LONG_VALUE: {
            value_ = visitor.visitOneofLong(valueCase_ == 2, value_, other.value_);
            break;
          }
          case FLOAT_VALUE: {
            value_ = visitor.visitOneofFloat(valueCase_ == 3, value_, other.value_);
            break;
          }
          case BOOL_VALUE: {
            value_ = visitor.visitOneofBoolean(valueCase_ == 4, value_, other.value_);
            break;
          }
          case VALUE_NOT_SET: {
            visitor.visitOneofNotSet(valueCase_ != 0);
            break;
          }
        }
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          // On merge a set case in other overrides this one, so merging a bool into a message
          // holding a long leaves a bool; an unset other keeps this case.
          if (other.valueCase_ != 0) {
            valueCase_ = other.valueCase_;
          }
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            if (tag == 0) {
              done = true;
            } else if (tag == 10) {
              // Each field read replaces both case and value, so when input holds several of these
              // fields the last one wins.
              valueCase_ = 1;
              value_ = input.readBytes();
            } else if (tag == 16) {
              valueCase_ = 2;
              value_ = input.readInt64();
            } else if (tag == 29) {
              valueCase_ = 3;
              value_ = input.readFloat();
            } else if (tag == 32) {
              valueCase_ = 4;
              value_ = input.readBool();
            } else if (!parseUnknownField(tag, input)) {
              done = true;
            }
          } catch (InvalidProtocolBufferException e) {
            // Errors leave as a RuntimeException wrapping InvalidProtocolBufferException, carrying
            // the message as read so far.
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (IOException e) {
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
        // PARSER is read once into a local, then rechecked under the class lock, so at most one
        // parser is ever assigned.
        Parser<DbValue> parser = PARSER;
        if (parser == null) {
          synchronized (DbValue.class) {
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
    return DEFAULT_INSTANCE;
  }


  private static final DbValue DEFAULT_INSTANCE;
  static {
    // Frozen at class load; newBuilder and the parser both start from this shared instance.
    DbValue defaultInstance = new DbValue();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  private static volatile Parser<DbValue> PARSER;

  public static Parser<DbValue> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
