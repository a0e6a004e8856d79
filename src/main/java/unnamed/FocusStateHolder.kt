package unnamed

/**
 * Wraps a single FocusState so it can be passed where Offset2 is expected.
 */
class FocusStateHolder(val focus: FocusState) : Offset2
