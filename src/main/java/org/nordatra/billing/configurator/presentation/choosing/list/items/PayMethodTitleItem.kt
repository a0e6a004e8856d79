package org.nordatra.billing.configurator.presentation.choosing.list.items

/** The list's title row; it carries no data. */
class PayMethodTitleItem : PayMethodChoosingItem {

    override val type: PayMethodChoosingItem.Type get() = PayMethodChoosingItem.Type.TITLE
}
