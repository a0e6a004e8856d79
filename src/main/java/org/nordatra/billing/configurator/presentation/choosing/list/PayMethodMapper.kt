/*
 * Turns saved cards and other pay methods into flat list rows, numbered in one sequence with saved
 * cards first. Each method kind supplies either an icon URL or an icon resource id, plus its
 * display text. A title row is inserted between the two groups only when both are non-empty. Every
 * row starts unselected, and its discount flag depends on the experiment and the chosen index.
 */
package org.nordatra.billing.configurator.presentation.choosing.list

import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.billing.configurator.AddSavedPayMethodExperiment
import org.nordatra.billing.configurator.domain.PayMethod
import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodChoosingItem
import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodItem
import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodTitleItem

internal class PayMethodMapper(
    private val resourcesProvider: ResourcesProvider,
    private val savedPayExperiment: AddSavedPayMethodExperiment
) {

    fun transform(
        savedCards: List<PayMethod>, availableMethods: List<PayMethod>, chosenIndex: Int
    ): List<PayMethodChoosingItem> {
        // WebPay text falls back from its name to its string resource, then to an empty string.
        // Store methods always take their text from a resource.
        val result = mutableListOf<PayMethodChoosingItem>()
        (savedCards + availableMethods).forEachIndexed { index, method ->
            val (icon, iconRes, text) = when (method) {
                is PayMethod.Browser -> Triple(method.iconUrl, null, method.name)
                is PayMethod.WebPay -> Triple(
                    method.iconUrl,
                    null,
                    method.name.takeIf { it.isNotEmpty() } ?: method.nameResId?.let { resourcesProvider.getString(it) } ?: ""
                )
                is PayMethod.SavedCard -> Triple(method.iconUrl, null, method.name)
                is PayMethod.Store -> Triple(null, method.iconResId, resourcesProvider.getString(method.nameResId))
            }
            // 2: chosen item with the experiment on, 1: experiment on, -1: experiment off
            val discountTextVisibility = when {
                // Example: with chosenIndex 1 and the experiment active, rows 0, 1 and 2 get 1, 2
                // and 1. A chosenIndex outside the combined range marks no row with 2.
                index == chosenIndex && savedPayExperiment.isExperimentActive() -> 2
                savedPayExperiment.isExperimentActive() -> 1
                else -> -1
            }
            // The id is the position in the combined list before the title is added, so after
            // insertion the ids of the second group trail their list positions by one.
            val item = PayMethodItem(
                id = index,
                icon = icon,
                iconResId = iconRes,
                text = text,
                discountTextVisibility = discountTextVisibility,
                isSelected = false
            )
            result.add(item)
        }
        if (savedCards.isNotEmpty() && availableMethods.isNotEmpty()) {
            val title = PayMethodTitleItem()
            // Example: 2 saved cards and 3 methods give the rows card0, card1, title, m2, m3, m4.
            result.add(savedCards.size, title)
        }
        return result
    }
}
