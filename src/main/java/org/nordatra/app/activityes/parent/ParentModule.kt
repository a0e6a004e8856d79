/*
 * Declares the Koin dependency graph for the parent screen. Each request for a ParentPresenter
 * builds a new one from a runtime String and instances taken from the container.
 * SoundEnabledDelegate and LocationUpdater are created once and reused by every presenter. The
 * permission, image-capture, child-setup and selected-child objects are declared only inside a
 * scope typed to ParentPresenter. They exist only while such a scope is open and are dropped when
 * it closes.
 */
package org.nordatra.app.activityes.parent

import android.content.Context
import org.nordatra.app.newarch.data.provider.PermissionProvider
import org.nordatra.app.newarch.data.repository.CaptureImageRepository
import org.nordatra.app.newarch.domain.interactor.CaptureImageInteractor
import org.nordatra.app.newarch.domain.interactor.PermissionInteractor
import org.nordatra.app.newarch.domain.interactor.SoundEnabledDelegate
import org.nordatra.app.newarch.screen.setchild.FirstSessionChildSetupPreferences
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.activityes.secondParent.FamilyCodeFromDeeplinkActivator
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.app.experiments.MenuUiExperiment
import org.nordatra.app.experiments.NewReferralShareExperiment
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.mtsJuniorExperiment.deeplinkActivator.MtsJrCodeFromDeeplinkActivator
import org.nordatra.app.newarch.features.promocodes.PromoCodeFromDeeplinkActivator
import org.nordatra.app.newarch.screen.setchild.ChildSetupPreferences
import org.nordatra.app.newarch.service.InMemoryPreference
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.app.separation.sos.presentation.SosStarter
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.DeepLinkHandler
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.MinutesBuyer
import org.nordatra.call_screening.parent.whitelist.WhitelistStarter
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.paywalls.experiments.MonthInFirstDayAnalyticsFacade
import org.nordatra.paywalls.experiments.MtsJuniorExperiment
import org.nordatra.paywalls.experiments.NOpenBuyScreenExperiment
import org.nordatra.paywalls.experiments.PaywallBeforePersonalizationExperiment
import org.nordatra.paywalls.experiments.RedesignExperiment
import org.nordatra.paywalls.experiments.TariffsWithEmergencyExperiment
import org.nordatra.routes.RoutesStarter
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor
import org.nordatra.support.api.SupportStarter
import org.nordatra.support.referral.ReferralStarter
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.koin.dsl.module

/**
 * Holds definitions only; nothing listed here is instantiated until a definition is first
 * requested from the container.
 */
val parentModule = module {

    // One LocationUpdater per container, built on first request and then shared with every caller.
    single { LocationUpdater() }
    // The first injection parameter is passed to the presenter as a String
    factory { (parameter: String) ->
        ParentPresenter(
            get<BasePresenterDependency>(),
            get<TodoRepository>(),
            get<InMemoryPreference>(),
            get<BillingInteractor>(),
            get<ConnectChildInteractor>(),
            parameter,
            get<UserManager>(),
            get<ChildrenUtils>(),
            get<AnalyticsFamilyFacade>(),
            get<Preferences>(),
            get<ChildrenInteractor>(),
            get<ChildSetupPreferences>(),
            get<TariffsWithEmergencyExperiment>(),
            get<RedesignExperiment>(),
            get<MonthInFirstDayAnalyticsFacade>(),
            get<PaywallBeforePersonalizationExperiment>(),
            get<DeepLinkHandler>(),
            get<SupportStarter>(),
            get<FamilyCodeFromDeeplinkActivator>(),
            get<MtsJrCodeFromDeeplinkActivator>(),
            get<FamilyConnectPrefs>(),
            get<MtsJuniorPrefs>(),
            get<MtsJuniorExperiment>(),
            get<SoundEnabledDelegate>(),
            get<WarningsInteractor>(),
            get<PromoCodeFromDeeplinkActivator>(),
            get<RoutesStarter>(),
            get<MenuUiExperiment>(),
            get<WhitelistStarter>(),
            get<SosStarter>(),
            get<MinutesBuyer>(),
            get<NOpenBuyScreenExperiment>(),
            get<ReferralStarter>(),
            get<NewReferralShareExperiment>()
        )
    }
    single {
        // The interactor is resolved once, when this singleton is first created, so every
        // presenter receives the same delegate wrapping the same interactor instance.
        SoundEnabledDelegate(get<SoundEnabledInteractor>())
    }
    // These definitions resolve only through a scope whose qualifier is ParentPresenter. Each open
    // scope keeps its own instances, so two presenter scopes never share them.
    scope<ParentPresenter> {
        scoped { PermissionProvider(get<Context>()) }
        scoped { CaptureImageRepository(get<Context>()) }
        // Inside the scope, get finds the PermissionProvider declared above, so the interactor and
        // any other consumer in the same scope share one provider.
        scoped { PermissionInteractor(get<PermissionProvider>()) }
        // Likewise wraps this scope's single CaptureImageRepository rather than creating another.
        scoped { CaptureImageInteractor(get<CaptureImageRepository>()) }

        // The selected child is read on first request within the scope and then cached for that
        // scope's lifetime. For example, if child A is selected at first request and the user
        // later switches to B, this scope keeps returning A until a new scope is created.
        scoped<Child> { get<ChildrenUtils>().selectedChild }
        // Declared as scoped rather than single, so each presenter scope gets a freshly built
        // preferences object.
        scoped { FirstSessionChildSetupPreferences(get<Context>()) }
    }
}
