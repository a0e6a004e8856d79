/*
 * A marker extending protobuf's MessageOrBuilder that adds no members.
 */
package unnamed;

public interface ValueOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
