/*
 * Holds nine unsigned 64-bit timing settings as an immutable protobuf message, with a nested
 * Builder that collects values and a static parser that reads the wire format. Reading goes from
 * PARSER to a fresh Builder, whose stream mergeFrom fills its fields tag by tag; buildPartial then
 * copies them into a new message. Writing goes through writeTo, which emits only non-zero fields
 * in field-number order, followed by any unknown fields kept from parsing. Size and hash are
 * computed once and cached on the message, which works because only buildPartial assigns the
 * message's fields. No field is required, so every message counts as initialized.
 */
package zaldatia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.ConsumerTimeConfigOrBuilder;
import com.google.protobuf.Parser;

/**
 * Every field is a proto3 uint64 kept in a Java long, so a value above Long.MAX_VALUE reads back
 * as a negative number while its wire bytes stay unchanged.
 */
public  final class ConsumerTimeConfig extends
        GeneratedMessageV3 implements
        ConsumerTimeConfigOrBuilder {
private static final long serialVersionUID = 0L;
    // Use ConsumerTimeConfig.newBuilder() to construct.
    private ConsumerTimeConfig(GeneratedMessageV3.Builder<?> builder) {
        // Only buildPartial calls this; the superclass constructor takes builder state such as
        // unknown fields, and buildPartial then copies the nine values in one by one.
        super(builder);
    }
    /**
     * Leaves every value at 0L; this is how DEFAULT_INSTANCE and newInstance get an all-zero
     * message.
     */
    private ConsumerTimeConfig() {

    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            GeneratedMessageV3.UnusedPrivateParameter unused) {
        // Lets the protobuf runtime create a blank message reflectively; every getter on it
        // returns 0.
        return new ConsumerTimeConfig();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // unknownFields holds fields the parser did not recognise; writeTo writes them back, and
        // equals and hashCode include them, so two messages with the same nine values can still
        // differ.
        return unknownFields;
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        // The message and its Builder return the same descriptor from ConsumerTimeConfigProto.
        return ConsumerTimeConfigProto.descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table is bound to this class and its Builder on first use; reflective
        // operations such as setField and mergeFrom(Message) rely on it.
        return ConsumerTimeConfigProto.fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        ConsumerTimeConfig.class, Builder.class);
    }
    /**
     * Field numbers are the keys on the wire and must match the tags in Builder.mergeFrom, where a
     * varint field's tag is its number times 8; field 1 gives tag 8.
     */
    public static final int ROUTE_CACHE_EXPIRATION_FIELD_NUMBER = 1;
    /**
     * Each of the nine value fields follows one pattern: an unsigned 64-bit value in a long, 0
     * when absent from the input, assigned only by buildPartial.
     */
    private long routeCacheExpiration_;
    /**
     * <code>uint64 route_cache_expiration = 1;</code>
     * @return The routeCacheExpiration.
     */
    public long getRouteCacheExpiration() {
        return routeCacheExpiration_;
    }
    public static final int REST_LOCATION_DELAY_FIELD_NUMBER = 2;
    private long restLocationDelay_;
    /**
     * <code>uint64 rest_location_delay = 2;</code>
     * @return The restLocationDelay.
     */
    public long getRestLocationDelay() {
        return restLocationDelay_;
    }
    public static final int REST_LOCATION_INTERVAL_FIELD_NUMBER = 3;
    private long restLocationInterval_;
    /**
     * <code>uint64 rest_location_interval = 3;</code>
     * @return The restLocationInterval.
     */
    public long getRestLocationInterval() {
        return restLocationInterval_;
    }
    public static final int REST_STATE_DELAY_FIELD_NUMBER = 4;
    private long restStateDelay_;
    /**
     * <code>uint64 rest_state_delay = 4;</code>
     * @return The restStateDelay.
     */
    public long getRestStateDelay() {
        return restStateDelay_;
    }
    public static final int REST_STATE_INTERVAL_FIELD_NUMBER = 5;
    private long restStateInterval_;
    /**
     * <code>uint64 rest_state_interval = 5;</code>
     * @return The restStateInterval.
     */
    public long getRestStateInterval() {
        return restStateInterval_;
    }

    public static final int CONNECTION_START_DELAY_FIELD_NUMBER = 6;
    private long connectionStartDelay_;
    /**
     * <code>uint64 connection_start_delay = 6;</code>
     * @return The connectionStartDelay.
     */
    public long getConnectionStartDelay() {
        return connectionStartDelay_;
    }
    public static final int CONNECTION_STEP_DELAY_FIELD_NUMBER = 7;
    private long connectionStepDelay_;
    /**
     * <code>uint64 connection_step_delay = 7;</code>
     * @return The connectionStepDelay.
     */
    public long getConnectionStepDelay() {
        return connectionStepDelay_;
    }
    public static final int CONNECTION_RANDOM_DELAY_FIELD_NUMBER = 8;
    private long connectionRandomDelay_;
    /**
     * <code>uint64 connection_random_delay = 8;</code>
     * @return The connectionRandomDelay.
     */
    public long getConnectionRandomDelay() {
        return connectionRandomDelay_;
    }
    public static final int CONNECTION_MAX_DELAY_FIELD_NUMBER = 9;
    /**
     * Like the other eight, nothing compares this value with any other delay field; it is stored
     * and written as given.
     */
    private long connectionMaxDelay_;
    /**
     * <pre>
     * 最大値
     * </pre>
     *
     * <code>uint64 connection_max_delay = 9;</code>
     * @return The connectionMaxDelay.
     */
    public long getConnectionMaxDelay() {
        return connectionMaxDelay_;
    }
    /**
     * Caches isInitialized: -1 means not yet computed, 1 means true and 0 means false; this class
     * only ever stores 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // There are no required fields to check, so the answer is true and is cached at once.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Zero is the proto3 default and is not written, so an all-zero message with no unknown
        // fields serialises to zero bytes, and parsing that back gives 0 from every getter.
        if (routeCacheExpiration_ != 0L) {
            // Writes tag 8 and then the value as a varint; 300 takes two bytes, and a negative
            // long takes the full ten bytes because it is treated as unsigned.
            output.writeUInt64(1, routeCacheExpiration_);
        }
        if (restLocationDelay_ != 0L) {
            output.writeUInt64(2, restLocationDelay_);
        }
        if (restLocationInterval_ != 0L) {
            output.writeUInt64(3, restLocationInterval_);
        }
        if (restStateDelay_ != 0L) {
            output.writeUInt64(4, restStateDelay_);
        }
        if (restStateInterval_ != 0L) {
            output.writeUInt64(5, restStateInterval_);
        }
        if (connectionStartDelay_ != 0L) {
            output.writeUInt64(6, connectionStartDelay_);
        }
        if (connectionStepDelay_ != 0L) {
            output.writeUInt64(7, connectionStepDelay_);
        }
        if (connectionRandomDelay_ != 0L) {
            output.writeUInt64(8, connectionRandomDelay_);
        }
        if (connectionMaxDelay_ != 0L) {
            output.writeUInt64(9, connectionMaxDelay_);
        }
        // Unknown fields go after the nine known ones, so a message parsed with extra fields
        // re-serialises them instead of dropping them.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is inherited and -1 marks it as not yet computed.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Each non-zero field adds its tag size plus its varint size; routeCacheExpiration_ = 300
        // adds 1 + 2 = 3 bytes.
        if (routeCacheExpiration_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(1, routeCacheExpiration_);
        }
        if (restLocationDelay_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(2, restLocationDelay_);
        }
        if (restLocationInterval_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(3, restLocationInterval_);
        }
        if (restStateDelay_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(4, restStateDelay_);
        }
        if (restStateInterval_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(5, restStateInterval_);
        }
        if (connectionStartDelay_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(6, connectionStartDelay_);
        }
        if (connectionStepDelay_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(7, connectionStepDelay_);
        }
        if (connectionRandomDelay_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(8, connectionRandomDelay_);
        }
        if (connectionMaxDelay_ != 0L) {
            size += CodedOutputStream
                    .computeUInt64Size(9, connectionMaxDelay_);
        }
        // The checks here must mirror writeTo exactly, because callers size output buffers from
        // this total.
        size += unknownFields.getSerializedSize();
        // Caching is valid because a message's fields are not reassigned after buildPartial.
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of another type are left to the superclass's generic comparison instead of being
        // rejected here.
        if (!(obj instanceof ConsumerTimeConfig)) {
            return super.equals(obj);
        }
        ConsumerTimeConfig other = (ConsumerTimeConfig) obj;

        // Compares the raw longs, so two unsigned values count as equal exactly when their 64 bits
        // match.
        if (getRouteCacheExpiration()
                != other.getRouteCacheExpiration()) return false;
        if (getRestLocationDelay()
                != other.getRestLocationDelay()) return false;
        if (getRestLocationInterval()
                != other.getRestLocationInterval()) return false;
        if (getRestStateDelay()
                != other.getRestStateDelay()) return false;
        if (getRestStateInterval()
                != other.getRestStateInterval()) return false;

        if (getConnectionStartDelay()
                != other.getConnectionStartDelay()) return false;
        if (getConnectionStepDelay()
                != other.getConnectionStepDelay()) return false;
        if (getConnectionRandomDelay()
                != other.getConnectionRandomDelay()) return false;
        if (getConnectionMaxDelay()
                != other.getConnectionMaxDelay()) return false;

        // Unknown fields count, so a message parsed with an extra field differs from one built
        // with the same nine values.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 marks "not computed"; a hash that happens to come out as 0 is recomputed on every call
        // but is still correct.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes the descriptor and then each field number and value with fixed multipliers, so
        // messages that are equal under equals always get the same hash.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();

        hash = (37 * hash) + ROUTE_CACHE_EXPIRATION_FIELD_NUMBER;
        // Internal.hashLong folds the 64 bits into an int by XOR-ing the high half with the low
        // half.
        hash = (53 * hash) + Internal.hashLong(
                getRouteCacheExpiration());

        hash = (37 * hash) + REST_LOCATION_DELAY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getRestLocationDelay());

        hash = (37 * hash) + REST_LOCATION_INTERVAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getRestLocationInterval());
        hash = (37 * hash) + REST_STATE_DELAY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getRestStateDelay());
        hash = (37 * hash) + REST_STATE_INTERVAL_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getRestStateInterval());

        hash = (37 * hash) + CONNECTION_START_DELAY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getConnectionStartDelay());

        hash = (37 * hash) + CONNECTION_STEP_DELAY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getConnectionStepDelay());

        hash = (37 * hash) + CONNECTION_RANDOM_DELAY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getConnectionRandomDelay());

        hash = (37 * hash) + CONNECTION_MAX_DELAY_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getConnectionMaxDelay());

        // Unknown fields are folded in last because equals compares them too.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }
    /**
     * Each in-memory parseFrom overload hands the bytes to PARSER and throws
     * InvalidProtocolBufferException on malformed input.
     */
    public static ConsumerTimeConfig parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ConsumerTimeConfig parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ConsumerTimeConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ConsumerTimeConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ConsumerTimeConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static ConsumerTimeConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream overloads go through parseWithIOException, so a read failure surfaces as a plain
     * IOException rather than a protobuf wrapper.
     */
    public static ConsumerTimeConfig parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ConsumerTimeConfig parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can be
     * read one after another from one stream; it returns null if the stream is already at its end.
     */
    public static ConsumerTimeConfig parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static ConsumerTimeConfig parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads until the CodedInputStream ends or an end-group tag appears, so the input must hold
     * just this message unless the caller has set a limit.
     */
    public static ConsumerTimeConfig parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static ConsumerTimeConfig parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // The default instance's toBuilder returns an empty Builder, so new builders start with
        // every value at 0.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ConsumerTimeConfig prototype) {
        // Copies the prototype's non-zero values and unknown fields into an empty builder; its
        // zero values simply stay at the default.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped; otherwise the values
        // go into a new builder, and later builder changes do not affect this message.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // A builder with a parent notifies that parent through onChanged when it is nested inside
        // another builder.
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart of the message: it keeps its own copies of the nine values, each setter
     * calls onChanged, and buildPartial turns the current values into a new message.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            ConsumerTimeConfigOrBuilder {

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        public static final Descriptors.Descriptor
        getDescriptor() {
            return ConsumerTimeConfigProto.descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ConsumerTimeConfigProto.fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ConsumerTimeConfig.class, Builder.class);
        }

        // Construct using ConsumerTimeConfig.newBuilder()
        private Builder() {
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
        }
        @Override
        public Builder clear() {
            // super.clear drops the unknown fields, and each value then goes back to 0L, so
            // building right after clear gives a message equal to the default instance.
            super.clear();
            routeCacheExpiration_ = 0L;

            restLocationDelay_ = 0L;

            restLocationInterval_ = 0L;

            restStateDelay_ = 0L;

            restStateInterval_ = 0L;

            connectionStartDelay_ = 0L;

            connectionStepDelay_ = 0L;

            connectionRandomDelay_ = 0L;

            connectionMaxDelay_ = 0L;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return ConsumerTimeConfigProto.descriptor;
        }

        @Override
        public ConsumerTimeConfig getDefaultInstanceForType() {
            return ConsumerTimeConfig.getDefaultInstance();
        }

        @Override
        public ConsumerTimeConfig build() {
            // isInitialized is always true for this type, so build never throws here and returns
            // the same as buildPartial.
            ConsumerTimeConfig result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ConsumerTimeConfig buildPartial() {
            // The values are primitives copied by value, so changing the builder afterwards leaves
            // the built message as it was.
            ConsumerTimeConfig result = new ConsumerTimeConfig(this);
            result.routeCacheExpiration_ = routeCacheExpiration_;
            result.restLocationDelay_ = restLocationDelay_;
            result.restLocationInterval_ = restLocationInterval_;
            result.restStateDelay_ = restStateDelay_;
            result.restStateInterval_ = restStateInterval_;
            result.connectionStartDelay_ = connectionStartDelay_;
            result.connectionStepDelay_ = connectionStepDelay_;
            result.connectionRandomDelay_ = connectionRandomDelay_;
            result.connectionMaxDelay_ = connectionMaxDelay_;

            // Marks the builder as built so that a parent builder is told about later changes.
            onBuilt();
            return result;
        }
        @Override
        public Builder clone() {
            return super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            // Reflective setters go through the field accessor table and so end up changing the
            // same private fields as the typed setters.
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
            // A message of this same type takes the typed path below; any other Message goes
            // through the superclass merge, which matches fields by descriptor.
            if (other instanceof ConsumerTimeConfig) {
                return mergeFrom((ConsumerTimeConfig)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(ConsumerTimeConfig other) {
            // The default instance is compared by identity; merging it changes nothing, so the
            // method returns early without calling onChanged.
            if (other == ConsumerTimeConfig.getDefaultInstance()) return this;
            // Only non-zero values overwrite, so a zero in other cannot clear a value here: with
            // restStateDelay_ at 5 here, a 0 in other leaves 5 and a 7 in other gives 7.
            if (other.getRouteCacheExpiration() != 0L) {
                setRouteCacheExpiration(other.getRouteCacheExpiration());
            }
            if (other.getRestLocationDelay() != 0L) {
                setRestLocationDelay(other.getRestLocationDelay());
            }
            if (other.getRestLocationInterval() != 0L) {
                setRestLocationInterval(other.getRestLocationInterval());
            }
            if (other.getRestStateDelay() != 0L) {
                setRestStateDelay(other.getRestStateDelay());
            }
            if (other.getRestStateInterval() != 0L) {
                setRestStateInterval(other.getRestStateInterval());
            }
            if (other.getConnectionStartDelay() != 0L) {
                setConnectionStartDelay(other.getConnectionStartDelay());
            }
            if (other.getConnectionStepDelay() != 0L) {
                setConnectionStepDelay(other.getConnectionStepDelay());
            }
            if (other.getConnectionRandomDelay() != 0L) {
                setConnectionRandomDelay(other.getConnectionRandomDelay());
            }
            if (other.getConnectionMaxDelay() != 0L) {
                setConnectionMaxDelay(other.getConnectionMaxDelay());
            }
            // Unknown fields are added to the ones already here rather than replacing them.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so any builder state can be built.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A null registry is rejected up front even though this message reads no extensions.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which is what stops the loop in
                    // the normal case.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Each tag is the field number times 8 plus wire type 0 for varint: 8 is
                        // field 1 and 72 is field 9; a known number sent with another wire type,
                        // such as 10, falls to default and is kept as an unknown field.
                        case 8:
                            // When a field appears more than once the later value overwrites the
                            // earlier one, so the last occurrence wins.
                            routeCacheExpiration_ = input.readUInt64();
                            break;
                        case 16:
                            restLocationDelay_ = input.readUInt64();
                            break;
                        case 24:
                            restLocationInterval_ = input.readUInt64();
                            break;
                        case 32:
                            restStateDelay_ = input.readUInt64();
                            break;
                        case 40:
                            restStateInterval_ = input.readUInt64();
                            break;
                        case 48:
                            connectionStartDelay_ = input.readUInt64();
                            break;
                        case 56:
                            connectionStepDelay_ = input.readUInt64();
                            break;
                        case 64:
                            connectionRandomDelay_ = input.readUInt64();
                            break;
                        case 72:
                            connectionMaxDelay_ = input.readUInt64();
                            break;
                        default: {
                            // parseUnknownField stores the field in the unknown set and returns
                            // false on an end-group tag, which ends this message.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // An IOException that was carried inside the protobuf exception is rethrown as
                // itself; fields already read stay set in the builder.
                throw e.unwrapIOException();
            } finally {
                // Runs on failure too, so a parent builder still learns about the fields that were
                // read before the error.
                onChanged();
            }
            return this;
        }



        /**
         * The builder's nine values start at 0L, and buildPartial copies them into the message.
         */
        private long routeCacheExpiration_ ;
        /**
         * <code>uint64 route_cache_expiration = 1;</code>
         * @return The routeCacheExpiration.
         */
        public long getRouteCacheExpiration() {
            return routeCacheExpiration_;
        }
        /**
         * <code>uint64 route_cache_expiration = 1;</code>
         * @param value The routeCacheExpiration to set.
         * @return This builder for chaining.
         */
        public Builder setRouteCacheExpiration(long value) {

            // Any long is accepted, including negatives, which travel as uint64 values above 2^63
            // - 1.
            routeCacheExpiration_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>uint64 route_cache_expiration = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearRouteCacheExpiration() {

            // Setting 0L makes the field absent on the wire, because writeTo skips zeros.
            routeCacheExpiration_ = 0L;
            onChanged();
            return this;
        }

        private long restLocationDelay_ ;
        /**
         * <code>uint64 rest_location_delay = 2;</code>
         * @return The restLocationDelay.
         */
        public long getRestLocationDelay() {
            return restLocationDelay_;
        }
        /**
         * <code>uint64 rest_location_delay = 2;</code>
         * @param value The restLocationDelay to set.
         * @return This builder for chaining.
         */
        public Builder setRestLocationDelay(long value) {

            // Unlike mergeFrom, a direct setter does store 0, which clears the field.
            restLocationDelay_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>uint64 rest_location_delay = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearRestLocationDelay() {

            restLocationDelay_ = 0L;
            onChanged();
            return this;
        }

        private long restLocationInterval_ ;
        /**
         * <code>uint64 rest_location_interval = 3;</code>
         * @return The restLocationInterval.
         */
        public long getRestLocationInterval() {
            return restLocationInterval_;
        }
        /**
         * <code>uint64 rest_location_interval = 3;</code>
         * @param value The restLocationInterval to set.
         * @return This builder for chaining.
         */
        public Builder setRestLocationInterval(long value) {

            // Any value is stored as given, with no range check against the delay fields.
            restLocationInterval_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>uint64 rest_location_interval = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearRestLocationInterval() {

            restLocationInterval_ = 0L;
            onChanged();
            return this;
        }

        private long restStateDelay_ ;
        /**
         * <code>uint64 rest_state_delay = 4;</code>
         * @return The restStateDelay.
         */
        public long getRestStateDelay() {
            return restStateDelay_;
        }
        /**
         * <code>uint64 rest_state_delay = 4;</code>
         * @param value The restStateDelay to set.
         * @return This builder for chaining.
         */
        public Builder setRestStateDelay(long value) {

            // Nothing checks this against restStateInterval_ or any other field; each of the nine
            // is independent.
            restStateDelay_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>uint64 rest_state_delay = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearRestStateDelay() {

            restStateDelay_ = 0L;
            onChanged();
            return this;
        }

        private long restStateInterval_ ;
        /**
         * <code>uint64 rest_state_interval = 5;</code>
         * @return The restStateInterval.
         */
        public long getRestStateInterval() {
            return restStateInterval_;
        }
        /**
         * <code>uint64 rest_state_interval = 5;</code>
         * @param value The restStateInterval to set.
         * @return This builder for chaining.
         */
        public Builder setRestStateInterval(long value) {

            // Each setter returns this so that calls can be chained before build.
            restStateInterval_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>uint64 rest_state_interval = 5;</code>
         * @return This builder for chaining.
         */
        public Builder clearRestStateInterval() {

            restStateInterval_ = 0L;
            onChanged();
            return this;
        }

        private long connectionStartDelay_ ;
        /**
         * <code>uint64 connection_start_delay = 6;</code>
         * @return The connectionStartDelay.
         */
        public long getConnectionStartDelay() {
            return connectionStartDelay_;
        }
        /**
         * <code>uint64 connection_start_delay = 6;</code>
         * @param value The connectionStartDelay to set.
         * @return This builder for chaining.
         */
        public Builder setConnectionStartDelay(long value) {

            // A value set here replaces any value read earlier by mergeFrom from a stream.
            connectionStartDelay_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>uint64 connection_start_delay = 6;</code>
         * @return This builder for chaining.
         */
        public Builder clearConnectionStartDelay() {

            connectionStartDelay_ = 0L;
            onChanged();
            return this;
        }

        private long connectionStepDelay_ ;
        /**
         * <code>uint64 connection_step_delay = 7;</code>
         * @return The connectionStepDelay.
         */
        public long getConnectionStepDelay() {
            return connectionStepDelay_;
        }
        /**
         * <code>uint64 connection_step_delay = 7;</code>
         * @param value The connectionStepDelay to set.
         * @return This builder for chaining.
         */
        public Builder setConnectionStepDelay(long value) {

            // onChanged follows each assignment so that a parent builder sees the new value.
            connectionStepDelay_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>uint64 connection_step_delay = 7;</code>
         * @return This builder for chaining.
         */
        public Builder clearConnectionStepDelay() {

            connectionStepDelay_ = 0L;
            onChanged();
            return this;
        }

        private long connectionRandomDelay_ ;
        /**
         * <code>uint64 connection_random_delay = 8;</code>
         * @return The connectionRandomDelay.
         */
        public long getConnectionRandomDelay() {
            return connectionRandomDelay_;
        }
        /**
         * <code>uint64 connection_random_delay = 8;</code>
         * @param value The connectionRandomDelay to set.
         * @return This builder for chaining.
         */
        public Builder setConnectionRandomDelay(long value) {

            // Stored as a raw 64-bit value; a caller that treats it as unsigned must use Long's
            // unsigned helpers to compare it.
            connectionRandomDelay_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>uint64 connection_random_delay = 8;</code>
         * @return This builder for chaining.
         */
        public Builder clearConnectionRandomDelay() {

            connectionRandomDelay_ = 0L;
            onChanged();
            return this;
        }

        private long connectionMaxDelay_ ;
        /**
         * <pre>
         * 最大値
         * </pre>
         *
         * <code>uint64 connection_max_delay = 9;</code>
         * @return The connectionMaxDelay.
         */
        public long getConnectionMaxDelay() {
            return connectionMaxDelay_;
        }
        /**
         * <pre>
         * 最大値
         * </pre>
         *
         * <code>uint64 connection_max_delay = 9;</code>
         * @param value The connectionMaxDelay to set.
         * @return This builder for chaining.
         */
        public Builder setConnectionMaxDelay(long value) {

            // Nothing here caps the other connection delays by this value or clamps anything
            // against it; it is stored as given.
            connectionMaxDelay_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * 最大値
         * </pre>
         *
         * <code>uint64 connection_max_delay = 9;</code>
         * @return This builder for chaining.
         */
        public Builder clearConnectionMaxDelay() {

            // Resets to 0L, so this field is omitted the next time the message is written.
            connectionMaxDelay_ = 0L;
            onChanged();
            return this;
        }


    }

    /**
     * One shared all-zero message: newBuilder starts from it, toBuilder checks for it, and
     * mergeFrom's early return compares against it by identity.
     */
    private static final ConsumerTimeConfig DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ConsumerTimeConfig();
    }

    public static ConsumerTimeConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<ConsumerTimeConfig>
            PARSER = new com.google.protobuf.AbstractParser<ConsumerTimeConfig>() {
        @Override
        public ConsumerTimeConfig parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // A fresh builder for each call, so separate parses share no state.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The exception carries a partial message built from the fields read so far, so
                // callers can see what was parsed before the error.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // Converted the same way, so callers of parsePartialFrom deal with just one
                // checked exception type.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // Other I/O failures are also wrapped, again with the partial message attached.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // With no required fields, buildPartial gives the same result build would, without
            // another check.
            return builder.buildPartial();
        }
    };

    public static Parser<ConsumerTimeConfig> parser() {
        // Returns the single shared parser that every static parseFrom overload uses.
        return PARSER;
    }

    @Override
    public Parser<ConsumerTimeConfig> getParserForType() {
        // Returns that same shared parser for code that only holds a message instance.
        return PARSER;
    }

    @Override
    public ConsumerTimeConfig getDefaultInstanceForType() {
        // Returns the same shared all-zero instance as getDefaultInstance.
        return DEFAULT_INSTANCE;
    }


}
