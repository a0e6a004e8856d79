package org.nordatra.billing.configurator.presentation.choosing.list

import android.view.ViewGroup
import org.nordatra.billing.configurator.presentation.choosing.list.items.PayMethodChoosingItem
import org.nordatra.billing.configurator.presentation.choosing.list.viewHolders.BasePayMethodVewHolder
import org.nordatra.billing.configurator.presentation.choosing.list.viewHolders.PayMethodTitleViewHolder
import org.nordatra.billing.configurator.presentation.choosing.list.viewHolders.PayMethodViewHolder

/** The list's holder for a view type (the item type's ordinal). */
internal class PayMethodFactory {

    fun create(parent: ViewGroup, viewType: Int): BasePayMethodVewHolder =
        when (PayMethodChoosingItem.Type.fromViewType(viewType)) {
            PayMethodChoosingItem.Type.PAY_METHOD -> PayMethodViewHolder.create(parent)
            PayMethodChoosingItem.Type.TITLE -> PayMethodTitleViewHolder.create(parent)
        }
}
