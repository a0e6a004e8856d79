/*
 * A protobuf message with two optional sub-messages: a speed config at field 1 and a time config
 * at field 2. It has an immutable message class and a mutable nested Builder. Parsing goes through
 * the static PARSER, which creates a Builder and streams tags into it. Tags 10 and 18 go into
 * lazily created field builders, and all other tags are kept as unknown fields. buildPartial then
 * copies the Builder's state into a new message. The message caches its initialization flag,
 * serialized size and hash code; its fields are written only inside buildPartial. Each Builder
 * field is held either as a plain message or through a SingleFieldBuilderV3, and every accessor
 * checks the field builder first.
 */
package zaldatia;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.Parser;
import unnamed.ProtoMessageOrBuilder2;
import unnamed.ConsumerTimeConfigOrBuilder;

public final class AndroidConsumerConfig extends GeneratedMessageV3
        implements MessageOrBuilder {
    public static final int SPEED_CONFIG_FIELD_NUMBER = 1;
    public static final int TIME_CONFIG_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Shared parser behind every static parseFrom and parseDelimitedFrom overload, and returned by
     * parser() and getParserForType().
     */
    private static final Parser<AndroidConsumerConfig> PARSER;
    /**
     * Empty message returned by getDefaultInstance; newBuilder and toBuilder compare against it by
     * reference to skip merging.
     */
    private static final AndroidConsumerConfig DEFAULT_INSTANCE;
    private ConsumerSpeedConfig speedConfig_;
    private ConsumerTimeConfig timeConfig_;
    /**
     * Memo for isInitialized: -1 means not yet computed, 1 means initialized.
     */
    private byte memoizedIsInitialized;

    static {
        // PARSER is assigned before DEFAULT_INSTANCE, so newBuilder must not run until this static
        // block has finished.
        PARSER = new AbstractParser<AndroidConsumerConfig>() {
            public AndroidConsumerConfig parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                Builder builder = AndroidConsumerConfig.newBuilder();

                try {
                    // The whole stream is merged into a fresh builder, so repeated occurrences of
                    // a field are merged rather than replaced.
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Each failure path attaches the partially built message, so a caller catching
                    // the exception can still see the fields read before the error.
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
                }

                // buildPartial is used instead of build, so no initialization check is made while
                // parsing.
                return builder.buildPartial();
            }
        };
        DEFAULT_INSTANCE = new AndroidConsumerConfig();
    }

    private AndroidConsumerConfig(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor takes the builder's unknown fields; the two sub-message fields are
        // assigned afterwards by Builder.buildPartial.
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    private AndroidConsumerConfig() {
        this.memoizedIsInitialized = (byte) -1;
    }

    public static Builder newBuilder(){
        // On the default instance toBuilder returns a new empty Builder, so this yields a blank
        // builder without a merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(AndroidConsumerConfig original) {
        // Starts blank and merges original in, so the builder holds a field-by-field copy of
        // original's set fields and unknown fields.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(original);
    }

    public static AndroidConsumerConfig parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static Parser<AndroidConsumerConfig> parser() {
        return PARSER;
    }

    public static AndroidConsumerConfig parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static AndroidConsumerConfig parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ConsumerTimeConfigProto.androidConsumerConfigDescriptor;
    }

    public AndroidConsumerConfig getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static AndroidConsumerConfig parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AndroidConsumerConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AndroidConsumerConfig parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static AndroidConsumerConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AndroidConsumerConfig parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public Builder toBuilder() {
        // Skips the merge for the default instance because it has nothing set; any other instance
        // is merged into the new builder.
        return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // Used by the library when this message is nested in another builder, so changes can
        // notify that parent.
        return new Builder(parent);
    }

    public static AndroidConsumerConfig parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static AndroidConsumerConfig parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static AndroidConsumerConfig parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static AndroidConsumerConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static AndroidConsumerConfig parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public Parser<AndroidConsumerConfig> getParserForType() {
        return PARSER;
    }

    public boolean hasSpeedConfig() {
        // Presence is tracked by null, not by comparison with the default, so an explicitly set
        // empty speed config still counts as present.
        return this.speedConfig_ != null;
    }

    public ConsumerSpeedConfig getSpeedConfig() {
        // Substitutes the default instance when unset, so callers never receive null; use
        // hasSpeedConfig to tell unset from empty.
        return this.speedConfig_ == null ? ConsumerSpeedConfig.getDefaultInstance() : this.speedConfig_;
    }

    public ProtoMessageOrBuilder2 getSpeedConfigOrBuilder() {
        // A built message cannot change, so the message itself serves as the read-only view.
        return this.getSpeedConfig();
    }

    public boolean hasTimeConfig() {
        return this.timeConfig_ != null;
    }

    public ConsumerTimeConfig getTimeConfig() {
        // Same rule as getSpeedConfig: the default instance stands in for an unset field.
        return this.timeConfig_ == null ? ConsumerTimeConfig.getDefaultInstance() : this.timeConfig_;
    }

    public ConsumerTimeConfigOrBuilder getTimeConfigOrBuilder() {
        return this.getTimeConfig();
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ConsumerTimeConfigProto.androidConsumerConfigAccessorTable
                .ensureFieldAccessorsInitialized(AndroidConsumerConfig.class, Builder.class);
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        // Called by the library's reflection support to create an empty instance.
        return new AndroidConsumerConfig();
    }

    public final boolean isInitialized() {
        // No field here is checked for initialization, so the first call stores 1 and later calls
        // return from the memo.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in field-number order, then unknown fields. A present but empty
        // sub-message is still written, as the tag byte 10 and a zero length.
        if (this.speedConfig_ != null) {
            output.writeMessage(1, this.getSpeedConfig());
        }
        if (this.timeConfig_ != null) {
            output.writeMessage(2, this.getTimeConfig());
        }

        this.getUnknownFields().writeTo(output);
    }

    public int getSerializedSize() {
        // memoizedSize starts at -1 in the base class, so -1 means the size has not yet been
        // computed.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.speedConfig_ != null) {
                // Example: an empty speed config adds 1 tag byte + 1 length byte + 0 body bytes =
                // 2.
                size += CodedOutputStream.computeMessageSize(1, this.getSpeedConfig());
            }

            if (this.timeConfig_ != null) {
                size += CodedOutputStream.computeMessageSize(2, this.getTimeConfig());
            }

            size += this.getUnknownFields().getSerializedSize();
            // Caching is sound because the fields do not change after buildPartial assigns them.
            this.memoizedSize = size;
            return size;
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof AndroidConsumerConfig)) {
            // A non-AndroidConsumerConfig argument falls back to the base comparison instead of
            // returning false directly.
            return super.equals(obj);
        } else {
            AndroidConsumerConfig other = (AndroidConsumerConfig)obj;
            // Presence must match first, so an unset field is never equal to a set but empty one,
            // even though both getters return equal values.
            if (this.hasSpeedConfig() != other.hasSpeedConfig()) {
                return false;
            } else if (this.hasSpeedConfig() && !this.getSpeedConfig().equals(other.getSpeedConfig())) {
                return false;
            } else if (this.hasTimeConfig() != other.hasTimeConfig()) {
                return false;
            } else if (this.hasTimeConfig() && !this.getTimeConfig().equals(other.getTimeConfig())) {
                return false;
            } else {
                // Unknown fields take part in equality, so two messages with the same known fields
                // but different unrecognised data are not equal.
                return this.getUnknownFields().equals(other.getUnknownFields());
            }
        }
    }

    public int hashCode() {
        int memoizedHashCode = this.memoizedHashCode;
        // Zero marks an uncomputed hash, so a hash that happens to be 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        } else {
            // The seed mixes in the descriptor. Each present field then adds 37 * hash + its field
            // number, followed by 53 * hash + its value's hash, so the same values in different
            // fields hash differently.
            int hash = 779 + getDescriptor().hashCode();
            if (this.hasSpeedConfig()) {
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getSpeedConfig().hashCode();
            }

            if (this.hasTimeConfig()) {
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getTimeConfig().hashCode();
            }

            // Unknown fields are folded in last, matching their role in equals.
            hash = 29 * hash + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Mutable counterpart of the message. For each sub-message field, at most one of the plain
     * field and its SingleFieldBuilderV3 is non-null at a time, because creating the field builder
     * clears the plain field.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder>
            implements MessageOrBuilder {
        private ConsumerSpeedConfig speedConfig_;
        /**
         * Created only on demand by getSpeedConfigFieldBuilder. Once it exists, it owns the speed
         * config value and the plain field stays null.
         */
        private SingleFieldBuilderV3<ConsumerSpeedConfig, ConsumerSpeedConfig.Builder, ProtoMessageOrBuilder2> speedConfigBuilder_;
        private ConsumerTimeConfig timeConfig_;
        private SingleFieldBuilderV3<ConsumerTimeConfig, ConsumerTimeConfig.Builder, ConsumerTimeConfigOrBuilder> timeConfigBuilder_;

        public static final Descriptors.Descriptor getDescriptor() {
            return ConsumerTimeConfigProto.androidConsumerConfigDescriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ConsumerTimeConfigProto.androidConsumerConfigAccessorTable
                    .ensureFieldAccessorsInitialized(AndroidConsumerConfig.class, Builder.class);
        }

        private Builder() {

        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
        }

        public Builder clear() {
            super.clear();
            // Both branches null the plain value. The field builder is also dropped, so a builder
            // obtained earlier from getSpeedConfigBuilder is detached from this one.
            if (this.speedConfigBuilder_ != null) {
                this.speedConfig_ = null;
                this.speedConfigBuilder_ = null;
            } else {
                this.speedConfig_ = null;
            }

            if (this.timeConfigBuilder_ != null) {
                this.timeConfig_ = null;
                this.timeConfigBuilder_ = null;
            } else {
                this.timeConfig_ = null;
            }

            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return ConsumerTimeConfigProto.androidConsumerConfigDescriptor;
        }

        public AndroidConsumerConfig getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public AndroidConsumerConfig build() {
            AndroidConsumerConfig result = this.buildPartial();
            // isInitialized always returns true here, so build behaves like buildPartial and the
            // exception is not reached for this message.
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        public AndroidConsumerConfig buildPartial() {
            // Build the message.
            AndroidConsumerConfig result = new AndroidConsumerConfig(this);
            // The built value is taken from whichever of the plain field or the field builder
            // currently holds it.
            if (this.speedConfigBuilder_ == null) {
                result.speedConfig_ = this.speedConfig_;
            } else {
                result.speedConfig_ = this.speedConfigBuilder_.build();
            }
            if (this.timeConfigBuilder_ == null) {
                result.timeConfig_ = this.timeConfig_;
            } else {
                result.timeConfig_ = this.timeConfigBuilder_.build();
            }

            // Lets the base class mark the builder as built, so later edits report changes to any
            // parent builder again.
            this.onBuilt();
            return result;
        }

        public Builder clone() {
            return super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        public Builder mergeFrom(Message other) {
            // Same-type input takes the typed merge below; any other message type goes through the
            // base class's descriptor-driven merge.
            if (other instanceof AndroidConsumerConfig) {
                return this.mergeFrom((AndroidConsumerConfig)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(AndroidConsumerConfig other) {
            // The default instance has nothing set, so merging it is a no-op and onChanged is not
            // called.
            if (other == AndroidConsumerConfig.getDefaultInstance()) {
                return this;
            } else {
                if (other.hasSpeedConfig()) {
                    // The sub-message is merged, not replaced. If this builder's speed config sets
                    // field a and other's sets field b, the result sets both.
                    this.mergeSpeedConfig(other.getSpeedConfig());
                }

                if (other.hasTimeConfig()) {
                    this.mergeTimeConfig(other.getTimeConfig());
                }

                this.mergeUnknownFields(other.getUnknownFields());
                this.onChanged();
                return this;
            }
        }

        public final boolean isInitialized() {
            return true;
        }

        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // An explicit null check; callers without extensions must pass an empty registry.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    // Tag = field number << 3 | wire type 2. So 1 << 3 | 2 = 10 is the speed
                    // config and 2 << 3 | 2 = 18 is the time config.
                    switch(tag) {
                        case 0:
                            // readTag returns 0 at end of input, which ends the loop normally.
                            done = true;
                            break;
                        case 10:
                            // Reading into the field builder merges into any value already
                            // present, so a field appearing twice is merged.
                            input.readMessage(this.getSpeedConfigFieldBuilder().getBuilder(), extensionRegistry);
                            break;
                        case 18:
                            input.readMessage(this.getTimeConfigFieldBuilder().getBuilder(), extensionRegistry);
                            break;
                        default:
                            // parseUnknownField returns false on an end-group tag, which ends this
                            // message; any other unrecognised tag is kept as an unknown field.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // If the protobuf exception wraps a plain IOException, that cause is rethrown
                // instead.
                throw e.unwrapIOException();
            } finally {
                // Runs even on failure, so a parent builder is notified about fields merged before
                // the error.
                this.onChanged();
            }

            return this;
        }

        public boolean hasSpeedConfig() {
            // A field builder counts as presence even when nothing was set through it. After
            // getSpeedConfigBuilder is called, the built message writes field 1.
            return this.speedConfigBuilder_ != null || this.speedConfig_ != null;
        }

        public ConsumerSpeedConfig getSpeedConfig() {
            if (this.speedConfigBuilder_ == null) {
                return this.speedConfig_ == null ? ConsumerSpeedConfig.getDefaultInstance() : this.speedConfig_;
            } else {
                // While a field builder exists, its current message is the value and the plain
                // field is null.
                return this.speedConfigBuilder_.getMessage();
            }
        }

        public Builder setSpeedConfig(ConsumerSpeedConfig value) {
            if (this.speedConfigBuilder_ == null) {
                // The null check applies only on the plain path; with a field builder the value is
                // passed to setMessage.
                if (value == null) {
                    throw new NullPointerException();
                }

                this.speedConfig_ = value;
                this.onChanged();
            } else {
                this.speedConfigBuilder_.setMessage(value);
            }

            return this;
        }

        public Builder setSpeedConfig(ConsumerSpeedConfig.Builder builderForValue) {
            if (this.speedConfigBuilder_ == null) {
                // The builder's value is built immediately, so later edits to builderForValue do
                // not affect this field.
                this.speedConfig_ = builderForValue.build();
                this.onChanged();
            } else {
                this.speedConfigBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        public Builder mergeSpeedConfig(ConsumerSpeedConfig value) {
            if (this.speedConfigBuilder_ == null) {
                if (this.speedConfig_ != null) {
                    // With an existing value, the two are combined field by field through a fresh
                    // builder; buildPartial skips the initialization check.
                    this.speedConfig_ =
                            ConsumerSpeedConfig.newBuilder(this.speedConfig_)
                                    .mergeFrom(value)
                                    .buildPartial();
                } else {
                    // With no existing value, the incoming message is used as is.
                    this.speedConfig_ = value;
                }

                this.onChanged();
            } else {
                // The field builder does the merge itself and notifies the parent on its own.
                this.speedConfigBuilder_.mergeFrom(value);
            }

            return this;
        }

        public Builder clearSpeedConfig() {
            if (this.speedConfigBuilder_ == null) {
                this.speedConfig_ = null;
                this.onChanged();
            } else {
                this.speedConfig_ = null;
                // Dropping the field builder makes hasSpeedConfig false. A later
                // getSpeedConfigBuilder creates a new one seeded with the default instance.
                this.speedConfigBuilder_ = null;
            }

            return this;
        }

        public ConsumerSpeedConfig.Builder getSpeedConfigBuilder() {
            // Handing out the nested builder counts as a change, because edits made through it are
            // not seen by this method.
            this.onChanged();
            return this.getSpeedConfigFieldBuilder().getBuilder();
        }

        public ProtoMessageOrBuilder2 getSpeedConfigOrBuilder() {
            if (this.speedConfigBuilder_ != null) {
                // Returns the live nested builder when one exists, so reads reflect edits made
                // through getSpeedConfigBuilder.
                return this.speedConfigBuilder_.getMessageOrBuilder();
            } else {
                return this.speedConfig_ == null ? ConsumerSpeedConfig.getDefaultInstance() : this.speedConfig_;
            }
        }

        private SingleFieldBuilderV3<ConsumerSpeedConfig, ConsumerSpeedConfig.Builder, ProtoMessageOrBuilder2> getSpeedConfigFieldBuilder() {
            if (this.speedConfigBuilder_ == null) {
                this.speedConfigBuilder_ =
                        new SingleFieldBuilderV3<>(
                                this.getSpeedConfig(),
                                this.getParentForChildren(),
                                this.isClean());
                // Cleared so that the field builder is the single holder of the value from here
                // on.
                this.speedConfig_ = null;
            }

            return this.speedConfigBuilder_;
        }

        public boolean hasTimeConfig() {
            // Same presence rule as hasSpeedConfig: an existing field builder alone makes the
            // field present.
            return this.timeConfigBuilder_ != null || this.timeConfig_ != null;
        }

        public ConsumerTimeConfig getTimeConfig() {
            if (this.timeConfigBuilder_ == null) {
                return this.timeConfig_ == null ? ConsumerTimeConfig.getDefaultInstance() : this.timeConfig_;
            } else {
                return this.timeConfigBuilder_.getMessage();
            }
        }

        public Builder setTimeConfig(ConsumerTimeConfig value) {
            if (this.timeConfigBuilder_ == null) {
                // As with setSpeedConfig, null is rejected only when no field builder exists.
                if (value == null) {
                    throw new NullPointerException();
                }

                this.timeConfig_ = value;
                this.onChanged();
            } else {
                this.timeConfigBuilder_.setMessage(value);
            }

            return this;
        }

        public Builder setTimeConfig(ConsumerTimeConfig.Builder builderForValue) {
            if (this.timeConfigBuilder_ == null) {
                // Built at call time, so later edits to builderForValue are not reflected here.
                this.timeConfig_ = builderForValue.build();
                this.onChanged();
            } else {
                this.timeConfigBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }

        public Builder mergeTimeConfig(ConsumerTimeConfig value) {
            if (this.timeConfigBuilder_ == null) {
                if (this.timeConfig_ != null) {
                    // Combines the existing and incoming time configs field by field instead of
                    // replacing the existing one.
                    this.timeConfig_ = ConsumerTimeConfig.newBuilder(this.timeConfig_).mergeFrom(value).buildPartial();
                } else {
                    // With nothing set yet, the incoming value is stored directly.
                    this.timeConfig_ = value;
                }

                this.onChanged();
            } else {
                // Once a field builder exists, the merge is delegated to it.
                this.timeConfigBuilder_.mergeFrom(value);
            }

            return this;
        }

        public Builder clearTimeConfig() {
            if (this.timeConfigBuilder_ == null) {
                this.timeConfig_ = null;
                this.onChanged();
            } else {
                this.timeConfig_ = null;
                // Releasing the field builder makes hasTimeConfig false and detaches any builder
                // handed out earlier.
                this.timeConfigBuilder_ = null;
            }

            return this;
        }

        public ConsumerTimeConfig.Builder getTimeConfigBuilder() {
            // Notifies before returning, since edits through the nested builder bypass this
            // builder's setters.
            this.onChanged();
            return this.getTimeConfigFieldBuilder().getBuilder();
        }

        public ConsumerTimeConfigOrBuilder getTimeConfigOrBuilder() {
            if (this.timeConfigBuilder_ != null) {
                // Prefers the live nested builder so reads match pending edits.
                return this.timeConfigBuilder_.getMessageOrBuilder();
            } else {
                return this.timeConfig_ == null ? ConsumerTimeConfig.getDefaultInstance() : this.timeConfig_;
            }
        }

        private SingleFieldBuilderV3<ConsumerTimeConfig, ConsumerTimeConfig.Builder, ConsumerTimeConfigOrBuilder> getTimeConfigFieldBuilder() {
            if (this.timeConfigBuilder_ == null) {
                this.timeConfigBuilder_ =
                        new SingleFieldBuilderV3<>(
                                this.getTimeConfig(),
                                this.getParentForChildren(),
                                this.isClean());
                // Nulled so the field builder alone holds the time config afterwards.
                this.timeConfig_ = null;
            }

            return this.timeConfigBuilder_;
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            // Replaces the whole unknown field set that buildPartial passes to the message
            // constructor.
            return super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            // Merges into the existing unknown fields rather than replacing them; used by the
            // typed mergeFrom.
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
