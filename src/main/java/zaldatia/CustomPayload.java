/*
 * Defines an immutable protobuf message holding one bytes field, number 1, together with the
 * mutable Builder that creates and edits it. Parsing enters through the static parseFrom and
 * parseDelimitedFrom methods, which hand the input to PARSER; PARSER fills a fresh Builder through
 * the builder's tag-reading mergeFrom loop and then copies the payload into a new message with
 * buildPartial. Serialization goes the other way through writeTo and getSerializedSize, which skip
 * an empty payload and append any unknown fields kept from parsing. Size, hash and initialization
 * results are cached in the message after first use, which relies on a built message's fields not
 * being reassigned once buildPartial returns.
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
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.google.protobuf.Parser;

/**
 * Every instance other than DEFAULT_INSTANCE comes from Builder.buildPartial or from newInstance;
 * DEFAULT_INSTANCE, with an empty payload, is the starting state for newBuilder and the value
 * getDefaultInstance hands out.
 */
public final class CustomPayload extends GeneratedMessageV3
        implements MessageOrBuilder {
    /**
     * Same number as the literal 1 used in writeTo, getSerializedSize and hashCode; the builder's
     * parser sees it as tag 10, which is 1 times 8 plus wire type 2.
     */
    public static final int PAYLOAD_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    /**
     * Made by the no-argument constructor, so its payload is ByteString.EMPTY; toBuilder and the
     * builder's mergeFrom compare against it by identity.
     */
    private static final CustomPayload DEFAULT_INSTANCE = new CustomPayload();
    /**
     * Each parse creates its own Builder, so this parser keeps no state between calls and one
     * instance serves every parse.
     */
    private static final Parser<CustomPayload> PARSER = new AbstractParser() {
        @Override
        public CustomPayload parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            Builder builder = CustomPayload.newBuilder();
            try {
                // Keeps the checked catch clauses below reachable.
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                builder.mergeFrom(input, registry);
            } catch (InvalidProtocolBufferException exception) {
                throw exception.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException exception) {
                // Converted so that all three kinds of failure leave this method as the
                // InvalidProtocolBufferException it declares.
                throw exception.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException exception) {
                throw new InvalidProtocolBufferException(exception).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };
    /**
     * -1 means not yet checked and 1 means initialized; see isInitialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Null only for a message made by the builder constructor, and only until buildPartial assigns
     * it right afterwards.
     */
    private ByteString payload_;

    /**
     * Used for DEFAULT_INSTANCE and newInstance; it starts with the empty payload, which
     * serialization treats as absent.
     */
    private CustomPayload() {
        this.payload_ = ByteString.EMPTY;
    }

    /**
     * Passes the builder so the base class can take its unknown fields; buildPartial sets the
     * payload straight after this.
     */
    private CustomPayload(GeneratedMessageV3.Builder<?> builderbuilder) {
        super(builderbuilder);
    }

    public static Builder newBuilder() {
        // Starts from the default instance, which toBuilder turns into a fresh, empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Reads a varint length prefix before the message bytes, so several messages can be written
     * back to back on one stream.
     */
    public static CustomPayload parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static CustomPayload parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static Builder newBuilder(CustomPayload customPayload) {
        // Copies the given message's non-empty payload and its unknown fields into a new builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(customPayload);
    }

    public static CustomPayload parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
    }

    public static CustomPayload parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistry);
    }

    public static CustomPayload parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    @Override
    public CustomPayload getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder toBuilder() {
        // Merging the default instance would change nothing, so a bare Builder is returned for it.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static CustomPayload parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return CustomPayload.newBuilder();
    }

    public static CustomPayload parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        // Used by the base class when this message sits inside a parent builder that must be told
        // of changes.
        return new Builder(builderParent);
    }

    public static CustomPayload parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
    }

    public static CustomPayload parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static CustomPayload parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistry);
    }

    public static CustomPayload parseFrom(byte[] byArray) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byArray);
    }

    public static CustomPayload parseFrom(byte[] byArray, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byArray, extensionRegistry);
    }

    public static CustomPayload getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ConsumerTimeConfigProto.customPayloadDescriptor;
    }

    public static Parser<CustomPayload> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(final Object obj) {
        // Beyond this identity shortcut, two messages are equal when both their payload bytes and
        // their unknown fields match.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CustomPayload)) {
            // An argument of any other type goes to the base comparison instead of being answered
            // false here.
            return super.equals(obj);
        }
        CustomPayload other = (CustomPayload) obj;
        if (!this.getPayload().equals(other.getPayload())) {
            return false;
        }
        if (!this.getUnknownFields().equals(other.getUnknownFields())) {
            return false;
        }
        return true;
    }

    @Override
    public Parser<CustomPayload> getParserForType() {
        return PARSER;
    }

    public ByteString getPayload() {
        return this.payload_;
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize of -1 means the size has not been computed yet.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        // Example: a 3-byte payload costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all; an
        // empty payload costs nothing, which matches writeTo skipping it.
        this.memoizedSize = size = 0 + (this.payload_.isEmpty() ? 0 : CodedOutputStream.computeBytesSize(1, this.payload_)) + this.getUnknownFields().getSerializedSize();
        return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public int hashCode() {
        // 0 marks the hash as not yet computed, so a message whose hash really is 0 recomputes it
        // on every call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = 779;
        hash = hash + CustomPayload.getDescriptor().hashCode();
        // Mixes in the field number 1, then the payload, then the unknown fields, so messages that
        // equals treats as equal also hash alike.
        hash = (((53 * (hash = 37 * hash + 1) + this.getPayload().hashCode()) * 29 + this.getUnknownFields().hashCode()));
        this.memoizedHashCode = hash;
        return hash;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ConsumerTimeConfigProto.customPayloadAccessorTable.ensureFieldAccessorsInitialized(CustomPayload.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // The message has no required fields, and nothing here ever stores 0, so the first call
        // records 1 and every call answers true.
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
        // Lets the base class create empty instances without calling the private constructor
        // itself.
        return new CustomPayload();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Field 1 is written as a length-delimited value only when it is non-empty; the unknown
        // fields are then replayed, so data this message does not model survives being parsed and
        // written again.
        if (!this.payload_.isEmpty()) {
            output.writeBytes(1, this.payload_);
        }
        this.getUnknownFields().writeTo(output);
    }

    /**
     * Mutable counterpart whose payload buildPartial copies into a new message; each setter calls
     * onChanged, so a parent builder, if there is one, can see the edit.
     */
    public static final class Builder
            extends GeneratedMessageV3.Builder<Builder>
            implements MessageOrBuilder {
        private ByteString payload_ = ByteString.EMPTY;

        @Override
        public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public CustomPayload build() {
            // Cannot throw here, because CustomPayload.isInitialized always answers true.
            CustomPayload result = this.buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public CustomPayload buildPartial() {
            // The builder is passed so the base constructor can take its unknown fields; the
            // payload reference is shared rather than copied, since a ByteString cannot change
            // after it is created.
            CustomPayload result = new CustomPayload(this);
            result.payload_ = this.payload_;
            this.onBuilt();
            return result;
        }

        @Override
        public Builder clear() {
            // Unknown fields are reset through the base class, then the payload goes back to the
            // empty default.
            super.clear();
            this.payload_ = ByteString.EMPTY;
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

        public Builder clearPayload() {
            // The default payload is ByteString.EMPTY, as set by the message's no-argument
            // constructor.
            this.payload_ = CustomPayload.getDefaultInstance().getPayload();
            this.onChanged();
            return this;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public CustomPayload getDefaultInstanceForType() {
            return CustomPayload.getDefaultInstance();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ConsumerTimeConfigProto.customPayloadDescriptor;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ConsumerTimeConfigProto.customPayloadDescriptor;
        }

        public ByteString getPayload() {
            return this.payload_;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ConsumerTimeConfigProto.customPayloadAccessorTable.ensureFieldAccessorsInitialized(CustomPayload.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(Message other) {
            // A message of the same type takes the direct path below; any other type goes through
            // the base class's descriptor-based merge.
            if (other instanceof CustomPayload) {
                return this.mergeFrom((CustomPayload) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(CustomPayload other) {
            // Merging the default instance adds nothing, so the method returns without calling
            // onChanged.
            if (other == CustomPayload.getDefaultInstance()) {
                return this;
            }
            // The comparison is against the shared EMPTY instance by reference; a payload that
            // passes replaces the builder's value rather than being appended to it.
            if (other.getPayload() != ByteString.EMPTY) {
                this.setPayload(other.getPayload());
            }
            // The other message's unknown fields are added to this builder's own.
            this.mergeUnknownFields(other.getUnknownFields());
            this.onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
                // Calling getClass on a null registry throws NullPointerException before any input
                // is read.
                extensionRegistry.getClass();
                try {
                    boolean done = false;
                    block8:
                    while (!done) {
                        try {
                            // Keeps the checked catch clause below reachable.
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            // readTag returns 0 at end of input; any other value packs the field
                            // number and wire type as number times 8 plus type.
                            int tag = input.readTag();
                            switch (tag) {
                                default: {
                                    // parseUnknownField stores a field this loop does not
                                    // recognise and returns true; a false result, as for an
                                    // end-group tag, falls through to done = true and ends the
                                    // loop.
                                    if (super.parseUnknownField(input, extensionRegistry, tag)) continue block8;
                                    break;
                                }
                                case 0: {
                                    break block8;
                                }
                                // Tag 10 is field 1 with wire type 2. Example: the bytes 0x0A 0x03
                                // followed by three data bytes yield a 3-byte payload; if field 1
                                // appears twice, the later value overwrites the earlier one.
                                case 10: {
                                    this.payload_ = input.readBytes();
                                    continue block8;
                                }
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException e) {
                            // unwrapIOException hands back the underlying IOException when this
                            // parse error wraps one.
                            throw e.unwrapIOException();
                        }
                    }
                } finally {
                    // Runs after success and after failure alike, so a parent builder learns of
                    // fields that were set before an error.
                    this.onChanged();
                }
                return this;
            } catch (Throwable throwable) {
                // Any failure, including the NullPointerException from a null registry and an
                // IOException from the stream, leaves here with its type unchanged, even though
                // this override declares no checked exceptions.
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

        @Override
        public Builder setRepeatedField(final Descriptors.FieldDescriptor field, final int index, final Object value) {
            return super.setRepeatedField(field, index, value);
        }

        /**
         * Null is refused; clearPayload is the way back to the empty default.
         */
        public Builder setPayload(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.payload_ = value;
            this.onChanged();
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        private Builder() {
        }

        /**
         * A builder attached to a parent, created by the message's
         * newBuilderForType(BuilderParent).
         */
        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

}
