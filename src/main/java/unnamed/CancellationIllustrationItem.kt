/*
 * Pairs an illustration with a background as a cancellation item whose type is always
 * ILLUSTRATION.
 */
package unnamed

data class CancellationIllustrationItem(
    val image: IllustrationType,
    val background: BackgroundType
) : CancellationItem {
    override val type: CancellationItem.Type
        get() = CancellationItem.Type.ILLUSTRATION
}
