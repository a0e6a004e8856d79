/*
 * Registers Koin singletons that bind interfaces used by feature modules to implementations in
 * this app. Most bindings are small anonymous objects that forward to other objects resolved from
 * the same container, such as ChildrenInteractor, ChildrenUtils and BillingInteractor, so those
 * must be registered before these singletons are first requested. Some bindings read their
 * dependencies once, when the singleton is created. Others call get() inside each method, so every
 * call uses the current container instance. The richest binding builds the experiments context map
 * from device, SIM, billing, preference, API and child data.
 */
package org.nordatra.app.koin.module

import android.content.Context
import android.content.Intent
import io.reactivex.Observable
import org.nordatra.app.App
import org.nordatra.app.activityes.LauncherActivity
import org.nordatra.app.activityes.faq.FaqParamsProvider
import org.nordatra.app.activityes.faq.SupportStarterStubImpl
import org.nordatra.app.activityes.settings.StubWarningsPushSubscriberImpl
import org.nordatra.app.analytics.PaymentAnalytics
import org.nordatra.app.api.user.SetSetting
import org.nordatra.app.classes.PaywallsAppConfigProviderImpl
import org.nordatra.app.classes.PaywallsExternalRouterImpl
import org.nordatra.app.classes.PaywallsSkuProviderImpl
import org.nordatra.app.classes.WhitelistSkuProviderImpl
import org.nordatra.app.classes.appRemoved
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.controllers.CheckChildPairedControllerWrapper
import org.nordatra.app.failedScreenPayment.AnalyticsFailedScreenFacade
import org.nordatra.app.fragments.chat.StubChatStarterImpl
import org.nordatra.app.inappbilling.AllStoreItemsSources
import org.nordatra.app.newarch.features.promobanners.adapter.PromoBannerThroughAnalytics
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.utils.stubs.SubscriptionManagementPaywallsStarterImpl
import org.nordatra.app.newarch.utils.stubs.UnlimitedLineSoundProviderImpl
import org.nordatra.app.utils.AppConfigProviderImpl
import org.nordatra.auth.ChildSettingsProvider
import org.nordatra.auth.SettingsOwner
import org.nordatra.auth.StoreSpecificSetUserDeviceParameters
import org.nordatra.auth.User
import org.nordatra.auth.UserSettingsSender
import org.nordatra.base.navigation.LauncherIntentProvider
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.base.utils.UidProvider
import org.nordatra.billing.data.external.StoreItemsSources
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.MinutesBuyer
import org.nordatra.billing.domain.SuccessPurchaseAnalytics
import org.nordatra.call_screening.parent.whitelist.WhitelistSkuProvider
import org.nordatra.chat_api.ChatStarter
import org.nordatra.child.api.ChildParams
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.BaseExperimentDependency
import org.nordatra.experiment_utils.ExperimentsToolKit
import org.nordatra.experiments.ContextProvider
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.WatchWithLicenseChecker
import org.nordatra.network.ApiParamsProvider
import org.nordatra.paywalls.starter.PaywallsAppConfigProvider
import org.nordatra.paywalls.starter.PaywallsExternalRouter
import org.nordatra.paywalls.starter.PaywallsSkuProvider
import org.nordatra.signal.parent.PromoBannerThroughAnalyticsDeactivator
import org.nordatra.subscriptionmanagement.presentation.main.SubscriptionManagementPaywallsStarter
import org.nordatra.subscriptionmanagement.presentation.main.UnlimitedLineSoundProvider
import org.nordatra.support.api.SupportStarter
import org.nordatra.support.referral.AppConfigProvider
import org.nordatra.support.referral.ChildPairedProvider
import org.nordatra.warnings.parent.api.WarningsPushSubscriber
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ru.hnau.jutils.toInt

internal object StubsModule {

    /**
     * Each call builds a new Koin module; nothing is shared between modules built by separate
     * calls.
     */
    fun create() = module {

        single<LauncherIntentProvider> {
            // The Context is resolved once, when the singleton is first created, and every
            // launcher Intent is built from it.
            val context = get<Context>()
            object : LauncherIntentProvider {
                override fun getIntent() = Intent(context, LauncherActivity::class.java)
            }
        }

        single<ChildSettingsProvider> {
            object : ChildSettingsProvider {
                /**
                 * ChildrenUtils is resolved on each call, so the result follows the currently
                 * selected child rather than the one selected at creation.
                 */
                override fun getSelectedChildSettings() = get<ChildrenUtils>().selectedChild as SettingsOwner
            }
        }

        single<ContextProvider> {
            object : ContextProvider {
                /**
                 * Computed once per singleton; a null installer is sent under "store" as the
                 * literal text "null".
                 */
                private val installReferrer = androidContext().packageManager.getInstallerPackageName(androidContext().packageName)
                private val childrenInteractor = get<ChildrenInteractor>()
                private val billingInteractor = get<BillingInteractor>()
                private val preferences = get<Preferences>()
                private val apiParamsProvider = get<ApiParamsProvider>()
                private val uidProvider = get<UidProvider>()
                private val region = "ru"

                /**
                 * A new map is built on each call, so subscription state, license acceptance, SIM
                 * codes and children reflect the moment of the call. The Boolean values are turned
                 * into numbers with toInt before they are stored.
                 */
                override fun getContext(): Map<String, Any> = mutableMapOf(
                    "response_for_platform" to "Android",
                    "device" to "android",
                    "region" to region,
                    "store" to (installReferrer ?: "null"),
                    "mcc" to MobileNetworksUtils.getSimMCC(androidContext()),
                    "mnc" to MobileNetworksUtils.getSimMNC(androidContext()),
                    "price_group" to PriceGroupManager.getPriceGroup().toInt(),
                    "active_subscription" to billingInteractor.get().isAppActive.toInt(),
                    "first_install" to preferences.firstLaunchVersion,
                    "license_accept" to preferences.isParentLicenseAccepted.toInt(),
                    "device_uid" to uidProvider.uid
                ).also {
                    // Merged after the base entries, so any API parameter with the same key
                    // replaces them. For example, a "region" parameter would replace "ru".
                    it.putAll(apiParamsProvider.params)
                    // Written after the API parameters, so this entry always wins over a
                    // "device_type" supplied by them.
                    it["device_type"] = "android"
                    // Keys follow the order of the approved children. For two approved children
                    // the map gains "children[0]" and "children[1]", each holding that child's
                    // device type.
                    childrenInteractor.approvedChildren
                        .map { child -> child.deviceType }
                        .forEachIndexed { index, deviceType -> it["children[$index]"] = deviceType }
                }
            }
        }

        // Binds the PaymentAnalytics object itself rather than creating a new instance.
        single<SuccessPurchaseAnalytics> { PaymentAnalytics }

        single<StoreItemsSources> { AllStoreItemsSources(get<Context>()) }

        single<StoreSpecificSetUserDeviceParameters> {
            object : StoreSpecificSetUserDeviceParameters {
                /**
                 * No extra store-specific device parameters are sent for this build.
                 */
                override val parameters: Map<String, String> = mapOf()
            }
        }
        single<PromoBannerThroughAnalyticsDeactivator> {
            object : PromoBannerThroughAnalyticsDeactivator{
                override fun deactivate() {
                    // PromoBannerThroughAnalytics is looked up at each deactivate call, not when
                    // this singleton is created.
                    get<PromoBannerThroughAnalytics>().deactivate()
                }
            }
        }

        single<ExperimentsToolKit> {
            ExperimentsToolKitImpl(
                billingInteractor = get(),
                userManager = get(),
                preferences = get<BaseExperimentDependency>().preferences
            )
        }

        single<ChildProvider> {
            // Every method resolves its dependencies at call time, so it always works against the
            // container's current instances.
            object : ChildProvider {
                override fun observeChanged(): Observable<List<ChildParams>> =
                    get<ChildrenInteractor>().observe().map {
                        // Children with a null childId are dropped from the observed list.
                        // getAllApproved applies no such filter.
                        it.filter { it.childId != null }
                            .map { getChildParams(it) }
                    }

                override fun getCurrent(): ChildParams =
                    getChildParams(get<ChildrenUtils>().selectedChild)

                override fun getFirstChild(): ChildParams {
                    // first() throws when there are no approved children; callers can check
                    // hasCurrent or getChildrenSize beforehand.
                    return getChildParams(get<ChildrenInteractor>().approvedChildren.first())
                }

                override fun hasCurrent(): Boolean {
                    val childrenInteractor = get<ChildrenInteractor>()
                    val childrenUtils = get<ChildrenUtils>()
                    // Both checks must pass: having approved children alone is not enough without
                    // a selected child.
                    return childrenInteractor.approvedChildren.isNotEmpty() &&
                        childrenUtils.hasSelectedChild()
                }

                override fun getChildrenSize(): Int =
                    get<ChildrenUtils>().approvedChildrenCount

                override fun getById(childId: String): ChildParams? =
                    getChildParams(get<ChildrenUtils>().getChildByChildId(childId))

                override fun getAllApproved(): List<ChildParams> =
                    get<ChildrenInteractor>().approvedChildren.map { getChildParams(it) }

                override fun isAppRemoved(childRelationId: String): Boolean {
                    // appRemoved is the extension imported from org.nordatra.app.classes, applied
                    // to the child found by its relation id.
                    return get<ChildrenInteractor>().getChildByRelationId(childRelationId).appRemoved
                }

                override fun getChildSettings(childId: String, settings: String): String {
                    // A setting the child does not have comes back as an empty string rather than
                    // null.
                    return get<ChildrenUtils>().getChildByChildId(childId).getSetting(settings) ?: ""
                }

                /**
                 * Nullable Child fields become empty strings, so ChildParams never holds nulls for
                 * them. The watch-license check is resolved and run on every conversion.
                 */
                private fun getChildParams(child: Child): ChildParams {
                    val checker = get<WatchWithLicenseChecker>()
                    return ChildParams(
                        childId = child.childId ?: "",
                        name = child.name ?: "",
                        isBoy = child.isBoy,
                        isGirl = child.isGirl,
                        isAndroid = child.isAndroid,
                        isIOS = child.isIOS,
                        isWatch = child.isWatch,
                        isWatchWithValidityPeriod = checker.check(child),
                        deviceType = child.deviceType ?: "",
                        appRemoved = child.appRemoved,
                        deviceUid = child.deviceUid ?: ""
                    )
                }
            }
        }

        single<SupportStarter> {
            // Each constructor argument is resolved from the container by its parameter type.
            SupportStarterStubImpl(
                faqParamsProvider = get(),
                childrenUtils = get(),
                analyticsTracker = get(),
                configProvider = get()
            )
        }

        single<ChatStarter> {
            StubChatStarterImpl(
                childrenUtils = get()
            )
        }

        single<WarningsPushSubscriber> {
            StubWarningsPushSubscriberImpl(
                childrenUtils = get()
            )
        }

        single<FaqParamsProvider> {
            FaqParamsProvider(
                childrenUtils = get(),
                uid = App.uid,
                experimentsToolKit = get(),
                environmentProvider = get()
            )
        }

        single<UserSettingsSender> {
            object : UserSettingsSender {
                override fun send(user: User, key: String, value: String) {
                    // Each call builds a new SetSetting request for the user and starts it with
                    // executeOnExecutor.
                    SetSetting(user, key, value).executeOnExecutor()
                }

                override fun send(userId: String, toChild: String, key: String, value: String) {
                    // This overload addresses the setting to a specific child by user id and child
                    // identifier.
                    SetSetting(userId, toChild, key, value).executeOnExecutor()
                }

                /**
                 * Sending a whole User does nothing in this binding.
                 */
                override fun send(user: User) = Unit
            }
        }

        single<UnlimitedLineSoundProvider> { UnlimitedLineSoundProviderImpl() }

        single<SubscriptionManagementPaywallsStarter> {
            // MinutesBuyer is passed by explicit type so the starter can be given the
            // minutes-purchase flow.
            SubscriptionManagementPaywallsStarterImpl(minutesBuyer = get<MinutesBuyer>())
        }

        single<WhitelistSkuProvider> { WhitelistSkuProviderImpl() }

        single<AppConfigProvider> { AppConfigProviderImpl() }

        single<ChildPairedProvider> { CheckChildPairedControllerWrapper() }

        // Only this paywall binding needs a dependency: the failed-screen analytics facade.
        single<PaywallsAppConfigProvider> { PaywallsAppConfigProviderImpl(get<AnalyticsFailedScreenFacade>()) }

        single<PaywallsSkuProvider> { PaywallsSkuProviderImpl() }

        single<PaywallsExternalRouter> { PaywallsExternalRouterImpl() }
    }
}
