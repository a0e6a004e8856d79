package org.nordatra.app.inappbilling

import org.nordatra.app.classes.price_group.PriceGroupManager

/** Whether this store product is the month subscription of the parent's price group. */
fun String.isDefaultMonth(): Boolean = this == PriceGroupManager.getPriceGroup().month
