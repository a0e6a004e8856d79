/*
 * Builds ordered lists of menu entries from billing state, feature toggles, store type and the
 * selected child. getVisibleItems gives the account menu: each optional entry is a takeIf that
 * becomes null and is dropped, and debug entries come last. getMenuItems gives the function menu
 * in blocks: subscription manager, then whitelist and anti-removal under the new UI, purchase
 * locks, and child items. Under the old UI, whitelist and anti-removal are instead inserted at
 * computed positions.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistInteractor
import org.nordatra.app.newarch.features.promocodes.popup_activate.ActivatePromocodePopUp
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor

class MenuItemsBuilder(
    private val childrenUtils: ChildRepository2,
    private val debugItemsProvider: Items,
    private val billingInteractor: BillingInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val subscriptionManagerInteractor: SubscriptionManageVisibility,
    private val notificationSettingsExperiment: NotificationSettingsGate,
    private val newUiFeature: FeatureToggle,
    private val config: AppConfig,
    private val mdmFeatureProvider: MdmFeatureProvider,
    private val whitelistInteractor: WhitelistInteractor,
    private val buildConfigProvider: BuildConfigProvider,
    private val familyExperiment: OfferFamilyGate,
    private val menuBadgeProvider: MenuBadgeProvider,
) {
    /**
     * Passes both flags unchanged to buildMainItems.
     */
    fun getVisibleItems(isFromChildrenList: Boolean, isEmailConfirmed: Boolean): List<ItemType> {
        return buildMainItems(isFromChildrenList, isEmailConfirmed)
    }

    private fun buildMainItems(
        isFromChildsList: Boolean,
        isEmailConfirmed: Boolean
    ): List<ItemType> {
        // Read once and reused by three conditions, so an all-inclusive subscription hides
        // SUBSCRIPTION, PROMO_CODE and BONUS together.
        val isAllInclusiveSubscription = billingInteractor.getFilteredBillingInformation().isAllInclusive
        val isPromoPopupEnabled = buildConfigProvider.isPromoPopupEnabled()
        val isRuStore = buildConfigProvider.getStoreType() == BuildConfigProvider.StoreType.RU_STORE

        // List position is display order; a false takeIf leaves null in its slot, and
        // filterNotNull removes it at the end.
        val items = listOf(
            ItemType.MY_ACCOUNT,

            ItemType.NOTIFICATION_SETTINGS.takeIf {
                notificationSettingsExperiment.isNotificationsEnabled() &&
                        config.getNotificationSettingsValue().isNotEmpty()
            },

            ItemType.SUBSCRIPTION.takeIf {
                // SUBSCRIPTION needs no manage button, no all-inclusive plan, a known store type
                // or code activation, and an unpaid watch: any such child when opened from the
                // children list, otherwise the selected child.
                !subscriptionManagerInteractor.shouldShowManageButton() &&
                        !isAllInclusiveSubscription &&
                        (isBuildTypeKnown() || billingInteractor.getFilteredBillingInformation().isActivatedByCode) &&
                        (if (isFromChildsList) childrenInteractor.getChildren().any { !billingInteractor.isWatchPaidForChild(it) } else !billingInteractor.isWatchPaidForChild(childrenUtils.getChild()))
            },

            ItemType.EMAIL.takeIf { !isEmailConfirmed },

            ItemType.CONNECT_DEVICES,

            ItemType.PROMO_CODE.takeIf {
                (ActivatePromocodePopUp.isAvailable() || isRuStore) && !isAllInclusiveSubscription
            },

            ItemType.BONUS.takeIf {
                buildConfigProvider.isBonusAvailable() &&
                        isPromoPopupEnabled &&
                        !isAllInclusiveSubscription
            },

            ItemType.SUPPORT,

            ItemType.ABOUT,
        )

        // Debug entries follow ABOUT and are not filtered.
        return items.filterNotNull() + debugItemsProvider.items
    }

    /**
     * True for every store type except UNKNOWN, RU_STORE included.
     */
    private fun isBuildTypeKnown() =
        buildConfigProvider.getStoreType() != BuildConfigProvider.StoreType.UNKNOWN

    fun getMenuItems(): List<ItemType> {
        return buildList {
            addAll(subscriptionManagerItems())
            addAll(extraItems())
            addAll(purchaseLockItems())
            // With promo popup and new UI both on, the child block comes from childItems;
            // otherwise ChildrenListUtils builds it for the same child.
            addAll(
                if (buildConfigProvider.isPromoPopupEnabled() && newUiFeature.isEnabled())
                    childItems(childrenUtils.getChild())
                else
                    ChildrenListUtils.menuItemsFor(childrenUtils.getChild())
            )

            // Under the old UI extraItems added nothing, so whitelist and anti-removal entries are
            // inserted here by index.
            if (!newUiFeature.isEnabled()) {
                val whitelistItems = whitelistItems()
                // Taken before any insertion; coerceAtLeast keeps an empty list at 0 so addAll
                // stays in range. Inserting at lastIndex goes before the last entry: with 5
                // entries, index 4 places items ahead of the fifth.
                val lastItemIndex = lastIndex.coerceAtLeast(0)

                // добавляем раздел "Белый список" перед "Настройка приложения"
                var settingsIndex = (if (whitelistInteractor.wasWhitelistTurnedOn()) {
                    // A missing FUNC_SETTINGS gives -1, which the takeIf below swaps for
                    // lastItemIndex; when the whitelist was never turned on, index 0 puts it at
                    // the top.
                    indexOfLast { it.getAnalyticsName() == "FUNC_SETTINGS" }
                } else {
                    0
                }).takeIf { it >= 0 } ?: lastItemIndex

                addAll(settingsIndex, whitelistItems)

                val antiRemovalItems = antiRemovalItems()
                // Adding at the same index puts anti-removal ahead of the whitelist entry just
                // inserted; this needs a non-empty whitelist that was not placed at the top.
                if (whitelistItems.isNotEmpty() && settingsIndex > 0) {
                    addAll(settingsIndex, antiRemovalItems)
                } else {
                    // Recomputed after the whitelist insertion so shifted positions count, while
                    // the fallback still uses lastItemIndex from before it.
                    settingsIndex = indexOfLast { it.getAnalyticsName() == "FUNC_SETTINGS" }
                    addAll(settingsIndex.takeIf { it >= 0 } ?: lastItemIndex, antiRemovalItems)
                }
            }
        }
    }

    private fun subscriptionManagerItems(): List<ItemType> {
        return listOfNotNull(
            ItemType.SUBSCRIPTION_MANAGER
                .takeIf { subscriptionManagerInteractor.shouldShowManageButton() },
        )
    }

    /**
     * Gated only by isPremiumAvailable; used by extraItems and by the old-UI insertion.
     */
    private fun whitelistItems(): List<ItemType> {
        return if (menuBadgeProvider.isPremiumAvailable) {
            listOf(
                ItemType.WHITELIST_SWITCHER_NEW,
            )
        } else {
            emptyList()
        }
    }

    private fun antiRemovalItems(): List<ItemType> {
        return listOfNotNull(
            ItemType.ANTI_REMOVAL.takeIf { menuBadgeProvider.isAntiRemovalAvailable },
        )
    }

    private fun extraItems(): List<ItemType> {
        if (!newUiFeature.isEnabled())
            return emptyList()

        return whitelistItems() + antiRemovalItems()
    }

    private fun purchaseLockItems(): List<ItemType> {
        // With MDM off no lock entries appear; otherwise all three do, each in its premium variant
        // when the matching billing flag is set.
        if (mdmFeatureProvider.isEnabled().not()) {
            return emptyList()
        }
        return listOf(
            if (billingInteractor.getFilteredBillingInformation().isInAppPurchaseLockAvailable)
                ItemType.PROHIBIT_PURCHASES_PREMIUM else ItemType.PROHIBIT_PURCHASES,
            if (billingInteractor.getFilteredBillingInformation().isAdultContentLockAvailable)
                ItemType.BLOCK_ADULTS_SITES_PREMIUM else ItemType.BLOCK_ADULTS_SITES,
            if (billingInteractor.getFilteredBillingInformation().isAppLockAvailable)
                ItemType.DELETE_PROTECTION_PREMIUM else ItemType.DELETE_PROTECTION
        )
    }

    private fun childItems(selectedChild: Child): List<ItemType> {
        // Available from either the current filtered billing info or any subscription in the full
        // list.
        val isDigitalIdAvailable = billingInteractor.getFilteredBillingInformation().isDigitalIdProtection ||
                billingInteractor.getAllSubscriptions().any { it.isDigitalIdProtection }

        // The last slot falls back to SETTINGS for a non-watch child, so it is never null and the
        // list is never empty.
        return listOfNotNull(
            ItemType.DIGITAL_ID.takeIf { isDigitalIdAvailable },
            ItemType.HIDDEN_PHOTO.takeIf { selectedChild.isWatch() },
            ItemType.PHONE_BOOK.takeIf { selectedChild.isWatch() },
            ItemType.WATCH_ALARM.takeIf { selectedChild.isWatch() },
            ItemType.HEARTS.takeIf { selectedChild.isWatch() },
            ItemType.EMERGENCY_CONTACTS.takeIf { !familyExperiment.isNewFamily() },
            ItemType.TASKS.takeIf { selectedChild.isAndroid() },
            ItemType.WSETTINGS.takeIf { selectedChild.isWatch() } ?: ItemType.SETTINGS,
        )
    }
}
