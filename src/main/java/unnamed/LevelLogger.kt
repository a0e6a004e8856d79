package unnamed

/**
 * Destination for log messages, with a verbosity [level].
 */
public interface LevelLogger {

    public val level: Int

    /**
     * Both the message and the throwable may be null.
     */
    public fun log(
        tag: String,
        priority: Int,
        message: String?,
        throwable: Throwable?
    )
}
