package unnamed

/** Where the parent was told of a price change, as the backend records it. */
enum class NoticeSource(val value: String) {
    /** The price-change push, whose worker sends the notice. */
    PUSH("push"),
}
