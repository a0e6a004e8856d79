package unnamed

/** The sharing choice's durations, whether a link is being made, and whether its details button shows. */
data class SharingChoiceState(
    val items: List<IndexedText>,
    val isLoading: Boolean = false,
    val isVisible: Boolean = false,
)

/** A row's text and its place in the list. */
data class IndexedText(val index: Int, val text: String)
