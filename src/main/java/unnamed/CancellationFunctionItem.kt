/*
 * A cancellation list entry of FUNCTION type that holds a title value.
 */
package unnamed

internal data class CancellationFunctionItem(
    val title: Int,
) : CancellationItem2 {
    override val type: CancellationItem2.Type2
        get() = CancellationItem2.Type2.FUNCTION
}
