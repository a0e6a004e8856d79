/*
 * Builds a Koin module for the web-pay data layer: one shared WebPayApi adapter and two repository
 * factories. Each factory takes the product group and order parameters at injection time and
 * resolves the API and current uid from the container. It wraps getPriceGroup in a lambda, so the
 * price group is read on each call rather than fixed once.
 */
package org.nordatra.billing.data.webpay

import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.utils.UidProvider
import org.nordatra.billing.data.webpay.retrofit.WebPayApi
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.module.Module
import org.koin.dsl.module

object BillingWebPayDataModule {

    /**
     * @param getPriceGroup функция получения варианта страница для подписки
     */
    fun create(
        getPriceGroup: () -> Int
    ): Module = module {

        // Created once and shared by every repository the two factories produce.
        single {
            get<FmkApiAdapterFactory>()
                .createAdapter(
                    WebPayApi::class.java,
                    { get<UrlsProvider>().getApiUrl() }
                )
        }

        // Parameters are positional, productGroup first and then paramsForOrder, and the uid is
        // fetched anew each time a repository is created.
        factory { (
                      productGroup: String,
                      paramsForOrder: Map<String, String>
                  ) ->
            WebPayStoreRepository(
                api = get(),
                uid = get<UidProvider>().getUid(),
                skuConverter = WebPaySkuConverter(),
                productGroup = productGroup,
                paramsForOrder = paramsForOrder,
                priceGroup = { getPriceGroup() }
            )
        }

        factory { (
                      productGroup: String,
                      paramsForOrder: Map<String, String>
                  ) ->
            ExternalWebPayStoreRepository(
                api = get(),
                uid = get<UidProvider>().getUid(),
                skuConverter = WebPaySkuConverter(),
                productGroup = productGroup,
                paramsForOrder = paramsForOrder,
                priceGroup = { getPriceGroup() }
            )
        }
    }
}
