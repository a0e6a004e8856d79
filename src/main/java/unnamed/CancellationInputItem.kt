/*
 * A cancellation item whose type is always INPUT, carrying one clear flag.
 */
package unnamed

data class CancellationInputItem(
    val shouldClear: Boolean
) : CancellationItem2 {

    override val type: CancellationItem2.Type2
        get() = CancellationItem2.Type2.INPUT
}
