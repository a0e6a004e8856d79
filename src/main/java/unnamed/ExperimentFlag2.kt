package unnamed

/** The feed's experiment switches that DigestFeedBuilder reads. */
interface ExperimentFlag2 {
    /** True when the feed shows no date header between days. */
    fun isDateHeadersDisabled(): Boolean

    /** True when the article carousel shows its header above the covers. */
    fun isCoverTextEnabled(): Boolean
}
