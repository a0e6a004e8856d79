/*
 * Adds no members to protobuf's MessageOrBuilder, serving only as a named subtype.
 */
package unnamed;

public interface ProtoMessageOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
