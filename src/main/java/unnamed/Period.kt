package unnamed

/**
 * A selectable usage period: how many days it spans, its label and whether it can be chosen.
 */
interface Period {
    val isEnabled: Boolean
    val label: String
    val days: Int
}
