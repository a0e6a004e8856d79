/*
 * Defines the closed set of row kinds the landing adapter can show. The adapter maps each subtype
 * to its own layout.
 */
package org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet.BTSBillingData

sealed class LandingFunctionItem {
    /**
     * Has a single shared instance and carries no data.
     */
    object SecureItemBanner : LandingFunctionItem()

    data class FunctionAppDesc(
        @DrawableRes val picture: Int,
        @StringRes val title: Int,
        @StringRes val description: List<Int>,
        @StringRes val mark: List<Int>? = null
    ) : LandingFunctionItem()

    data class SpaceItem(val size: Int) : LandingFunctionItem()

    data class TitleItem(val count: Int) : LandingFunctionItem()

    /**
     * onBuyClick takes part in the generated equals and hashCode, so two items that differ only in
     * their lambda instance compare unequal.
     */
    data class BTSBuyBannerItem(
        val isButtonVisible: Boolean,
        val billingData: BTSBillingData,
        val onBuyClick: (() -> Unit)? = null
    ) : LandingFunctionItem()
}
