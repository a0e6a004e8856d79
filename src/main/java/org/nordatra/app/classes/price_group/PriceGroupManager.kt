/*
 * Picks the PriceGroup in effect. A ParentUser always gets the group named on their account. Any
 * other user gets the default set by name, or GROUP_4 when no default is set.
 */
package org.nordatra.app.classes.price_group

import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.PriceGroup

object PriceGroupManager : KoinComponent {

    private val userManager: UserManager by inject()

    var defaultPriceGroup: PriceGroup? = null

    fun setDefaultPriceGroupByName(priceGroupName: String?) {
        // A null name clears the default, so getPriceGroup falls back to GROUP_4 again.
        defaultPriceGroup = priceGroupName?.let(PriceGroup::byName)
    }

    @JvmStatic
    fun getPriceGroup(): PriceGroup = when(val user = userManager.user) {
            is ParentUser -> PriceGroup.byName(user.priceGroup)
            else -> defaultPriceGroup ?: PriceGroup.GROUP_4
        }

    /**
     * Recomputed on every read, and returns exactly what getPriceGroup returns.
     */
    @JvmStatic
    val priceGroupPlusOneIfYearOffer: PriceGroup
        get() = getPriceGroup()

    /**
     * Case-insensitive match on the parent's stored group name; false for every non-parent user.
     */
    fun isRu4Group() = when(val user = userManager.user) {
        is ParentUser -> "group_4".equals(user.priceGroup, ignoreCase = true)
        else -> false
    }

}
