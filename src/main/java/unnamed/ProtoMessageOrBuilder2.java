/*
 * Declares no members of its own and only extends protobuf's MessageOrBuilder.
 */
package unnamed;

public interface ProtoMessageOrBuilder2 extends com.google.protobuf.MessageOrBuilder {
}
