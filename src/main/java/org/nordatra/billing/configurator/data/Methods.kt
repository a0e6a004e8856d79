/*
 * Keeps saved cards apart from the other available payment methods.
 */
package org.nordatra.billing.configurator.data

import org.nordatra.billing.configurator.domain.PayMethod

internal class Methods(
    val savedCards: List<PayMethod>,
    val availableMethods: List<PayMethod>
)
