package unnamed

/**
 * The A/B experiments the user takes part in.
 */
interface Experiments {
    /**
     * Puts the user in the given group of the experiment, as a push (source) asks; the two
     * trailing values are optional details of the request and may be null.
     */
    fun forceGroup(experiment: String, group: String, source: Source, childId: String?, reason: String?)

    /** Where a forced group comes from. */
    enum class Source { Push }
}
