package unnamed

import com.google.gson.Gson
import org.koin.core.module.Module
import org.nordatra.app.newarch.features.promobanners.PromoBannersModule
import org.nordatra.app.newarch.features.promobanners.adapter.PromoBannerThroughAnalytics
import org.nordatra.signal.parent.PromoBannerThroughAnalyticsDeactivator
import org.nordatra.signal.parent.SignalModule
import org.koin.dsl.module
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
import org.nordatra.sound_around.parent.SpeedCalculatorDefinition
import org.nordatra.sound_around.parent.StopAfterStartReasonMetricMeterDefinition
import org.nordatra.sound_around.parent.WavePresenterFactory
import org.nordatra.sound_around.parent.WelcomePopupPresenterFactory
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
import org.nordatra.sound_around.parent.domain.experiments.SecondPackDiscountExperiment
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
 * interactor, whose SecondPackDiscountWorker sends the discount notification).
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
    }
}
