/*
 * Sets the price group by converting a name with PriceGroup.fromName for the debug setter, reads
 * the current label from the provider's event value, and lists every PriceGroup label.
 */
package unnamed

class PriceGroupDebugRepository(
    private val priceGroupProvider: EventFlowProvider,
    private val priceGroupDebugSetter: PriceGroupDebugSetter,
) : PriceGroupProvider2 {

    override fun setPriceGroup(priceGroupName: String) {
        val priceGroup = PriceGroup.fromName(priceGroupName)
        priceGroupDebugSetter.set(priceGroup)
    }

    override fun isDebugAvailable() = true

    override fun getPriceGroupName(): String = priceGroupProvider.getEvents().value.label

    override fun getAllPriceGroupNames(): List<String> = PriceGroup.entries.map { it.label }
}
