package unnamed

/**
 * One radio option. The subtitle may be null, and isChosen marks the selected option.
 */
data class CancellationRadioItem(
    val index: Int,
    val title: String,
    val subtitle: String?,
    val isChosen: Boolean
) : CancellationInputItemBase {
    override val type: CancellationInputItemBase.Type2
        get() = CancellationInputItemBase.Type2.RADIO_BUTTON
}
