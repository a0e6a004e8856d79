/*
 * Registers one PromoBannerThroughAnalytics singleton in Koin, built on first request rather than
 * at start.
 */
package org.nordatra.app.newarch.features.promobanners

import org.nordatra.app.newarch.features.promobanners.adapter.PromoBannerThroughAnalytics
import org.koin.core.module.Module
import org.koin.dsl.module

object PromoBannersModule {

    fun create(): Module =
        module(createdAtStart = false) {
            single<PromoBannerThroughAnalytics> { PromoBannerThroughAnalytics() }
        }
}
