package unnamed

/** Where the feed's loading stands: a page is loading, the pages loaded are ready, or the last load failed. */
enum class FeedState {
    LOADING,
    READY,
    ERROR,
}
