package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.activityes.success_screen.WebPaySuccessModule
import org.nordatra.app.failedScreenPayment.FailedPurchaseModuleCreate1
import org.nordatra.app.successScreenPayment.NewSuccessPaymentModule

/**
 * Definitions for web and card payments, one of the modules App starts. Their holders join here as they come
 * into the build: billing/data/webpay/BillingWebPayDataModule.kt, failedScreenPayment/FailedPurchaseModuleCreate1.kt (in),
 * successScreenPayment/NewSuccessPaymentModule.kt (in), activityes/success_screen/WebPaySuccessModule.kt (in).
 */
object PaymentModule {
    fun createModule(): Module = module(moduleDeclaration = FailedPurchaseModuleCreate1()).apply {
        includes(NewSuccessPaymentModule.create(), WebPaySuccessModule.create())
    }
}
