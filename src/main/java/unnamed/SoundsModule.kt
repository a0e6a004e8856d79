package unnamed

import com.google.gson.Gson
import org.koin.core.module.Module
import org.nordatra.app.newarch.features.promobanners.PromoBannersModule
import org.nordatra.app.newarch.features.promobanners.adapter.PromoBannerThroughAnalytics
import org.nordatra.signal.parent.PromoBannerThroughAnalyticsDeactivator
import org.nordatra.signal.parent.SignalModule
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext
import org.nordatra.sound_around.LiveSessionProvider
import org.nordatra.sound_around.parent.BluetoothIndicatorListenerDefinition
import org.nordatra.sound_around.parent.BluetoothIndicatorPresenterFactory
import org.nordatra.sound_around.parent.ConnectFailedPresenterFactory
import org.nordatra.sound_around.parent.ControlsPresenterFactory
import org.nordatra.sound_around.parent.DecoderAndPlayerDefinition
import org.nordatra.sound_around.parent.ForbiddenByChildPresenterFactory
import org.nordatra.sound_around.parent.InitialGiftPresenterFactory
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.LiveInteractorDefinition
import org.nordatra.sound_around.parent.LiveSecondsApiDefinition
import org.nordatra.sound_around.parent.LiveSecondsRepositoryDefinition
import org.nordatra.sound_around.parent.LiveServiceStarterDefinition
import org.nordatra.sound_around.parent.LiveTransportDefinition
import org.nordatra.sound_around.parent.LowSpeedDisconnectorDefinition
import org.nordatra.sound_around.parent.MicBusyPresenterDefinition
import org.nordatra.sound_around.parent.NoInternetPresenterFactory
import org.nordatra.sound_around.parent.NoMicPermissionPresenterDefinition
import org.nordatra.sound_around.parent.RegIpcProviderDefinition
import org.nordatra.sound_around.parent.RestrictionLiveErrorRepositoryDefinition
import org.nordatra.sound_around.parent.SecondPackDiscountExperimentDefinition
import org.nordatra.sound_around.parent.SecondPackDiscountInteractorDefinition
import org.nordatra.sound_around.parent.SoundAroundApiDefinition
import org.nordatra.sound_around.parent.SoundEnabledInteractorDefinition
import org.nordatra.sound_around.parent.SoundStopExperimentDefinition
import org.nordatra.sound_around.parent.SpeedCalculatorDefinition
import org.nordatra.sound_around.parent.StopAfterStartReasonMetricMeterDefinition
import org.nordatra.sound_around.parent.StopSoundAroundByChildDeterminerDefinition
import org.nordatra.sound_around.parent.WavePresenterFactory
import org.nordatra.sound_around.parent.WelcomePopupPresenterFactory
import org.nordatra.sound_around.parent.LiveRouterDefinition
import org.nordatra.sound_around.parent.LiveStarterDefinition
import org.nordatra.sound_around.parent.MinutesGiftForRatePresenterFactory
import org.nordatra.sound_around.parent.MinutesGiftPresenterFactory
import org.nordatra.sound_around.parent.MinutesPresenterFactory
import org.nordatra.sound_around.parent.RootPresenterDefinition
import org.nordatra.sound_around.parent.presentation.root.minutes.MinutesPresenter
import org.nordatra.sound_around.parent.presentation.root.minutesGift.MinutesGiftPresenter
import org.nordatra.sound_around.parent.RecordDisabledPresenterFactory
import org.nordatra.sound_around.parent.UsageCheckerDefinition
import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.nordatra.sound_around.parent.presentation.navigation.UsageChecker
import org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRate.MinutesGiftForRatePresenter
import org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRecordDisabling.RecordDisabledPresenter
import org.nordatra.sound_around.parent.presentation.root.RootPresenter
import org.nordatra.app.api.user.SetSetting
import org.nordatra.app.experiments.buyMinutes.MinutesBuyerImpl
import org.nordatra.app.activityes.web.SharerForMinutesGiftImpl
import org.nordatra.sound_around.parent.api.SharerForMinutesGift
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.auth.UserSettingsSender
import org.nordatra.billing.domain.MinutesBuyer
import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveSecondsCharger
import org.nordatra.sound_around.parent.api.SecondPackDiscountInteractor
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor
import org.nordatra.sound_around.parent.data.LiveServiceStarter
import org.nordatra.sound_around.parent.data.RestrictionLiveErrorRepository
import org.nordatra.sound_around.parent.data.seconds.LiveSecondsApi
import org.nordatra.sound_around.parent.data.seconds.LiveSecondsChargerImpl
import org.nordatra.sound_around.parent.data.sound.SoundAroundApi
import org.nordatra.sound_around.parent.data.sound.transport.LiveTransportImpl
import org.nordatra.sound_around.parent.data.sound.transport.LowSpeedDisconnector
import org.nordatra.sound_around.parent.data.sound.transport.SpeedCalculator
import org.nordatra.sound_around.parent.domain.CountryProviderImpl
import org.nordatra.sound_around.parent.domain.DecoderAndPlayer
import org.nordatra.sound_around.parent.domain.LiveInteractorImpl
import org.nordatra.sound_around.parent.domain.LiveSecondsRepository
import org.nordatra.sound_around.parent.domain.LiveTransport
import org.nordatra.sound_around.parent.domain.StopSoundAroundByChildDeterminer
import org.nordatra.sound_around.parent.domain.experiments.SecondPackDiscountExperiment
import org.nordatra.sound_around.parent.domain.experiments.SoundStopExperiment
import org.nordatra.sound_around.parent.presentation.popups.errors.connectFailed.ConnectFailedPresenter
import org.nordatra.sound_around.parent.presentation.popups.errors.forbiddenByChild.ForbiddenByChildPresenter
import org.nordatra.sound_around.parent.presentation.popups.errors.micBusy.MicBusyPresenter
import org.nordatra.sound_around.parent.presentation.popups.errors.noInternet.NoInternetPresenter
import org.nordatra.sound_around.parent.presentation.popups.errors.noMicPermission.NoMicPermissionPresenter
import org.nordatra.sound_around.parent.presentation.popups.initialMinutesGift.InitialGiftPresenter
import org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator.BluetoothIndicatorListener
import org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator.BluetoothIndicatorPresenter
import org.nordatra.sound_around.parent.presentation.root.controls.ControlsPresenter
import org.nordatra.sound_around.parent.presentation.root.wave.WavePresenter
import org.nordatra.sound_around.parent.presentation.welcome.WelcomePopupPresenter
import org.nordatra.sound_around.parent.tools.RegIpcProvider
import org.nordatra.sound_around.parent.tools.StopAfterStartReasonMetricMeter

/**
 * Definitions for sound around, one of the modules App starts. Their holders join here as they come
 * into the build: sound_around/parent/LiveModule.kt, LiveModuleInit.kt and its Definition and Factory files, unnamed/SoundModuleProvider.kt.
 * In the build so far: LiveModuleInit's SoundEnabledInteractor (SoundEnabledInteractorDefinition; not the China market, as
 * App's market flags read), and the live session with what it rests on: the transport, the player, the seconds
 * balance, the child's restrictions, the analytics and the player service's starter; the presenters of the
 * error popups (ForbiddenByChildPresenter: not the RU market either), of the Bluetooth indicator, the wave and the
 * controls of the sound screen, of the welcome and first-gift popups; the second-pack discount (its experiment and
 * interactor, whose SecondPackDiscountWorker sends the discount notification); the stop-by-child determiner and its
 * experiment (the live router's, which is not built yet).
 * The loud signal: signal/parent/SignalModule.kt, with koin/module/StubsModule.kt's PromoBannerThroughAnalyticsDeactivator
 * that the signal screen ends the promo banner's tracking with, and PromoBannersModule (the promo banners' holder, which
 * nothing else includes yet: its banners are the parent's map screen's).
 */
object SoundsModule {
    fun createModule(): Module = module {
        includes(SignalModule.create(), PromoBannersModule.create())
        single<PromoBannerThroughAnalyticsDeactivator> {
            object : PromoBannerThroughAnalyticsDeactivator {
                override fun deactivate() {
                    get<PromoBannerThroughAnalytics>().deactivate()
                }
            }
        }

        single<SoundEnabledInteractor>(definition = SoundEnabledInteractorDefinition(isChinaMarket = false))
        // Whether the sound around works on the selected child's phone (its debug override is the debug
        // notification screen's switch).
        single<SoundAvailabilityInteractor> { SoundAvailabilityStore(get(), androidContext(), get(), get()) }

        single<SpeedCalculator>(definition = SpeedCalculatorDefinition)
        single<LowSpeedDisconnector>(definition = LowSpeedDisconnectorDefinition)
        single<StopAfterStartReasonMetricMeter>(definition = StopAfterStartReasonMetricMeterDefinition)
        single<LiveSessionProvider> { LiveSessionProvider() }
        single<RegIpcProvider>(definition = RegIpcProviderDefinition)
        single<CountryProvider> { CountryProviderImpl(childProvider = get()) }
        single<LiveAnalytics> {
            LiveAnalytics(get(), get(), get(), get(), get(), get(), get(), get())
        }
        single<LiveSecondsApi>(definition = LiveSecondsApiDefinition)
        single<LiveSecondsCharger> { LiveSecondsChargerImpl(api = get(), context = get()) }
        single<LiveSecondsRepository>(definition = LiveSecondsRepositoryDefinition)
        single<SoundAroundApi>(definition = SoundAroundApiDefinition)
        single<RestrictionLiveErrorRepository>(definition = RestrictionLiveErrorRepositoryDefinition)
        single<LiveServiceStarter>(definition = LiveServiceStarterDefinition)
        single<LiveTransportImpl> {
            // The live messages are read with a Gson of the transport's own: the graph holds none.
            LiveTransportImpl(
                urlsProvider = get(),
                childProvider = get(),
                gson = Gson(),
                analytics = get(),
                lowSpeedDisconnector = get(),
                speedCalculator = get(),
                userManager = get(),
                stopReasonMetricMeter = get(),
                liveSessionProvider = get()
            )
        }
        single<LiveTransport>(definition = LiveTransportDefinition)
        factory<DecoderAndPlayer>(definition = DecoderAndPlayerDefinition)
        single<LiveInteractorImpl> {
            LiveInteractorImpl(
                transport = get(),
                secondsRepository = get(),
                decoderAndPlayer = get(),
                restrictionLiveErrorRepository = get(),
                soundAroundApi = get(),
                liveServiceStarter = get(),
                liveAnalytics = get(),
                stopReasonMetricMeter = get(),
                liveSessionProvider = get()
            )
        }
        single<LiveInteractor>(definition = LiveInteractorDefinition)
        // LiveModuleInit creates the experiment at start, so its group is tracked once a child phone connects.
        single<SecondPackDiscountExperiment>(createdAtStart = true, definition = SecondPackDiscountExperimentDefinition)
        single<SecondPackDiscountInteractor>(definition = SecondPackDiscountInteractorDefinition)
        single<SoundStopExperiment>(definition = SoundStopExperimentDefinition)
        single<StopSoundAroundByChildDeterminer>(definition = StopSoundAroundByChildDeterminerDefinition)

        factory<NoInternetPresenter>(definition = NoInternetPresenterFactory)
        factory<ConnectFailedPresenter>(definition = ConnectFailedPresenterFactory)
        factory<ForbiddenByChildPresenter>(definition = ForbiddenByChildPresenterFactory(isRuMarket = false))
        factory<NoMicPermissionPresenter>(definition = NoMicPermissionPresenterDefinition)
        factory<MicBusyPresenter>(definition = MicBusyPresenterDefinition)
        factory<WelcomePopupPresenter>(definition = WelcomePopupPresenterFactory)
        factory<InitialGiftPresenter>(definition = InitialGiftPresenterFactory)
        factory<BluetoothIndicatorListener>(definition = BluetoothIndicatorListenerDefinition)
        factory<BluetoothIndicatorPresenter>(definition = BluetoothIndicatorPresenterFactory)
        factory<WavePresenter>(definition = WavePresenterFactory)
        factory<ControlsPresenter>(definition = ControlsPresenterFactory)

        // The sound screen's router, which opens it (LiveStarter: the records function), with what it rests on: the
        // minutes purchase (MinutesBuyerImpl over the store and the paywall starter), the usage checks, and
        // koin/module/StubsModule.kt's UserSettingsSender (a setting goes to the server on the API thread).
        single<MinutesBuyer> { MinutesBuyerImpl(get(), get()) }
        single<SharerForMinutesGift> { SharerForMinutesGiftImpl(userManager = get(), context = get(), childProvider = get()) }
        single<UserSettingsSender> {
            val userManager = get<UserManager>()
            object : UserSettingsSender {
                override fun send(user: User, key: String, value: String) {
                    SetSetting(user, key, value).executeOnExecutor()
                }

                override fun send(userId: String, toChild: String, key: String, value: String) {
                    // The signed-in parent's setting on the child (a request carries the user's token).
                    val user = userManager.user ?: return
                    SetSetting(user, toChild, key, value).executeOnExecutor()
                }

                /**
                 * Sending a whole user is a no-op here; only the key/value overloads reach the
                 * server.
                 */
                override fun send(user: User) = Unit
            }
        }
        single<UsageChecker>(definition = UsageCheckerDefinition)
        single<LiveRouter>(definition = LiveRouterDefinition)
        single<LiveStarter>(definition = LiveStarterDefinition)
        factory<RootPresenter>(definition = RootPresenterDefinition)
        factory<MinutesPresenter>(definition = MinutesPresenterFactory)
        factory<MinutesGiftPresenter>(definition = MinutesGiftPresenterFactory)
        factory<MinutesGiftForRatePresenter>(definition = MinutesGiftForRatePresenterFactory)
        factory<RecordDisabledPresenter>(definition = RecordDisabledPresenterFactory)
    }
}
