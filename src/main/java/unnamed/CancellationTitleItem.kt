/*
 * Cancellation list entry holding a title string, and its type is always TITLE.
 */
package unnamed

data class CancellationTitleItem(
    val title: String,
) : CancellationItem2 {
    override val type: CancellationItem2.Type2
        get() = CancellationItem2.Type2.TITLE
}
