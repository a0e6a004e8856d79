/*
 * Holds one cancellation option row: its position, title, optional subtitle and chosen state.
 */
package unnamed

data class CancellationRadioItem(
    val index: Int,
    val title: String,
    val subtitle: String?,
    val isChosen: Boolean
) : CancellationItem2 {
    override val type: CancellationItem2.Type2
        get() = CancellationItem2.Type2.RADIO_BUTTON
}
