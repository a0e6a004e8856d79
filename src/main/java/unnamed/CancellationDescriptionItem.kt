/*
 * Holds the title text for a cancellation description row.
 */
package unnamed

data class CancellationDescriptionItem(
    val title: String
) : CancellationItem2 {
    override val type: CancellationItem2.Type2
        get() = CancellationItem2.Type2.DESCRIPTION
}
