package unnamed;

/**
 * A signalable unit of completion.
 */
public interface Completable2 {
    /**
     * Indicates whether this unit is complete or not.
     *
     * @return A boolean indicating whether this unit is complete.
     */
    boolean isDone();

    /**
     * Signals this unit to set to a complete state.
     */
    void onComplete();
}
