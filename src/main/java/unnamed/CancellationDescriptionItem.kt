package unnamed

/**
 * Non-interactive title row in the cancellation input list.
 */
data class CancellationDescriptionItem(
    val title: String
) : CancellationInputItemBase {
    override val type: CancellationInputItemBase.Type2
        get() = CancellationInputItemBase.Type2.DESCRIPTION
}
