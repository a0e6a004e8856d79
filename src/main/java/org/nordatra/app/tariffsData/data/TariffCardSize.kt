package org.nordatra.app.tariffsData.data

import org.nordatra.uikit.extensions.dpToPx

/**
 * The height class of a tariff card, from its laid-out height: a taller card gives its function
 * list more room above it (marginTopFunctionList, px) and between its rows (functionSpacing, px).
 */
enum class TariffCardSize(private val marginTopDp: Int, private val functionSpacingDp: Int) {
    BIG(24, 12),
    MEDIUM(16, 8),
    SMALL(8, 4);

    val marginTopFunctionList: Int
        get() = marginTopDp.dpToPx

    val functionSpacing: Int
        get() = functionSpacingDp.dpToPx
}
