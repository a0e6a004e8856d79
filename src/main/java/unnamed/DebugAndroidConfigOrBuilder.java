package unnamed;

/** The read side of zaldatia.DebugAndroidConfig, shared by the message and its builder. */
public interface DebugAndroidConfigOrBuilder extends com.google.protobuf.MessageOrBuilder {
    boolean getIsCoordDebugEnabled();
}
