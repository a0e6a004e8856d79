@file:JvmName("LiveMinutesProducts")

package org.nordatra.app.inappbilling

import unnamed.PriceGroup

/*
 * The live-minutes products by their store skus, in any price group (PriceGroup's names): the small
 * pack and the welcome offer hold 30 minutes, the large pack and its discounted sku 180, the minutes
 * month is the unlimited subscription (the pack types the minutes paywall reports: "30",
 * "welcome_30", "180", "unlim").
 */

fun String.isSmallMinutesPack(): Boolean = PriceGroup.entries.any { it.liveMinutesSmall == this }

fun String.isSmallMinutesWelcomeOfferPack(): Boolean = PriceGroup.entries.any { it.liveMinutesWelcomeOffer == this }

fun String.isLargeMinutesPack(): Boolean =
    PriceGroup.entries.any { it.liveMinutesLarge == this || it.liveMinutesLargeDiscount == this }

fun String.isUnlimitedLiveSeconds(): Boolean = PriceGroup.entries.any { it.liveMinutesMonth == this }

/** The seconds a pack adds; 0 for the unlimited month and any other product. */
fun String.getLiveSeconds(): Int = when {
    isLargeMinutesPack() -> 180 * 60
    isSmallMinutesPack() || isSmallMinutesWelcomeOfferPack() -> 30 * 60
    else -> 0
}
