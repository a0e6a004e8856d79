/*
 * Marker interface that adds no members to protobuf's MessageOrBuilder.
 */
package unnamed;

public interface ProtoMessage2 extends com.google.protobuf.MessageOrBuilder {
}
