/*
 * Holds a protobuf lite message with three optional byte strings and two repeated lists of
 * UnitValue and DbRow entries, and converts it to and from the wire format. Presence of the byte
 * fields is tracked by bits in bitField0_, while the lists start empty and are copied into mutable
 * form before any add. Callers fill instances through Builder, whose methods copy the held
 * instance on write and then call the private setters. parseFrom and the parser run the
 * stream-merge case of dynamicMethod, and getSerializedSize and writeTo walk the same fields in
 * field-number order.
 */
package app.measure.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * Protobuf type {@code MeasurementSet}
 */
public final class MeasurementSet extends
    GeneratedMessageLite<
        MeasurementSet, MeasurementSet.Builder> implements MessageLiteOrBuilder {
  /**
   * Starts every field at an empty value with no presence bit set; DEFAULT_INSTANCE and each
   * NEW_MUTABLE_INSTANCE come from here.
   */
  private MeasurementSet() {
    primary_ = com.google.protobuf.ByteString.EMPTY;
    secondary_ = com.google.protobuf.ByteString.EMPTY;
    tertiary_ = com.google.protobuf.ByteString.EMPTY;
    measurements_ = emptyProtobufList();
    parameters_ = emptyProtobufList();
  }
  /**
   * Presence bits for the byte fields: 0x1 primary, 0x2 secondary, 0x4 tertiary. The repeated
   * fields have no bit; their presence is their size.
   */
  private int bitField0_;
  private com.google.protobuf.ByteString primary_;
  /**
   * <code>bytes primary = 1;</code>
   * @return Whether the primary field is set.
   */
  public boolean hasPrimary() {
    // Reads presence only, so a primary set to an empty ByteString still counts as set and is
    // still written.
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>bytes primary = 1;</code>
   * @param value The primary to set.
   */
  private void setPrimary(com.google.protobuf.ByteString value) {
    // A null value throws NullPointerException here, before the presence bit is touched, so a
    // failed call leaves the message unchanged.
    value.getClass();
    bitField0_ |= 0x00000001;
    primary_ = value;
  }

  private com.google.protobuf.ByteString secondary_;
  /**
   * <code>bytes secondary = 2;</code>
   * @return Whether the secondary field is set.
   */
  public boolean hasSecondary() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>bytes secondary = 2;</code>
   * @param value The secondary to set.
   */
  private void setSecondary(com.google.protobuf.ByteString value) {
    // Same null rule as setPrimary; bit 0x2 marks secondary as present.
    value.getClass();
    bitField0_ |= 0x00000002;
    secondary_ = value;
  }

  private com.google.protobuf.ByteString tertiary_;
  /**
   * <code>bytes tertiary = 3;</code>
   * @return Whether the tertiary field is set.
   */
  public boolean hasTertiary() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>bytes tertiary = 3;</code>
   * @param value The tertiary to set.
   */
  private void setTertiary(com.google.protobuf.ByteString value) {
    // Same null rule as setPrimary; bit 0x4 marks tertiary as present.
    value.getClass();
    bitField0_ |= 0x00000004;
    tertiary_ = value;
  }

  /**
   * Holds UnitValue entries in the order they were added or parsed; once MAKE_IMMUTABLE has run,
   * the list refuses changes until it is replaced by a copy.
   */
  private com.google.protobuf.Internal.ProtobufList<UnitValue> measurements_;
  /**
   * <code>repeated UnitValue measurements = 4;</code>
   */
  public List<UnitValue> getMeasurementsList() {
    // Returns the internal list itself, so once MAKE_IMMUTABLE has frozen it, callers cannot
    // change it through this view.
    return measurements_;
  }
  /**
   * <code>repeated UnitValue measurements = 4;</code>
   */
  public int getMeasurementsCount() {
    return measurements_.size();
  }
  private void ensureMeasurementsIsMutable() {
    com.google.protobuf.Internal.ProtobufList<UnitValue> tmp = measurements_;
    // Copies only when the current list is frozen, such as the empty list from the constructor or
    // one frozen by MAKE_IMMUTABLE; a modifiable list is appended to in place.
    if (!tmp.isModifiable()) {
      measurements_ = GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  /**
   * <code>repeated UnitValue measurements = 4;</code>
   */
  private void addAllMeasurements(
      Iterable<? extends UnitValue> values) {
    ensureMeasurementsIsMutable();
    // Appends values in iteration order after the existing entries; duplicates are kept.
    AbstractMessageLite.addAll(
        values, measurements_);
  }

  /**
   * Holds DbRow entries under the same freeze-and-copy rule as measurements_.
   */
  private com.google.protobuf.Internal.ProtobufList<DbRow> parameters_;
  /**
   * <code>repeated DbRow parameters = 5;</code>
   */
  public int getParametersCount() {
    return parameters_.size();
  }
  private void ensureParametersIsMutable() {
    com.google.protobuf.Internal.ProtobufList<DbRow> tmp = parameters_;
    if (!tmp.isModifiable()) {
      parameters_ = GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  /**
   * <code>repeated DbRow parameters = 5;</code>
   */
  private void addAllParameters(
      Iterable<? extends DbRow> values) {
    ensureParametersIsMutable();
    AbstractMessageLite.addAll(
        values, parameters_);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSerializedSize is -1 until the first call; later calls return the cached total, so
    // the message must not change after its size is first taken.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Counts tag, length prefix and bytes: a 3-byte primary adds 1 + 1 + 3 = 5.
      size += CodedOutputStream
        .computeBytesSize(1, primary_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeBytesSize(2, secondary_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeBytesSize(3, tertiary_);
    }
    for (int i = 0; i < measurements_.size(); i++) {
      // Each entry is counted with its own tag and length prefix, so five entries add five
      // separately framed sizes.
      size += CodedOutputStream
        .computeMessageSize(4, measurements_.get(i));
    }
    for (int i = 0; i < parameters_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(5, parameters_.get(i));
    }
    // Fields read from the wire with unrecognised tags are kept in unknownFields and counted here
    // so they survive a round trip.
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Writes fields in ascending number, then unknown fields; the checks must match
    // getSerializedSize, because output buffers are sized from that total.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, primary_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, secondary_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeBytes(3, tertiary_);
    }
    for (int i = 0; i < measurements_.size(); i++) {
      output.writeMessage(4, measurements_.get(i));
    }
    for (int i = 0; i < parameters_.size(); i++) {
      output.writeMessage(5, parameters_.get(i));
    }
    unknownFields.writeTo(output);
  }

  public static MeasurementSet.Builder newBuilder() {
    // Starts a builder from the empty default instance, so every field begins unset.
    return (MeasurementSet.Builder) DEFAULT_INSTANCE.toBuilder();
  }

  public static MeasurementSet parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    // Malformed input throws InvalidProtocolBufferException; parsing fills a fresh instance
    // through the MERGE_FROM_STREAM case.
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  /**
   * Protobuf type {@code MeasurementSet}
   */
  public static  final class Builder extends
      GeneratedMessageLite.Builder<
        MeasurementSet, MeasurementSet.Builder> implements
      MessageLiteOrBuilder {
    /**
     * The builder works on DEFAULT_INSTANCE until the first copyOnWrite gives it its own mutable
     * copy.
     */
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>repeated UnitValue measurements = 4;</code>
     * @param values The measurements to add.
     * @return This builder for chaining.
     */
    public MeasurementSet.Builder addAllMeasurements(
        Iterable<? extends UnitValue> values) {
      // copyOnWrite gives the builder its own instance before any change, so messages already
      // built from this builder are left untouched.
      copyOnWrite();
      ((MeasurementSet) instance).addAllMeasurements(
          values);
      return this;
    }

    /**
     * <code>repeated DbRow parameters = 5;</code>
     * @param values The parameters to add.
     * @return This builder for chaining.
     */
    public MeasurementSet.Builder addAllParameters(
        Iterable<? extends DbRow> values) {
      copyOnWrite();
      ((MeasurementSet) instance).addAllParameters(
          values);
      return this;
    }

    /**
     * <code>bytes primary = 1;</code>
     * @param value The primary to set.
     * @return This builder for chaining.
     */
    public MeasurementSet.Builder setPrimary(com.google.protobuf.ByteString value) {
      copyOnWrite();
      ((MeasurementSet) instance).setPrimary(value);
      return this;
    }

    /**
     * <code>bytes tertiary = 3;</code>
     * @param value The tertiary to set.
     * @return This builder for chaining.
     */
    public MeasurementSet.Builder setTertiary(com.google.protobuf.ByteString value) {
      copyOnWrite();
      ((MeasurementSet) instance).setTertiary(value);
      return this;
    }

    /**
     * <code>bytes secondary = 2;</code>
     * @param value The secondary to set.
     * @return This builder for chaining.
     */
    public MeasurementSet.Builder setSecondary(com.google.protobuf.ByteString value) {
      copyOnWrite();
      ((MeasurementSet) instance).setSecondary(value);
      return this;
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // The protobuf runtime asks for instances, builders, merging, parsing and the parser through
    // this switch; MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE break out and return
    // DEFAULT_INSTANCE at the end.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new MeasurementSet();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes both lists; later adds through the private add methods then copy first instead
        // of changing these lists.
        measurements_.makeImmutable();
        parameters_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new MeasurementSet.Builder();
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        MeasurementSet other = (MeasurementSet) arg1;
        // Each byte field takes its value according to the visitor's rule, using the presence
        // flags of both messages.
        primary_ = visitor.visitByteString(hasPrimary(), primary_, other.hasPrimary(), other.primary_);
        secondary_ = visitor.visitByteString(hasSecondary(), secondary_, other.hasSecondary(), other.secondary_);
        tertiary_ = visitor.visitByteString(hasTertiary(), tertiary_, other.hasTertiary(), other.tertiary_);
        measurements_ = visitor.visitList(measurements_, other.measurements_);
        parameters_ = visitor.visitList(parameters_, other.parameters_);
        // Only a merge unions the presence bits; any other visitor leaves them as they were.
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
            // Tags pack field number and wire type as number * 8 + type: 10 is field 1
            // length-delimited, 18 field 2, 26 field 3, 34 field 4, 42 field 5, and 0 means end of
            // input.
            int tag = input.readTag();
            if (tag == 0) {
              done = true;
            } else if (tag == 10) {
              bitField0_ |= 0x00000001;
              // A repeated occurrence of field 1 replaces the earlier bytes, so the last one wins.
              primary_ = input.readBytes();
            } else if (tag == 18) {
              bitField0_ |= 0x00000002;
              secondary_ = input.readBytes();
            } else if (tag == 26) {
              bitField0_ |= 0x00000004;
              tertiary_ = input.readBytes();
            } else if (tag == 34) {
              // Adding to a frozen list would fail, so the list is replaced by a mutable copy
              // before the first add.
              if (!measurements_.isModifiable()) {
                measurements_ = GeneratedMessageLite.mutableCopy(measurements_);
              }
              measurements_.add(input.readMessage(UnitValue.parser(), extensionRegistry));
            } else if (tag == 42) {
              if (!parameters_.isModifiable()) {
                parameters_ = GeneratedMessageLite.mutableCopy(parameters_);
              }
              parameters_.add(input.readMessage(DbRow.parser(), extensionRegistry));
            } else if (!parseUnknownField(tag, input)) {
              done = true;
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached so a caller can see what was read before the
            // error; the unchecked wrapper carries the checked exception out of dynamicMethod,
            // which declares none.
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (IOException e) {
            // Other read failures become InvalidProtocolBufferException with the same message, so
            // callers deal with one exception type.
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
        Parser<MeasurementSet> parser = PARSER;
        // The volatile PARSER lets threads skip the lock once it is set, and the second read
        // inside the lock keeps two threads from both creating one.
        if (parser == null) {
          synchronized (MeasurementSet.class) {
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


  /**
   * Shared empty message used for defaults, builders and the parser; frozen at class load.
   */
  private static final MeasurementSet DEFAULT_INSTANCE;
  static {
    MeasurementSet defaultInstance = new MeasurementSet();
    DEFAULT_INSTANCE = defaultInstance;
    // Runs the MAKE_IMMUTABLE case, which freezes the empty lists of this shared instance.
    defaultInstance.makeImmutable();
  }

  /**
   * Created lazily by GET_PARSER; volatile so a parser published by one thread is fully visible to
   * others.
   */
  private static volatile Parser<MeasurementSet> PARSER;
}
