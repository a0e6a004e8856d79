/*
 * Turns a saved card method into a display block that holds only its icon URL and name.
 */
package org.nordatra.billing.configurator.presentation.saved

import org.nordatra.billing.configurator.domain.PayMethod
import org.nordatra.billing.configurator.presentation.saved.view.item.SavedCardBlock

class SavedCardMapper {

    fun transform(method: PayMethod.SavedCard) = SavedCardBlock(method.iconUrl, method.name)

}
