/*
 * Registers the Koin definitions for the failed-payment screen: one shared analytics facade, built
 * from the analytics tracker, user manager and store-chooser analytics, plus two presenter
 * factories that both receive it. The failed-purchase presenter reads a URL string and an
 * analytics map from the call-site parameters. The pay-on-site presenter destructures three
 * positional parameters, so callers must pass them in exactly that order and with those types.
 */
package org.nordatra.app.failedScreenPayment

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.failedScreenPayment.payOnSite.PayOnSitePresenter
import org.nordatra.app.failedScreenPayment.payOnSite.PaymentFailReason
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.configurator.domain.ChooserStoreAnalyticFacade
import org.koin.core.module.Module

internal class FailedPurchaseModuleCreate1 : Function1<Module, Unit> {
  override fun invoke(`$this$module`: Module) {
    // A single definition, so every presenter built here reports through the same facade instance.
    `$this$module`.single {
      AnalyticsFailedScreenFacade(get<AnalyticsTracker>(), get<UserManager>(), get<ChooserStoreAnalyticFacade>())
    }

    // A factory, so each request builds a new presenter from the parameters the caller passes.
    `$this$module`.factory { params ->
      FailedPurchasePresenter(
        get<BasePresenterDependency>(),
        params.get<String>(),
        params.get<Map<String, String>>(),
        get<AnalyticsFailedScreenFacade>()
      )
    }

    // Parameters are passed positionally: payment url, analytics params, fail reason
    `$this$module`.factory { (sitePaymentUrl: String, analyticsParams: Map<String, String>, reason: PaymentFailReason) ->
      PayOnSitePresenter(
        get<BasePresenterDependency>(),
        sitePaymentUrl,
        analyticsParams,
        reason,
        get<AnalyticsFailedScreenFacade>()
      )
    }
  }
}
