/*
 * Declares no members of its own beyond those of protobuf's MessageOrBuilder.
 */
package unnamed;

public interface ProtoMessageOrBuilder3 extends com.google.protobuf.MessageOrBuilder {
}
