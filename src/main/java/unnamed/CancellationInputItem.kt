package unnamed

data class CancellationInputItem(
    val shouldClear: Boolean
) : CancellationItem2 {

    /**
     * INPUT is always reported, whatever shouldClear holds.
     */
    override fun getType(): CancellationItem2.Type2 = CancellationItem2.Type2.INPUT
}
