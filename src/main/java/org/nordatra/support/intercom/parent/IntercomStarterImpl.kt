/*
 * Builds an Intercom user profile for the parent app and opens the Intercom messenger with it.
 * openIntercomChat launches a coroutine in the inherited scope that calls login, assembles one
 * UserAttributes object through setupAttributes, hands it to applyAttributes with the caller's
 * onLoaded callback, presents the messenger, and then logs the caller's events plus one whitelist
 * event. setupAttributes chains private builder extensions that read children, billing, warnings,
 * live-minute, whitelist and user data from the injected interactors each time it runs.
 */
package org.nordatra.support.intercom.parent

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import kotlinx.coroutines.launch
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistInteractor
import org.nordatra.warnings.parent.api.WarningsInteractor
import unnamed.BuildConfigProvider
import unnamed.EventFlowProvider
import unnamed.IntercomStarter
import unnamed.LiveInteractor
import unnamed.StoreInstallChecker
import unnamed.UidProvider
import unnamed.UserProvider

/**
 * The parameters without val (uidProvider, analyticsTracker, sharedPreferenses) are only forwarded
 * to the IntercomStarter superclass; the others are also kept as fields for attribute building.
 */
class IntercomStarterImpl(
    private val buildConfigProvider: BuildConfigProvider,
    private val billingInteractor: BillingInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val childrenUtils: ChildrenUtils,
    private val installChecker: StoreInstallChecker,
    private val warningsInteractor: WarningsInteractor,
    private val liveInteractor: LiveInteractor,
    private val whitelistInteractor: WhitelistInteractor,
    private val priceGroupProvider: EventFlowProvider,
    private val userProvider: UserProvider,
    private val context: Context,
    uidProvider: UidProvider,
    analyticsTracker: AnalyticsTracker,
    sharedPreferenses: SharedPreferences
) : IntercomStarter(
    analyticsTracker,
    userProvider,
    context,
    uidProvider,
    buildConfigProvider,
    sharedPreferenses
) {

    // получение аттрибутов
    private fun UserAttributes.Builder.addParentStandardAttributes(
        screen: String
    ): UserAttributes.Builder {
        // Extends the base-class addStandardAttributes with parent keys; "childs" is the size of
        // the list getChildren returns at that moment, so it is 0 when there are no children.
        return addStandardAttributes(screen)
            .withCustomAttribute("android_app_parent_version", buildConfigProvider.appVersion)
            .withCustomAttribute("role", "parent")
            // The count is a guess.
            .withCustomAttribute("childs", childrenInteractor.getChildren().size)
            .withCustomAttribute("price group", priceGroupProvider.events.value)
            .withCustomAttribute("Has_ru_version_parent", buildConfigProvider.isRuBuild())
            .withCustomAttribute("Installed_parent_in_store", installChecker.isFromTrustedStore())

    }

    private fun UserAttributes.Builder.addSelectedChildAttributes(): UserAttributes.Builder {
        return apply {
            // With no selected child the builder is returned unchanged through apply.
            if (childrenUtils.hasSelectedChild()) {
                val child = childrenUtils.getSelectedChild()
                // Only an Android child gets the android key; any other platform is reported under
                // the iOS key.
                val appVersionKey = if (child.isAndroid()) {
                    "android_app_child_version"
                } else {
                    "ios_app_child_version"
                }
                // A null childId becomes a non-null string through orEmpty for the warnings
                // lookup, while currentChildId receives the raw, possibly null, id.
                withCustomAttribute("Warnings", getWarningsParam(child.childId.orEmpty()))
                    .withCustomAttribute("currentChildId", child.childId)
                    .withCustomAttribute("currentChildUid", child.deviceUid)
                    .withCustomAttribute("child's manufacturer", getChildManufacturer(child))
                    .withCustomAttribute(appVersionKey, getChildAppVersion(child))

            }
        }
    }

    private fun UserAttributes.Builder.addUserAttributes(): UserAttributes.Builder {
        return apply {
            // With no current user, no user attributes are added.
            userProvider.get()?.let {
                val phone = it.phone() ?: ""
                // A null phone is treated like a blank one, and neither is sent.
                if (phone.isNotBlank()) {
                    withPhone(phone)
                }
                // The user id is sent both as "parent id" and as the display name.
                withCustomAttribute("parent id", it.id)
                    .withName(it.id)
            }
        }
    }

    private fun UserAttributes.Builder.addWatchWithLicenseAttributes(): UserAttributes.Builder {
        // any stops at the first child with a paid watch and gives false for an empty child list.
        val hasWatchPaid =
            childrenInteractor.getChildren().any { billingInteractor.isWatchPaidForChild(it) }
        return withCustomAttribute("has watch license", hasWatchPaid)
    }

    /**
     * The filtered billing information is read twice: isAppBought feeds "has subscription" and
     * isPremiumBought feeds the care-plus flag.
     */
    private fun UserAttributes.Builder.addLicenseAttributes(): UserAttributes.Builder {
        return this
            .withCustomAttribute(
                ATR_HAS_SUBSCRIPTION,
                billingInteractor.getFilteredBillingInformation().isAppBought
            )
            .withCustomAttribute(ATR_HAS_LIVE_MINUTES, hasPaidLiveMinutes())
            .withCustomAttribute(
                ATR_HAS_CARE_PLUS_SUBSCRIPTION,
                billingInteractor.getFilteredBillingInformation().isPremiumBought
            )
    }


    private fun UserAttributes.Builder.addWhiteListAttributes(): UserAttributes.Builder {
        return this
            .withCustomAttribute("Whitelist_bought", whitelistInteractor.isWhitelistBought())
            .withCustomAttribute("Whitelist_enabled", whitelistInteractor.isWhitelistEnabled())

    }
    // end атрибуты

    // обработка аттрибутов

    private fun getChildAppVersion(selectedChild: Child): Int? {
        // The setting key follows the platform, and a missing setting yields a null version.
        return selectedChild.getSetting(if (selectedChild.isAndroid()) "android_app_version" else "ios_app_version")?.toInt()
    }

    /**
     * iOS children report "Apple"; for others, the first whitespace-separated word of
     * userDeviceModel is taken, so "Pixel 7 Pro" gives "Pixel". A missing setting gives null.
     */
    private fun getChildManufacturer(selectedChild: Child): String? =
        if (selectedChild.isIOS()) "Apple" else selectedChild.getSetting("userDeviceModel")?.split("\\s+".toRegex())
            ?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(0)

    /**
     * An empty warnings result is sent as "No warnings"; otherwise its string form is sent.
     */
    private fun getWarningsParam(childId: String) =
        warningsInteractor.getRawWarnings(childId).let { if (it.isEmpty()) "No warnings" else "$it" }

    private fun hasPaidLiveMinutes(): Boolean {
        val isPaidProduct = billingInteractor.getBillingInformation().productId.let {
            it != null && it != DEFAULT_MINUTES_PRODUCT_ID
        }
        val hasElapsed = liveInteractor.getElapsedSeconds() > 0
        val hasUnlimited = liveInteractor.isPaused()

        // && binds tighter than ||, so a paused state alone gives true. Otherwise both a product
        // id other than null or 53 and more than zero elapsed seconds are needed. For example,
        // product 53 with 120 seconds elapsed and no pause gives false.
        return isPaidProduct && hasElapsed || hasUnlimited
    }

    private fun UserAttributes.Builder.addOuterAttributes(
        attrs: Map<String, Any?>
    ): UserAttributes.Builder {
        return apply {
            for (attr in attrs) {
                withCustomAttribute(attr.key, attr.value)
            }
            // If the caller gives no custombot_id, it is set to null explicitly.
            if (!attrs.containsKey(ATR_BOT_ID)) withCustomAttribute(ATR_BOT_ID, null)
        }
    }

    private fun sendOuterEvents(events: Array<String>) {
        // Events are logged one per name in array order, and an empty array logs nothing.
        for (event in events) client.logEvent(event)
    }

    private fun sendWhitelistEvents() {
        // Each call logs exactly one of the two whitelist events.
        if (whitelistInteractor.isWhitelistEnabled()) client.logEvent("whitelist_enabled")
        else client.logEvent("whitelist_disabled")
    }

    /**
     * Caller attributes are added after the standard, child and watch steps and before the user,
     * license and whitelist steps.
     */
    private fun setupAttributes(attrs: Map<String, Any?>, screen: String) =
        UserAttributes.Builder()
            .addParentStandardAttributes(screen)
            .addSelectedChildAttributes()
            .addWatchWithLicenseAttributes()
            .addOuterAttributes(attrs)
            .addUserAttributes()
            .addLicenseAttributes()
            .addWhiteListAttributes()
            .build()

    private companion object {
        const val ATR_BOT_ID = "custombot_id"
        const val DEFAULT_MINUTES_PRODUCT_ID = 53
        const val ATR_HAS_SUBSCRIPTION = "has subscription"
        const val ATR_HAS_LIVE_MINUTES = "has live minutes"
        const val ATR_HAS_CARE_PLUS_SUBSCRIPTION = "Has care plus subscription"
    }

    override fun init(appKey: String, appId: String) {
        // The cast throws unless the injected Context is the Application itself.
        Intercom.initialize(context as Application, appKey, appId)
    }

    override fun openIntercomChat(
        attrs: Map<String, Any?>,
        screen: String,
        events: Array<String>,
        onLoaded: ((Boolean) -> Unit)
    ) {
        // тут происходит запуск скоупа
        scope.launch(exceptionHandler) {
            // login runs before any attributes are built or applied within the same coroutine.
            login()

            val userAttributes = setupAttributes(attrs, screen)
            // onLoaded is handed to applyAttributes; this method never calls it directly.
            applyAttributes(userAttributes, onLoaded)

            client.present()
            // The caller's events and the whitelist event are logged only after present is called.
            sendOuterEvents(events)
            sendWhitelistEvents()
        }
    }
}
