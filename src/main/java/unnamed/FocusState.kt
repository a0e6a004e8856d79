package unnamed

/**
 * Focus state combined with whether the content is empty.
 */
private enum class FocusState { Focused, UnfocusedEmpty, UnfocusedNotEmpty }
