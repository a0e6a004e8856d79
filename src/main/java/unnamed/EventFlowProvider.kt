package unnamed

import kotlinx.coroutines.flow.StateFlow

/** The current price group, then every change (PriceGroupProvider). */
interface EventFlowProvider {
    val events: StateFlow<PriceGroup>

    fun setPriceGroup(newPriceGroup: PriceGroup)
}
