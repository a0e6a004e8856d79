/*
 * Declares no members beyond those inherited from protobuf's MessageOrBuilder.
 */
package unnamed;

public interface ConfigOrBuilder extends com.google.protobuf.MessageOrBuilder {
}
