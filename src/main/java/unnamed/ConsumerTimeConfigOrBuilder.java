package unnamed;

/** The read side of zaldatia.ConsumerTimeConfig, shared by the message and its builder. */
public interface ConsumerTimeConfigOrBuilder extends com.google.protobuf.MessageOrBuilder {
    long getRouteCacheExpiration();

    long getRestLocationDelay();

    long getRestLocationInterval();

    long getRestStateDelay();

    long getRestStateInterval();

    long getConnectionStartDelay();

    long getConnectionStepDelay();

    long getConnectionRandomDelay();

    long getConnectionMaxDelay();
}
