/*
 * Marker interface extending protobuf's MessageOrBuilder and declaring no members of its own.
 */
package unnamed;

public interface ProtoOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
