package unnamed

import io.reactivex.Observable
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.App
import org.nordatra.app.activityes.faq.FaqParamsProvider
import org.nordatra.app.activityes.faq.SupportStarterStubImpl
import org.nordatra.app.activityes.settings.StubWarningsPushSubscriberImpl
import org.nordatra.app.fragments.chat.StubChatStarterImpl
import org.nordatra.app.newarch.utils.stubs.SubscriptionManagementPaywallsStarterImpl
import org.nordatra.app.newarch.utils.stubs.UnlimitedLineSoundProviderImpl
import org.nordatra.auth.StoreSpecificSetUserDeviceParameters
import org.nordatra.chat_api.ChatStarter
import org.nordatra.child.api.ChildParams
import org.nordatra.child.api.ChildProvider
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.subscriptionmanagement.presentation.main.SubscriptionManagementPaywallsStarter
import org.nordatra.subscriptionmanagement.presentation.main.UnlimitedLineSoundProvider
import org.nordatra.support.api.SupportStarter
import org.nordatra.warnings.parent.api.WarningsPushSubscriber

/**
 * Definitions for app-side stubs of shared features, one of the modules App starts. Their holders join here as they come
 * into the build: koin/module/StubsModule.kt (22 bindings incl. LauncherIntentProvider); in the build so far: its
 * StoreSpecificSetUserDeviceParameters and ChildProvider (ChildParams is Child now, so children pass as they are),
 * SupportStarter, FaqParamsProvider, ChatStarter, WarningsPushSubscriber, UnlimitedLineSoundProvider and
 * SubscriptionManagementPaywallsStarter.
 */
object CommonModule {
    fun createModule(): Module = module {
        single<StoreSpecificSetUserDeviceParameters> {
            object : StoreSpecificSetUserDeviceParameters {
                /** No store-specific device parameters are added. */
                override val parameters: Map<String, String> = mapOf()
            }
        }

        // Unlike ContextProvider, each method resolves its dependencies with get() at call time
        // rather than keeping them from creation.
        single<ChildProvider> {
            object : ChildProvider {
                override fun observeChanged(): Observable<List<ChildParams>> =
                    // The observed list drops children without a childId.
                    get<ChildrenInteractor>().observe().map { it.filter { it.childId != null } }

                override val current: ChildParams
                    get() = get<ChildrenUtils>().getSelectedChild()

                // first() throws NoSuchElementException when there are no approved children;
                // check hasCurrent or getChildrenSize before calling.
                override val firstChild: ChildParams
                    get() = get<ChildrenInteractor>().getApprovedChildren().first()

                /**
                 * True only when at least one child is approved and a child is also selected.
                 */
                override fun hasCurrent(): Boolean {
                    val childrenInteractor = get<ChildrenInteractor>()
                    val childrenUtils = get<ChildrenUtils>()
                    return childrenInteractor.getApprovedChildren().isNotEmpty() &&
                        childrenUtils.hasSelectedChild()
                }

                override val childrenSize: Int
                    get() = get<ChildrenUtils>().getApprovedChildrenCount()

                override fun getById(childId: String): ChildParams? =
                    get<ChildrenUtils>().getChildByChildId(childId)

                override val allApproved: List<ChildParams>
                    get() = get<ChildrenInteractor>().getApprovedChildren()

                // ChildExtensions' appRemoved (device token not actual, no fresh location) is not in the
                // build yet: a child reads as not removed.
                override fun isAppRemoved(childRelationId: String): Boolean = false

                override fun getChildSettings(childId: String, settings: String): String {
                    // A setting that is not present comes back as "" rather than null.
                    return get<ChildrenUtils>().getChildByChildId(childId)?.getSetting(settings) ?: ""
                }
            }
        }

        single<SupportStarter> {
            SupportStarterStubImpl(
                faqParamsProvider = get(),
                childrenUtils = get(),
                analyticsTracker = get(),
                configProvider = get()
            )
        }

        single<FaqParamsProvider> {
            FaqParamsProvider(
                childrenUtils = get(),
                uid = App.getUid(),
                experimentsToolKit = get(),
                environmentProvider = get()
            )
        }

        // The functions list's stand-in screens for a watch.
        single { org.nordatra.app.newarch.domain.stubForWatch.StubForWatchInteractor() }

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

        single<UnlimitedLineSoundProvider> { UnlimitedLineSoundProviderImpl() }

        single<SubscriptionManagementPaywallsStarter> {
            SubscriptionManagementPaywallsStarterImpl(minutesBuyer = get())
        }
    }
}
