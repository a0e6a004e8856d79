/*
 * Builds a Koin module that registers the app's experiment objects and their helpers for
 * dependency injection. Each constructor argument written as get() is resolved by its parameter
 * type from whatever modules are loaded alongside this one, so every such type needs a binding
 * somewhere or resolution fails. Plain single definitions are built once, on first request, and
 * then shared. Definitions marked createdAtStart are built eagerly when Koin starts, and the one
 * factory definition yields a fresh object on every request.
 */
package org.nordatra.app.utils.experiments

import org.nordatra.app.App
import org.nordatra.app.experiments.LoaderOnMapExperiment
import org.nordatra.app.experiments.LuckyExperiment
import org.nordatra.app.experiments.MenuUiExperiment
import org.nordatra.app.experiments.NewReferralShareExperiment
import org.nordatra.app.experiments.NewRoutesScreenExperiment
import org.nordatra.app.experiments.ShareMinutesExperiments
import org.nordatra.app.experiments.email.EmailInputExperiment
import org.nordatra.app.experiments.inputPhoneExperiment.InputPhoneExperiment
import org.nordatra.app.experiments.minutesForShare.MinutesForSharePresenterIml
import org.nordatra.app.experiments.questionnaireExperiment.QuestionnaireAnalyticsFacade
import org.nordatra.app.experiments.returnUsersOnFirstPaywall.ReturnUsersOnFirstPaywallExperiment
import org.nordatra.app.experiments.stepRegister.StepRegisterWithoutDeeplinksExperiment
import org.nordatra.app.experiments.subscriptionManager.SubscriptionManagerExperiment
import org.nordatra.app.experiments.upgradeToYearExperiment.UpgradeToYearExperiment
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.features.realtime.popups.SaleRealtimePresenter
import org.nordatra.app.newarch.service.connectChild.GettingCodeTimeCounter
import org.nordatra.app.newarch.utils.session.ISessionRepository
import org.nordatra.billing.configurator.AddSavedPayMethodExperiment
import org.nordatra.call_screening.parent.whitelist.WhitelistExperiment
import org.nordatra.experiment_utils.BaseExperimentDependency
import org.nordatra.paywalls.experiments.FirstPaywallPredictExperiment
import org.nordatra.paywalls.experiments.NOpenBuyScreenExperiment
import org.nordatra.paywalls.experiments.PaywallWithDetailsExperiment
import org.nordatra.paywalls.experiments.SwitcherInTariffExperiment
import org.koin.dsl.module

object ExperimentModule {
    /**
     * Every call returns a new module definition. No experiment is constructed until the module is
     * loaded into a Koin container and its bindings are requested or eagerly started.
     */
    fun create() = module {
        // Bound under the BaseExperimentDependency type. App.uid is passed as it stands at the
        // moment this singleton is first built, not when the module is created.
        single<BaseExperimentDependency> {
            BaseExperimentDependency(
                App.uid,
                get(),
                get(),
                get()
            )
        }
        single { PaymentExperiment(get(), get(), get(), get()) }
        single { MegafonExperiment(get(), get(), get(), get(), get()) }
        single { FamilyExperiment() }
        single { Kids360Experiment(get(), get(), get()) }
        single { GettingCodeTimeCounter(get()) }
        single { NewRoutesScreenExperiment(get()) }
        // As with BaseExperimentDependency, App.uid is read when the singleton is first created.
        // The other six arguments come from type-based resolution.
        single { UpgradeToYearExperiment(App.uid, get(), get(), get(), get(), get(), get()) }
        single { QuestionnaireAnalyticsFacade(get()) }

        single {
            SaleRealtimeSettings(get(), get())
        }
        // Unlike the singletons around it, factory builds a separate SaleRealtimePresenter each
        // time one is injected, so callers never share an instance.
        factory {
            SaleRealtimePresenter(get())
        }
        single { EmailInputExperiment(App.uid, get()) }
        // createdAtStart makes Koin construct this instance as soon as it starts rather than on
        // first injection, so its constructor work runs before any consumer asks for it.
        single(createdAtStart = true) {
            FirstPaywallPredictExperiment(
                get(),
                get(),
                get(),
                get()
            )
        }
        single(createdAtStart = true) {
            ReturnUsersOnFirstPaywallExperiment(
                get(),
                get(),
                get(),
                get()
            )
        }
        single { LuckyExperiment(get(), get(), get()) }
        single { MinutesForSharePresenterIml(get()) }
        single { InputPhoneExperiment(get()) }
        single { SwitcherInTariffExperiment(get(), get(), get(), get()) }
        single(createdAtStart = true) {
            ShareMinutesExperiments(get(), get())
        }
        single { MenuUiExperiment(get()) }
        single { StepRegisterWithoutDeeplinksExperiment(get()) }
        single(createdAtStart = true) {
            WhitelistExperiment(get(), get(), get(), get())
        }
        single(createdAtStart = true) {
            // cold sessions count is read lazily from the session repository
            NOpenBuyScreenExperiment(get(), get(), get(), get(), get(), { get<ISessionRepository>().coldSessionsCount })
        }
        single(createdAtStart = true) { NewReferralShareExperiment(get(), get()) }
        // From here to the end, every binding is an eager singleton. A failure while resolving
        // their arguments or running their constructors therefore surfaces when Koin starts, not
        // later when a screen requests them.
        single(createdAtStart = true) { AddSavedPayMethodExperiment(get(), get(), get(), get(), get(), get()) }
        single(createdAtStart = true) { SubscriptionManagerExperiment(get(), get(), get(), get(), get()) }
        single(createdAtStart = true) { PaywallWithDetailsExperiment(get(), get(), get()) }
        single(createdAtStart = true) { LoaderOnMapExperiment(get(), get(), get(), get(), get()) }
    }
}
