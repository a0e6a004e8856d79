/*
 * Koin options that additionally bind the PaymentAnalytics definition as PurchaseListener and
 * CodeCallback.
 */
package unnamed

import org.koin.core.module.dsl.DefinitionOptions
import org.koin.core.module.dsl.bind

internal val PaymentAnalyticsBinder: DefinitionOptions<PaymentAnalytics> = {
    bind<PurchaseListener>()
    bind<CodeCallback>()
}
