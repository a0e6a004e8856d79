package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for web and card payments, one of the modules App starts. Their holders join here as they come
 * into the build: billing/data/webpay/BillingWebPayDataModule.kt, failedScreenPayment/FailedPurchaseModuleCreate1.kt, successScreenPayment/NewSuccessPaymentModule.kt, activityes/success_screen/WebPaySuccessModule.kt.
 */
object PaymentModule {
    fun createModule(): Module = module { }
}
