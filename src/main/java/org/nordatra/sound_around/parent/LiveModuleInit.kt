// Koin module internals are called directly, the same way the inline DSL expands
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.nordatra.sound_around.parent

import kotlin.jvm.internal.Reflection
import org.nordatra.sound_around.LiveSessionProvider
import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.sound_around.parent.api.SecondPackDiscountInteractor
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor
import org.nordatra.sound_around.parent.data.LiveServiceStarter
import org.nordatra.sound_around.parent.data.RestrictionLiveErrorRepository
import org.nordatra.sound_around.parent.data.seconds.LiveSecondsApi
import org.nordatra.sound_around.parent.data.sound.SoundAroundApi
import org.nordatra.sound_around.parent.data.sound.transport.LiveTransportImpl
import org.nordatra.sound_around.parent.data.sound.transport.LowSpeedDisconnector
import org.nordatra.sound_around.parent.data.sound.transport.SpeedCalculator
import org.nordatra.sound_around.parent.domain.DecoderAndPlayer
import org.nordatra.sound_around.parent.domain.LiveInteractorImpl
import org.nordatra.sound_around.parent.domain.LiveSecondsRepository
import org.nordatra.sound_around.parent.domain.LiveTransport
import org.nordatra.sound_around.parent.domain.ProximityScreenSwitcher
import org.nordatra.sound_around.parent.domain.StopSoundAroundByChildDeterminer
import org.nordatra.sound_around.parent.domain.experiments.SecondPackDiscountExperiment
import org.nordatra.sound_around.parent.domain.experiments.SoundStopExperiment
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.nordatra.sound_around.parent.presentation.navigation.UsageChecker
import org.nordatra.sound_around.parent.presentation.popups.agreement.AgreementPresenter
import org.nordatra.sound_around.parent.presentation.popups.errors.connectFailed.ConnectFailedPresenter
import org.nordatra.sound_around.parent.presentation.popups.errors.forbiddenByChild.ForbiddenByChildPresenter
import org.nordatra.sound_around.parent.presentation.popups.errors.micBusy.MicBusyPresenter
import org.nordatra.sound_around.parent.presentation.popups.errors.noInternet.NoInternetPresenter
import org.nordatra.sound_around.parent.presentation.popups.errors.noMicPermission.NoMicPermissionPresenter
import org.nordatra.sound_around.parent.presentation.popups.errors.stoppedByChild.StoppedByChildPresenter
import org.nordatra.sound_around.parent.presentation.popups.initialMinutesGift.InitialGiftPresenter
import org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRate.MinutesGiftForRatePresenter
import org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRecordDisabling.RecordDisabledPresenter
import org.nordatra.sound_around.parent.presentation.root.RootPresenter
import org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator.BluetoothIndicatorListener
import org.nordatra.sound_around.parent.presentation.root.bluetoothIndicator.BluetoothIndicatorPresenter
import org.nordatra.sound_around.parent.presentation.root.controls.ControlsPresenter
import org.nordatra.sound_around.parent.presentation.root.minutes.MinutesPresenter
import org.nordatra.sound_around.parent.presentation.root.minutesGift.MinutesGiftPresenter
import org.nordatra.sound_around.parent.presentation.root.wave.WavePresenter
import org.nordatra.sound_around.parent.presentation.welcome.WelcomePopupPresenter
import org.nordatra.sound_around.parent.tools.RegIpcProvider
import org.nordatra.sound_around.parent.tools.StopAfterStartReasonMetricMeter
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.nordatra.soundaround.parent.presentation.onboarding.SoundOnboardingContainerViewModel
import org.nordatra.soundaround.parent.presentation.onboarding.SoundOnboardingSlidesProvider
import unnamed.MinutesUnlimitedExperiment
import unnamed.OfferExperimentGate
import unnamed.SoundAroundOnboarding
import unnamed.SoundConnectionErrorViewModel
import unnamed.SoundConnectionViewModel

/**
 * Registers the parent-side live sound bindings into a Koin module by building each BeanDefinition
 * and its instance factory by hand. The two market flags are fixed at construction, and invoke
 * reads them only twice: isRuMarket goes to the ForbiddenByChildPresenter factory and
 * isChinaMarket to the SoundEnabledInteractor definition. Implementing Function1<Module, Unit>
 * lets an instance stand wherever a function from Module to Unit is expected.
 */
@OptIn(KoinInternalApi::class)
internal class LiveModuleInit(
    private val isRuMarket: Boolean,
    private val isChinaMarket: Boolean
) : Function1<Module, Unit> {
  /**
   * Adds one entry per type to the given module and returns nothing. Each entry takes the same
   * steps: build a BeanDefinition, wrap it in a factory that decides caching, index it by its
   * primary type, and for most singletons check the module's eager flag. No definition lambda runs
   * here, so a missing dependency shows up only when that type is first resolved, or at start for
   * eager entries.
   */
  public override operator fun invoke(module: Module) {
    // Every definition below uses this root scope qualifier, so instances belong to the
    // container's root scope rather than to a narrower scope. Singletons stay cached until the
    // container is closed or this module is unloaded.
    val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
    // Reused for every entry and overwritten each time. The module keeps its own reference through
    // the factory passed to indexPrimaryType, so losing the local value is harmless.
    var definition : BeanDefinition<Any>
    // Typed as the base InstanceFactory so it can hold either factory kind. The factory chosen for
    // each entry must match the Kind given to its BeanDefinition: SingleInstanceFactory goes with
    // Kind.Singleton and FactoryInstanceFactory with Kind.Factory.
    var factory : InstanceFactory<Any>
    // The arguments are the scope, the primary type key, no qualifier, the lambda that builds the
    // instance, the kind, and no secondary types. With a null qualifier and an empty secondary
    // list, the entry is found only by asking for exactly SpeedCalculator. A second entry for the
    // same class in this module would share this key.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(SpeedCalculator::class.java), null, SpeedCalculatorDefinition, Kind.Singleton, emptyList())
    // SingleInstanceFactory runs the definition on the first request and returns the cached object
    // afterwards. Every holder of SpeedCalculator therefore shares one instance.
    factory = SingleInstanceFactory<Any>(definition)
    // Stores the factory in the module's mappings under a key made from the type, the qualifier
    // and the scope. This is what lets get() find the entry once the module is loaded.
    module.indexPrimaryType(factory)
    // _createdAtStart is the module-wide flag. When it is false, singletons here are built lazily
    // on their first get().
    if (module._createdAtStart) {
      // Adds the factory to the module's eager set. Koin then builds it while creating eager
      // instances, which runs its lambda and all of that lambda's get() calls at that moment.
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // Follows the same singleton pattern. Placing this entry after SpeedCalculator does not order
    // their construction; an object is built only when something asks for its type.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LowSpeedDisconnector::class.java), null, LowSpeedDisconnectorDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // The parentheses create a new definition object each time invoke runs. That object is held by
    // this BeanDefinition for as long as the module keeps the entry.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LiveTransportImpl::class.java), null, LiveTransportSingleDefinition(), Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // LiveTransport and LiveTransportImpl are separate definitions, each with its own
    // SingleInstanceFactory. Resolving one does not fill the other's holder. Whether both names
    // lead to one object depends on what LiveTransportDefinition resolves.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LiveTransport::class.java), null, LiveTransportDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // Kind.Factory with FactoryInstanceFactory keeps no cache, so each get() of DecoderAndPlayer
    // runs the definition again and returns a new object. Factory entries skip the _createdAtStart
    // check because there is no instance to keep.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(DecoderAndPlayer::class.java), null, DecoderAndPlayerDefinition, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    // LiveSecondsApi and LiveSecondsRepository below are separate singleton keys. Each caches its
    // own object independently of the other.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LiveSecondsApi::class.java), null, LiveSecondsApiDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LiveSecondsRepository::class.java), null, LiveSecondsRepositoryDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(SoundAroundApi::class.java), null, SoundAroundApiDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(RestrictionLiveErrorRepository::class.java), null, RestrictionLiveErrorRepositoryDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LiveServiceStarter::class.java), null, LiveServiceStarterDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(ProximityScreenSwitcher::class.java), null, ProximityScreenSwitcherDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // An inline lambda is used here instead of a named definition. Each get() is resolved by the
    // type of the matching LiveAnalytics constructor parameter, in order, from the scope the
    // lambda receives. All eight types must be registered in the container, or the first request
    // for LiveAnalytics fails.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LiveAnalytics::class.java), null, {
      LiveAnalytics(get(), get(), get(), get(), get(), get(), get(), get())
    }, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // Registered as a factory, so each requester gets its own listener and none is shared between
    // them.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(BluetoothIndicatorListener::class.java), null, BluetoothIndicatorListenerDefinition, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(UsageChecker::class.java), null, UsageCheckerDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(RegIpcProvider::class.java), null, RegIpcProviderDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(StopAfterStartReasonMetricMeter::class.java), null, StopAfterStartReasonMetricMeterDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // The lambda calls the constructor with no arguments, so this singleton needs no other binding
    // in the container.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LiveSessionProvider::class.java), null, { LiveSessionProvider() }, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // Registered under its concrete class, with nine constructor dependencies resolved by type. A
    // request for LiveInteractor goes to the separate entry below, which has its own cached
    // holder, the same split as the transport pair above.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LiveInteractorImpl::class.java), null, {
      LiveInteractorImpl(get(), get(), get(), get(), get(), get(), get(), get(), get())
    }, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LiveInteractor::class.java), null, LiveInteractorDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(SoundStopExperiment::class.java), null, SoundStopExperimentDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // Because this entry is queued whatever the module flag says, its definition and every
    // dependency it resolves must be resolvable when Koin creates eager instances. Being available
    // only later, when a screen asks for them, is not enough.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(SecondPackDiscountExperiment::class.java), null, SecondPackDiscountExperimentDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    // this experiment is always created eagerly
    module.prepareForCreationAtStart(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(CountryProvider::class.java), null, CountryProviderDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // The interactor stays lazy under the module flag, even though the discount experiment above
    // is always built at start.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(SecondPackDiscountInteractor::class.java), null, SecondPackDiscountInteractorDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // A singleton, so every requester shares one router.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LiveRouter::class.java), null, LiveRouterDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(LiveStarter::class.java), null, LiveStarterDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // From here through MicBusyPresenter the presenters and popups are factories. Each get()
    // builds a fresh presenter, so no presenter state carries over from one request to the next.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(RootPresenter::class.java), null, RootPresenterDefinition, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(MinutesPresenter::class.java), null, MinutesPresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(ControlsPresenter::class.java), null, ControlsPresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(WavePresenter::class.java), null, WavePresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(BluetoothIndicatorPresenter::class.java), null, BluetoothIndicatorPresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(AgreementPresenter::class.java), null, AgreementPresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(InitialGiftPresenter::class.java), null, InitialGiftPresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(MinutesGiftPresenter::class.java), null, MinutesGiftPresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(MinutesGiftForRatePresenter::class.java), null, MinutesGiftForRatePresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(RecordDisabledPresenter::class.java), null, RecordDisabledPresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(WelcomePopupPresenter::class.java), null, WelcomePopupPresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    // The factory captures the isRuMarket value this module was built with. Every presenter from
    // it gets the same flag for the life of the module.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(ForbiddenByChildPresenter::class.java), null, ForbiddenByChildPresenterFactory(isRuMarket), Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(ConnectFailedPresenter::class.java), null, ConnectFailedPresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(NoInternetPresenter::class.java), null, NoInternetPresenterFactory, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(NoMicPermissionPresenter::class.java), null, NoMicPermissionPresenterDefinition, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(StoppedByChildPresenter::class.java), null, StoppedByChildPresenterDefinition, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(MicBusyPresenter::class.java), null, MicBusyPresenterDefinition, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    // Returns to the singleton pattern with the module-wide eager check.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(StopSoundAroundByChildDeterminer::class.java), null, StopSoundAroundByChildDeterminerDefinition, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // isChinaMarket is passed in when invoke runs. Because this is a singleton, the interactor
    // built from that flag is cached for the container's life.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(SoundEnabledInteractor::class.java), null, SoundEnabledInteractorDefinition(isChinaMarket), Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    if (module._createdAtStart) {
      module.prepareForCreationAtStart(factory)
    }
    Pair(module, factory)
    // The sound onboarding (its experiment and seen flag, its slides and pager) and the sound
    // connection screens, which the router opens from the onboarding.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(SoundAroundOnboarding::class.java), null, { SoundAroundOnboarding(get(), get(), get()) }, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    // The key is MinutesUnlimitedExperiment, but the lambda builds an OfferExperimentGate. With no
    // secondary types, asking for OfferExperimentGate by its own class does not match this entry.
    // Because the definition is typed Any, the compiler does not check that the built object fits
    // the key type. A mismatch would only appear as a cast failure at the caller.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(MinutesUnlimitedExperiment::class.java), null, { OfferExperimentGate(get(), get()) }, Kind.Singleton, emptyList())
    factory = SingleInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    // A factory with no parameters. Its four dependencies are resolved by type, and each request
    // gets a new provider.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(SoundOnboardingSlidesProvider::class.java), null, { SoundOnboardingSlidesProvider(get(), get(), get(), get()) }, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    // The first constructor argument comes from the parameters the caller supplies with the
    // request; the other three come from the container. A request without parameters, or without a
    // value of the needed type, fails when the view model is created.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(SoundOnboardingContainerViewModel::class.java), null, { params -> SoundOnboardingContainerViewModel(params.get(), get(), get(), get()) }, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    // Same split as the onboarding view model: one caller-supplied value and two container
    // lookups. Being a factory, each request builds a new view model from the parameters it was
    // given.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(SoundConnectionViewModel::class.java), null, { params -> SoundConnectionViewModel(params.get(), get(), get()) }, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
    // Takes one dependency from the container and no caller parameters, and builds a new view
    // model on every request.
    definition = BeanDefinition<Any>(rootScopeQualifier, Reflection.getOrCreateKotlinClass(SoundConnectionErrorViewModel::class.java), null, { SoundConnectionErrorViewModel(get()) }, Kind.Factory, emptyList())
    factory = FactoryInstanceFactory<Any>(definition)
    module.indexPrimaryType(factory)
    Pair(module, factory)
  }
}
