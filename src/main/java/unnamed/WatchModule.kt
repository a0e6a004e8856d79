package unnamed

import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.nordatra.app.activityes.subscription.watch.WatchReconnectModule
import org.nordatra.app.VideoCallFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.app.newarch.domain.stubForWatch.StubForWatchAnalyticsFacade
import org.nordatra.app.newarch.screen.stubFunctionsForWatch.StubForWatchPresenter
import org.nordatra.app.newarch.screen.stubFunctionsForWatch.StubType
import org.nordatra.app.newarch.screen.sealedScreens.status.SealedStatusArguments
import org.nordatra.app.newarch.screen.sealedScreens.status.SealedStatusFragment
import org.nordatra.app.newarch.model.WatchConnectStatus
import org.nordatra.app.newarch.screen.watch.error.WatchErrorPresenter
import org.nordatra.app.newarch.screen.watch.imei.WatchIMEIFragment
import org.nordatra.app.newarch.screen.watch.imei.WatchIMEIPresenter
import org.nordatra.app.newarch.screen.watch.notsupported.NotSupportedPresenter
import org.nordatra.app.newarch.screen.watch.operator.DetectOperatorPresenter
import org.nordatra.app.newarch.screen.watch.sim.WatchSimPresenter
import org.nordatra.app.newarch.screen.watch.sms.WatchSmsPresenter
import org.nordatra.app.newarch.screen.watch.sms.location.WatchLocationPresenter
import org.nordatra.app.newarch.screen.watch.sosNumbers.WatchSosNumbersPresenter
import org.nordatra.app.newarch.screen.watch.videocall.OutgoingCallFragment
import org.nordatra.app.newarch.screen.watch.videocall.OutgoingCallPresenter
import org.nordatra.app.newarch.screen.watch.videocall.WatchVideoCallManagers
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingArguments
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingCallFragment
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingCallPresenter
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingParams
import org.nordatra.app.newarch.screen.watch.videocall.permissions.AskPermissionsFragment
import org.nordatra.app.newarch.screen.watch.videocall.permissions.AskPermissionPresenter
import org.nordatra.app.newarch.screen.watch.videocall.permissions.settings.SettingsPermissionPresenter
import org.nordatra.app.newarch.screen.watch.videocall.permissions.settings.SettingsPermissionsFragment
import org.nordatra.app.newarch.screen.watch.waitlocation.WaitLocationPresenter
import org.nordatra.app.newarch.screen.watch.waitlocation.WaitWatchLocationStarter
import org.nordatra.app.newarch.screen.watchenergy.WatchEnergyModule
import org.nordatra.app.newarch.service.watch.WatchDataInjectionModule
import org.nordatra.base.navigation.Screen
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.geomode.data.source.local.ModeDatabase
import org.nordatra.geomode.presentation.screen.selector.SelectorViewModel
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for GPS watches, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/watch/WatchDataInjectionModule.kt (in), screen/watchenergy (in), screen/watchpopuponboarding (in), unnamed/WatchOnboardingModuleKt.kt, activityes/subscription/watch/WatchReconnectModule.kt (in).
 */
object WatchModule {
    fun createModule(): Module = module {
        // The watch's backend calls: WatchRepository over the REST gateway.
        includes(WatchDataInjectionModule.create())
        // The watch's battery mode sheet: the child comes from the fragment.
        includes(WatchEnergyModule.create())
        // The watch's onboarding pop-up: its type comes from the fragment.
        includes(org.nordatra.app.newarch.screen.watchpopuponboarding.WatchOnboardingModule.create())
        // The watch's reconnection (it holds no definitions yet).
        includes(WatchReconnectModule.create())
        // The children's video-call managers: the latest call screen's is the one the watch's pushes reach.
        single { WatchVideoCallManagers(androidContext()) } bind VideoCallClientFactory::class
        // Connecting a watch (screen and dialog 5: device selection's watch row, the referral) starts at its IMEI entry;
        // each next step's values come from its fragment.
        viewModel { WatchIMEIPresenter(get(), get()) }
        single(named("screen:5")) { Screen(5) { WatchIMEIFragment.newInstance() } }
        viewModel { (imei: String) -> WatchSimPresenter(imei, get(), get(), get(), get(), get(), get()) }
        viewModel { (phone: String, time: Int) -> DetectOperatorPresenter(get(), get(), phone, time) }
        viewModel { NotSupportedPresenter(get(), get()) }
        viewModel { (status: WatchConnectStatus, title: String?, desc: String?) -> WatchErrorPresenter(status, title, desc, get(), get()) }
        viewModel { (phone: String, sms: List<String>) -> WatchSmsPresenter(get(), phone, sms) }
        viewModel { WatchLocationPresenter(get(), get()) }
        // The watch waiting for its first location: the child id comes from the fragment.
        viewModel { (childId: String) -> WaitLocationPresenter(childId, get(), get(), get()) }
        single { WaitWatchLocationStarter() }
        // The watch's SOS numbers from its phone book, for the selected child.
        viewModel { WatchSosNumbersPresenter(get(), get(), get(), get(), get()) }
        // The sealed status screen (screen 40) that the SOS numbers open once sent: the watch set up, or a family's
        // next step; its invite asks the backend for the family's link.
        viewModel { (args: ScreenArgs) -> OnboardingDonePresenter(get(), get(), args) }
        single(named("screen:40")) { Screen(40) { SealedStatusFragment.newInstance((it as SealedStatusArguments).args) } }
        single { get<FmkApiAdapterFactory>().createAdapter(FamilyLinkApi::class.java, { get<UrlsProvider>().getApiUrl() }) }
        // The stub screens of functions a watch lacks: the stub type comes from the fragment.
        single { StubForWatchAnalyticsFacade(get()) }
        viewModel { (stubType: StubType) -> StubForWatchPresenter(get(), stubType, get()) }
        // The video call's way to the app settings when its permissions are denied for good (dialog 22).
        viewModel { SettingsPermissionPresenter(get()) }
        single(named("dialog:22")) { Screen(22, isDialog = true) { SettingsPermissionsFragment.create() } }
        // The video call's camera and microphone request before a call (dialog 21).
        viewModel { AskPermissionPresenter(get(), get()) }
        single(named("dialog:21")) { Screen(21, isDialog = true) { AskPermissionsFragment.create() } }
        // The parent's call starter: asks a parent with no name for one, then opens the call or a
        // permission dialog.
        factory { VideoCallFactory(this, it) }
        // The video calls: the parent's call to the watch (screen 86, which the starter and the
        // permission request open) and the watch's call to the parent (screen 87, from the call's
        // push), each on a call engine of its own, which the watch's pushes reach.
        viewModel {
            val childId = get<ChildrenUtils>().getSelectedChildId()
            OutgoingCallPresenter(get(), get<WatchVideoCallManagers>().forChild(childId), get(), get(), get(), get())
        }
        viewModel { (params: IncomingParams) ->
            IncomingCallPresenter(get(), get<WatchVideoCallManagers>().forChild(params.childId), get(), get(), get(), params)
        }
        single(named("screen:86")) { Screen(86) { OutgoingCallFragment.create() } }
        single(named("screen:87")) {
            Screen(87) { (it as IncomingArguments).run { IncomingCallFragment.newInstance(roomNumber, token, childId) } }
        }
        // The watch's settings screen: each child's location mode (kept here, sent to the watch as
        // its upload interval), the phone row's number and the build's watch functions.
        single {
            ModeRepositoryImpl(
                Room.databaseBuilder(androidContext(), ModeDatabase::class.java, "watch_mode.db").build().getModeDao(),
                get<FmkApiAdapterFactory>().createAdapter(WatchApi2::class.java, { get<UrlsProvider>().getApiUrl() }),
                get(),
            )
        } bind ModeRepository::class
        // The location-mode selector (geomode's SelectorDialog) that the settings' location-mode row
        // opens; the child id comes from the dialog.
        single { GeoModeRouter(get()) } binds arrayOf(GeoModeNavigator::class, WatchIntervalSelector::class)
        viewModel { (childId: String) ->
            SelectorViewModel(childId, get(), get(), get(), get(), get(), get(), get(), get(), androidContext())
        }
        single { PhoneNumberProvider(get()) }
        single { WatchFeatureFlags(get()) }
    }
}
