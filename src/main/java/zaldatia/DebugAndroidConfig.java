/*
 * Defines an immutable protobuf message with a single boolean field, number 1, and the Builder
 * that creates and edits it. Parsing enters through the static parseFrom and parseDelimitedFrom
 * methods, which hand the input to PARSER; PARSER fills a fresh Builder by reading tags in the
 * builder's mergeFrom loop, then copies the flag into a new message with buildPartial. writeTo and
 * getSerializedSize emit the flag only when it is true, plus any unknown fields kept from parsing.
 * The message caches its size, hash and initialization state after first use, so a built message's
 * fields are not reassigned once buildPartial returns.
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
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.DebugAndroidConfigOrBuilder;
import com.google.protobuf.Parser;

/**
 * DEFAULT_INSTANCE, with the flag false, is the starting point for newBuilder and the value
 * getDefaultInstance hands out; every other instance comes from Builder.buildPartial or from
 * newInstance.
 */
public final class DebugAndroidConfig extends GeneratedMessageV3
        implements DebugAndroidConfigOrBuilder {
    /**
     * Same number as the literal 1 in writeTo, getSerializedSize and hashCode; the builder's
     * parser sees it as tag 8, which is 1 times 8 plus wire type 0, a varint.
     */
    public static final int ISCOORDDEBUGENABLED_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    /**
     * Made by the no-argument constructor, so the flag is false; toBuilder and the builder's
     * mergeFrom compare against it by identity.
     */
    private static final DebugAndroidConfig DEFAULT_INSTANCE = new DebugAndroidConfig();
    /**
     * Holds no state apart from a Builder created on each call, so one instance serves every
     * parse.
     */
    private static final Parser<DebugAndroidConfig> PARSER = new AbstractParser() {
        @Override
        public DebugAndroidConfig parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            Builder builder = DebugAndroidConfig.newBuilder();
            try {
                // Keeps the checked catch clauses below reachable.
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                builder.mergeFrom(input, registry);
            } catch (InvalidProtocolBufferException exception) {
                throw exception.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException exception) {
                throw exception.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException exception) {
                // An IOException from the stream is wrapped so the method keeps to its declared
                // exception type.
                throw new InvalidProtocolBufferException(exception).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };
    /**
     * Stays at Java's default of false until buildPartial copies the builder's value.
     */
    private boolean isCoordDebugEnabled_;
    /**
     * -1 means not yet checked and 1 means initialized; see isInitialized.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Leaves the flag false; used for DEFAULT_INSTANCE and newInstance.
     */
    private DebugAndroidConfig() {
    }

    /**
     * Passes the builder so the base class can take its unknown fields; buildPartial copies the
     * flag straight after this.
     */
    private DebugAndroidConfig(GeneratedMessageV3.Builder<?> builderbuilder) {
        super(builderbuilder);
    }

    public static Builder newBuilder() {
        // Ends in toBuilder, which returns a bare Builder for the default instance.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static DebugAndroidConfig parseDelimitedFrom(InputStream inputStream) throws IOException {
        // Reads a varint length prefix before the message bytes, so several messages can follow
        // one another on one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static DebugAndroidConfig parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static Builder newBuilder(DebugAndroidConfig debugAndroidConfig) {
        // Copies a true flag and the unknown fields of the given message into a new builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(debugAndroidConfig);
    }

    public static DebugAndroidConfig parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
    }

    public static DebugAndroidConfig parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistry);
    }

    public static DebugAndroidConfig parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    @Override
    public DebugAndroidConfig getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder toBuilder() {
        // Merging the default instance would change nothing, so a bare Builder is returned for it.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static DebugAndroidConfig parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return DebugAndroidConfig.newBuilder();
    }

    public static DebugAndroidConfig parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        // Used by the base class when this message sits inside a parent builder that must hear
        // about edits.
        return new Builder(builderParent);
    }

    public static DebugAndroidConfig parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
    }

    public static DebugAndroidConfig parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public static DebugAndroidConfig parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistry);
    }

    public static DebugAndroidConfig parseFrom(byte[] byArray) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byArray);
    }

    public static DebugAndroidConfig parseFrom(byte[] byArray, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byArray, extensionRegistry);
    }

    public static DebugAndroidConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ConsumerTimeConfigProto.debugAndroidConfigDescriptor;
    }

    public static Parser<DebugAndroidConfig> parser() {
        return PARSER;
    }

    @Override
    public boolean equals(final Object obj) {
        // Beyond this identity shortcut, two messages are equal when their flags match and their
        // unknown fields match.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DebugAndroidConfig)) {
            // An argument of any other type goes to the base comparison instead of being answered
            // false here.
            return super.equals(obj);
        }
        DebugAndroidConfig other = (DebugAndroidConfig) obj;
        if (this.getIsCoordDebugEnabled() != other.getIsCoordDebugEnabled()) {
            return false;
        }
        if (!this.getUnknownFields().equals(other.getUnknownFields())) {
            return false;
        }
        return true;
    }

    public boolean getIsCoordDebugEnabled() {
        return this.isCoordDebugEnabled_;
    }

    @Override
    public Parser<DebugAndroidConfig> getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize of -1 means the size has not been computed yet.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        // Example: true costs 2 bytes, 1 for the tag and 1 for the varint value; false costs 0
        // because writeTo leaves it out.
        this.memoizedSize = size = 0 + (this.isCoordDebugEnabled_ ? CodedOutputStream.computeBoolSize(1, this.isCoordDebugEnabled_) : 0) + this.getUnknownFields().getSerializedSize();
        return size;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public int hashCode() {
        // 0 marks the hash as not computed, so a message whose hash really is 0 recomputes it on
        // every call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = 779;
        hash = hash + DebugAndroidConfig.getDescriptor().hashCode();
        // Field number 1 is mixed in before the flag's hash from Internal.hashBoolean, and the
        // unknown fields come last, keeping the hash consistent with equals.
        hash = (((53 * (hash = 37 * hash + 1) + Internal.hashBoolean(this.getIsCoordDebugEnabled())) * 29 + this.getUnknownFields().hashCode()));
        this.memoizedHashCode = hash;
        return hash;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ConsumerTimeConfigProto.debugAndroidConfigAccessorTable.ensureFieldAccessorsInitialized(DebugAndroidConfig.class, Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // There are no required fields, and nothing here ever stores 0, so the first call records
        // 1 and every call answers true.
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
        return new DebugAndroidConfig();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // false is never written, and a reader that finds no field 1 leaves the flag false, so
        // both cases read back the same.
        if (this.isCoordDebugEnabled_) {
            output.writeBool(1, this.isCoordDebugEnabled_);
        }
        this.getUnknownFields().writeTo(output);
    }

    /**
     * Mutable counterpart whose flag buildPartial copies into a new message; each setter calls
     * onChanged so a parent builder, if there is one, can see the edit.
     */
    public static final class Builder
            extends GeneratedMessageV3.Builder<Builder>
            implements DebugAndroidConfigOrBuilder {
        private boolean isCoordDebugEnabled_;

        @Override
        public Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public DebugAndroidConfig build() {
            // Cannot throw here, because DebugAndroidConfig.isInitialized always answers true.
            DebugAndroidConfig result = this.buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public DebugAndroidConfig buildPartial() {
            // The flag is a primitive, so the new message gets its own copy; passing the builder
            // lets the base constructor take its unknown fields.
            DebugAndroidConfig result = new DebugAndroidConfig(this);
            result.isCoordDebugEnabled_ = this.isCoordDebugEnabled_;
            this.onBuilt();
            return result;
        }

        @Override
        public Builder clear() {
            // Unknown fields are reset through the base class, then the flag goes back to false.
            super.clear();
            this.isCoordDebugEnabled_ = false;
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

        public Builder clearIsCoordDebugEnabled() {
            // false is the default instance's value, so this matches the state of a freshly made
            // builder.
            this.isCoordDebugEnabled_ = false;
            this.onChanged();
            return this;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public DebugAndroidConfig getDefaultInstanceForType() {
            return DebugAndroidConfig.getDefaultInstance();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ConsumerTimeConfigProto.debugAndroidConfigDescriptor;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ConsumerTimeConfigProto.debugAndroidConfigDescriptor;
        }

        public boolean getIsCoordDebugEnabled() {
            return this.isCoordDebugEnabled_;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ConsumerTimeConfigProto.debugAndroidConfigAccessorTable.ensureFieldAccessorsInitialized(DebugAndroidConfig.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(Message other) {
            // A message of the same type takes the direct path below; any other type goes through
            // the base class's descriptor-based merge.
            if (other instanceof DebugAndroidConfig) {
                return this.mergeFrom((DebugAndroidConfig) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(DebugAndroidConfig other) {
            // Merging the default instance adds nothing, so the method returns without calling
            // onChanged.
            if (other == DebugAndroidConfig.getDefaultInstance()) {
                return this;
            }
            // Only a true flag is copied, so merging a message whose flag is false never turns off
            // a flag already set here.
            if (other.getIsCoordDebugEnabled()) {
                this.setIsCoordDebugEnabled(other.getIsCoordDebugEnabled());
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
                                    // parseUnknownField keeps a field this loop does not recognise
                                    // and returns true; a false result, as for an end-group tag,
                                    // falls through to done = true and ends the loop.
                                    if (super.parseUnknownField(input, extensionRegistry, tag)) continue block8;
                                    break;
                                }
                                case 0: {
                                    break block8;
                                }
                                // Tag 8 is field 1 with wire type 0. readBool treats any nonzero
                                // varint as true; for example, the bytes 0x08 0x01 set the flag. A
                                // later occurrence of the field overwrites an earlier one.
                                case 8: {
                                    this.isCoordDebugEnabled_ = input.readBool();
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
                    // Runs after success and after failure alike, so a parent builder learns of a
                    // flag set before an error.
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

        /**
         * Unlike mergeFrom, this stores false as well as true.
         */
        public Builder setIsCoordDebugEnabled(boolean value) {
            this.isCoordDebugEnabled_ = value;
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
