package zaldatia;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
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

import unnamed.ProtoMessageOrBuilder2;
import com.google.protobuf.Parser;

/**
 * Speed settings of AndroidConsumerConfig (its field 1): one uint64, hide_speed_delay = 1, read by the
 * socket mapper into ConsumerTimings.hideSpeedDelay. Written in the form of the other messages here.
 */
public final class ConsumerSpeedConfig extends GeneratedMessageV3
        implements ProtoMessageOrBuilder2 {
    public static final int HIDE_SPEED_DELAY_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    private static final ConsumerSpeedConfig DEFAULT_INSTANCE = new ConsumerSpeedConfig();
    private static final Parser<ConsumerSpeedConfig> PARSER = new AbstractParser() {
        @Override
        public ConsumerSpeedConfig parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            Builder builder = ConsumerSpeedConfig.newBuilder();
            try {
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                builder.mergeFrom(input, registry);
            } catch (InvalidProtocolBufferException exception) {
                throw exception.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException exception) {
                throw exception.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException exception) {
                throw new InvalidProtocolBufferException(exception).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };
    private long hideSpeedDelay_;
    private byte memoizedIsInitialized = -1;

    private ConsumerSpeedConfig() {
    }

    private ConsumerSpeedConfig(GeneratedMessageV3.Builder<?> builderbuilder) {
        super(builderbuilder);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static ConsumerSpeedConfig parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static ConsumerSpeedConfig parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static Builder newBuilder(ConsumerSpeedConfig debugAndroidConfig) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(debugAndroidConfig);
    }

    public static ConsumerSpeedConfig parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
    }

    public static ConsumerSpeedConfig parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistry);
    }

    public static ConsumerSpeedConfig parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    @Override
    public ConsumerSpeedConfig getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static ConsumerSpeedConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return ConsumerSpeedConfig.newBuilder();
    }

    public static ConsumerSpeedConfig parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    public static ConsumerSpeedConfig parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
    }

    public static ConsumerSpeedConfig parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static ConsumerSpeedConfig parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistry);
    }

    public static ConsumerSpeedConfig parseFrom(byte[] byArray) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byArray);
    }

    public static ConsumerSpeedConfig parseFrom(byte[] byArray, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byArray, extensionRegistry);
    }

    public static ConsumerSpeedConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ConsumerTimeConfigProto.consumerSpeedConfigDescriptor;
    }

    public static Parser<ConsumerSpeedConfig> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConsumerSpeedConfig)) {
            return super.equals(obj);
        }
        ConsumerSpeedConfig other = (ConsumerSpeedConfig) obj;
        if (this.getHideSpeedDelay() != other.getHideSpeedDelay()) {
            return false;
        }
        if (!this.getUnknownFields().equals(other.getUnknownFields())) {
            return false;
        }
        return true;
    }

    public long getHideSpeedDelay() {
        return this.hideSpeedDelay_;
    }

    @Override
    public Parser<ConsumerSpeedConfig> getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        this.memoizedSize = size = 0 + (this.hideSpeedDelay_ != 0L ? CodedOutputStream.computeUInt64Size(1, this.hideSpeedDelay_) : 0) + this.getUnknownFields().getSerializedSize();
        return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = 779;
        hash = hash + ConsumerSpeedConfig.getDescriptor().hashCode();
        hash = (((53 * (hash = 37 * hash + 1) + Internal.hashLong(this.getHideSpeedDelay())) * 29 + this.getUnknownFields().hashCode()));
        this.memoizedHashCode = hash;
        return hash;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ConsumerTimeConfigProto.consumerSpeedConfigAccessorTable.ensureFieldAccessorsInitialized(ConsumerSpeedConfig.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new ConsumerSpeedConfig();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.hideSpeedDelay_ != 0L) {
            output.writeUInt64(1, this.hideSpeedDelay_);
        }
        this.getUnknownFields().writeTo(output);
    }

    public static final class Builder
            extends GeneratedMessageV3.Builder<Builder>
            implements ProtoMessageOrBuilder2 {
        private long hideSpeedDelay_;

        @Override
        public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public ConsumerSpeedConfig build() {
            ConsumerSpeedConfig result = this.buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public ConsumerSpeedConfig buildPartial() {
            ConsumerSpeedConfig result = new ConsumerSpeedConfig(this);
            result.hideSpeedDelay_ = this.hideSpeedDelay_;
            this.onBuilt();
            return result;
        }

        @Override
        public Builder clear() {
            super.clear();
            this.hideSpeedDelay_ = 0L;
            return this;
        }

        @Override
        public Builder clearField(final Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(final Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public Builder clearHideSpeedDelay() {
            this.hideSpeedDelay_ = 0L;
            this.onChanged();
            return this;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public ConsumerSpeedConfig getDefaultInstanceForType() {
            return ConsumerSpeedConfig.getDefaultInstance();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ConsumerTimeConfigProto.consumerSpeedConfigDescriptor;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ConsumerTimeConfigProto.consumerSpeedConfigDescriptor;
        }

        public long getHideSpeedDelay() {
            return this.hideSpeedDelay_;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ConsumerTimeConfigProto.consumerSpeedConfigAccessorTable.ensureFieldAccessorsInitialized(ConsumerSpeedConfig.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof ConsumerSpeedConfig) {
                return this.mergeFrom((ConsumerSpeedConfig) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(ConsumerSpeedConfig other) {
            if (other == ConsumerSpeedConfig.getDefaultInstance()) {
                return this;
            }
            if (other.getHideSpeedDelay() != 0L) {
                this.setHideSpeedDelay(other.getHideSpeedDelay());
            }
            this.mergeUnknownFields(other.getUnknownFields());
            this.onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                extensionRegistry.getClass();
                try {
                    boolean done = false;
                    block8:
                    while (!done) {
                        try {
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            int tag = input.readTag();
                            switch (tag) {
                                default: {
                                    if (super.parseUnknownField(input, extensionRegistry, tag)) continue block8;
                                    break;
                                }
                                case 0: {
                                    break block8;
                                }
                                case 8: {
                                    this.hideSpeedDelay_ = input.readUInt64();
                                    continue block8;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    }
                } finally {
                    this.onChanged();
                }
                return this;
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        @Override
        public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
            return super.setField(field, value);
        }

        public Builder setHideSpeedDelay(long value) {
            this.hideSpeedDelay_ = value;
            this.onChanged();
            return this;
        }

        @Override
        public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        private Builder() {
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

}
