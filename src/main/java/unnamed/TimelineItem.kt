package unnamed

/** One card of the child's feed: its kind and its parsed content. */
data class TimelineItem(
    val type: CardKind,
    val content: CardContent,
)
