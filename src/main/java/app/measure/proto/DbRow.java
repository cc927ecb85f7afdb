/*
 * Protobuf lite message with a repeated DbValue field 1 and an int64 timestamp field 2 whose
 * presence is tracked in bitField0_. Builders change a private copy through copyOnWrite and the
 * private setters. Serialization walks the columns, then the timestamp, then unknown fields.
 * dynamicMethod is the single entry the lite runtime uses to create, merge, parse and freeze
 * instances.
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
 * Protobuf type {@code DbRow}: the values of one row, in the order of the set's columns.
 */
public final class DbRow extends
    GeneratedMessageLite<
        DbRow, DbRow.Builder> implements MessageLiteOrBuilder {
  private DbRow() {
    // Starts with the shared empty list; ensureColumnsIsMutable copies it before the first
    // addition.
    columns_ = emptyProtobufList();
  }
  private int bitField0_;
  private com.google.protobuf.Internal.ProtobufList<DbValue> columns_;
  /**
   * <code>repeated DbValue columns = 1;</code>
   */
  public List<DbValue> getColumnsList() {
    return columns_;
  }
  private void ensureColumnsIsMutable() {
    com.google.protobuf.Internal.ProtobufList<DbValue> tmp = columns_;
    // A list frozen by MAKE_IMMUTABLE, as in built or default messages, is copied rather than
    // changed, so the frozen one stays untouched.
    if (!tmp.isModifiable()) {
      columns_ = GeneratedMessageLite.mutableCopy(tmp);
     }
  }
  private void addAllColumns(
      Iterable<? extends DbValue> values) {
    ensureColumnsIsMutable();
    AbstractMessageLite.addAll(
        values, columns_);
  }

  private long timestamp_;
  /**
   * <code>int64 timestamp = 2;</code>
   */
  public boolean hasTimestamp() {
    // Bit 0 records that timestamp was set or parsed, so a timestamp explicitly set to 0 still
    // counts as present and is serialized.
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>int64 timestamp = 2;</code>
   */
  public long getTimestamp() {
    return timestamp_;
  }
  private void setTimestamp(long value) {
    bitField0_ |= 0x00000001;
    timestamp_ = value;
  }

  @Override
  public int getSerializedSize() {
    // The cached size is -1 until computed; later calls return it unchanged, which holds only
    // because a built message is not changed.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    for (int i = 0; i < columns_.size(); i++) {
      // Each column costs its tag, a length prefix and the nested DbValue's own serialized size.
      size += CodedOutputStream
        .computeMessageSize(1, columns_.get(i));
    }
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeInt64Size(2, timestamp_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Writes in the same order and under the same conditions that getSerializedSize counts, so the
    // cached size matches the bytes.
    for (int i = 0; i < columns_.size(); i++) {
      output.writeMessage(1, columns_.get(i));
    }
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeInt64(2, timestamp_);
    }
    unknownFields.writeTo(output);
  }

  public static DbRow.Builder newBuilder() {
    return (DbRow.Builder) DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * Protobuf type {@code DbRow}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        DbRow, DbRow.Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * <code>repeated DbValue columns = 1;</code>
     */
    public DbRow.Builder addAllColumns(
        Iterable<? extends DbValue> values) {
      // copyOnWrite gives the builder its own instance before the private mutator runs, so
      // messages already built from it stay as they were.
      copyOnWrite();
      ((DbRow) instance).addAllColumns(values);
      return this;
    }

    /**
     * <code>int64 timestamp = 2;</code>
     */
    public DbRow.Builder setTimestamp(long value) {
      copyOnWrite();
      ((DbRow) instance).setTimestamp(value);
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
        return new DbRow();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezes the columns list; any later addition has to go through mutableCopy.
        columns_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new DbRow.Builder();
      }
      case VISIT: {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        DbRow other = (DbRow) arg1;
        // With the merge visitor, other's columns are appended to these and other's timestamp
        // replaces this one only when other has it.
        columns_ = visitor.visitList(columns_, other.columns_);
        timestamp_ = visitor.visitLong(hasTimestamp(), timestamp_, other.hasTimestamp(), other.timestamp_);
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          // Only a merge carries other's presence bits over; other visitors leave bitField0_ as it
          // is.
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
            int tag = input.readTag();
            // readTag returns 0 at the end of input, which ends the loop normally.
            if (tag == 0) {
              done = true;
            } else if (tag == 10) {
              if (!columns_.isModifiable()) {
                columns_ = GeneratedMessageLite.mutableCopy(columns_);
              }
              columns_.add(input.readMessage(DbValue.parser(), extensionRegistry));
            } else if (tag == 16) {
              bitField0_ |= 0x00000001;
              timestamp_ = input.readInt64();
            } else if (!parseUnknownField(tag, input)) {
              done = true;
            }
          } catch (InvalidProtocolBufferException e) {
            e.setUnfinishedMessage(this);
            // Parse errors leave as a RuntimeException wrapping InvalidProtocolBufferException,
            // with the partly read message attached.
            throw new RuntimeException(e);
          } catch (IOException e) {
            // A plain IOException is converted into the same wrapped shape, so both kinds of
            // failure reach callers alike.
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
        // Double-checked creation: PARSER is volatile and set inside the class lock, so at most
        // one parser is assigned and other threads see it fully built.
        Parser<DbRow> parser = PARSER;
        if (parser == null) {
          synchronized (DbRow.class) {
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
    // GET_DEFAULT_INSTANCE and a finished stream merge both end here, returning the default
    // instance.
    return DEFAULT_INSTANCE;
  }


  private static final DbRow DEFAULT_INSTANCE;
  static {
    // Frozen at class load, so its empty columns list can be shared by every builder and by the
    // parser built from it.
    DbRow defaultInstance = new DbRow();
    DEFAULT_INSTANCE = defaultInstance;
    defaultInstance.makeImmutable();
  }

  private static volatile Parser<DbRow> PARSER;

  public static Parser<DbRow> parser() {
    // Goes through GET_PARSER, so every call returns the same lazily created parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
