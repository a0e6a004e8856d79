package unnamed

/**
 * Which form of the safe areas sheet is open: the explanation (a child without areas) or the list.
 * The sheet tracks its close once, by the flag that is set, and clears it.
 */
class SafeAreasScreenState {
    var isExplanationScreenOpen: Boolean = false
    var isListScreenOpen: Boolean = false
}
