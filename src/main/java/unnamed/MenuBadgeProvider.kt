package unnamed

import kotlinx.coroutines.flow.StateFlow

/**
 * The menu's promo badges for the selected child (MenuBadgeProviderImpl): whether each row's dot
 * shows, and the total that the menu button carries. A badge stays until its row is used.
 */
interface MenuBadgeProvider {

    /** How many badges show now. */
    val menuBadgeFlow: StateFlow<Int>

    /** The anti-removal row may be offered. */
    val isAntiRemovalAvailable: Boolean

    /** The family has the premium plan. */
    val isPremium: Boolean

    /** The premium plan's functions may be offered (the whitelist switcher shows). */
    val isPremiumAvailable: Boolean

    /** The anti-removal badge was not used yet. */
    val isAntiRemovalActive: Boolean

    /** The whitelist badge was not used yet. */
    val isWhiteListAvailable: Boolean

    /** The delete-protection badge was not used yet. */
    val isDeleteProtectionActive: Boolean

    /** The purchases badge shows while purchases are not prohibited yet. */
    fun isPurchaseProhibited(isPurchaseProhibited: Boolean): Boolean

    /** The adult sites badge shows while the sites are not blocked yet. */
    fun isAdultSitesBlocked(isAdultSitesBlocked: Boolean): Boolean

    fun disableWhiteList()

    fun disableAntiRemoval()

    fun disableProhibitPurchases()

    fun disableAdultSitesBlock()

    fun disableDeleteProtection()
}
