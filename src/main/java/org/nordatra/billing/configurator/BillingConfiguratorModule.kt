/*
 * Builds the Koin module that wires up payment-method choosing. The `isHuawei` and `isRuMarket`
 * flags are captured when the module is built. Singletons form a chain: the store choice, then
 * `PayMethodInteractor` (built from a settings source and a config source), then the
 * `StoreRepository` proxy, which also uses the analytics facade. Mappers and view models are
 * factories, so each lookup creates a new instance; the view models need a fragment context passed
 * in at lookup time.
 */
package org.nordatra.billing.configurator

import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.billing.configurator.data.source.PayMethodsConfigSource
import org.nordatra.billing.configurator.data.source.PayMethodsSettingsSource
import org.nordatra.billing.configurator.domain.ChooseStoreRepositoryProxy
import org.nordatra.billing.configurator.domain.ChooserStoreAnalyticFacade
import org.nordatra.billing.configurator.domain.PayMethod
import org.nordatra.billing.configurator.domain.PayMethodInteractor
import org.nordatra.billing.configurator.presentation.choosing.list.PayMethodMapper
import org.nordatra.billing.configurator.presentation.choosing.viewModel.PayMethodChoosingViewModel
import org.nordatra.billing.configurator.presentation.saved.SavedCardMapper
import org.nordatra.billing.configurator.presentation.saved.viewModel.SavedCardPayViewModel
import org.nordatra.billing.domain.external.StoreRepository
import org.koin.core.module.Module
import org.koin.dsl.module

object BillingConfiguratorModule {

    fun create(isHuawei: Boolean, isRuMarket: Boolean): Module =
        module {
            // Only two stores are possible. `isRuMarket` plays no part here, so `isHuawei = false`
            // always gives `GOOGLE`.
            single<PayMethod.Store> { if (isHuawei) PayMethod.Store.HUAWEI else PayMethod.Store.GOOGLE }
            single {
                // The SIM MCC is read once, when this singleton is first resolved. The interactor
                // keeps that value even if the SIM changes later.
                val simMCC = MobileNetworksUtils.getSimMCC(get())
                PayMethodInteractor(
                    PayMethodsSettingsSource(
                        userManager = get(),
                        store = get(),
                        tracker = get()
                    ),
                    PayMethodsConfigSource(
                        configProvider = get(),
                        gson = get(),
                        simMCC = simMCC,
                        store = get(),
                        isRuMarket = isRuMarket
                    ),
                    get<PayMethod.Store>(),
                    get()
                )
            }
            single { ChooserStoreAnalyticFacade(get(), get()) }
            // Anyone asking for `StoreRepository` gets this proxy. It reuses the interactor and
            // analytics singletons defined above and reads its own copy of the SIM MCC.
            single<StoreRepository> {
                val simMCC = MobileNetworksUtils.getSimMCC(get())
                ChooseStoreRepositoryProxy(
                    nativeStoreRepository = get(),
                    interactor = get(),
                    analyticFacade = get(),
                    addSavedPayMethodExperiment = get(),
                    simMCC = simMCC
                )
            }
            factory { PayMethodMapper(get(), get()) }
            factory { SavedCardMapper() }
            // A fragment context must be supplied as a parameter when resolving; lookups without
            // parameters cannot fill `fragmentContext`.
            factory { params ->
                SavedCardPayViewModel(
                    fragmentContext = params.get(),
                    mapper = get(),
                    storeRepository = get()
                )
            }
            // This view model shares the `StoreRepository` proxy singleton with
            // `SavedCardPayViewModel`, so both see the same repository state.
            factory { params ->
                PayMethodChoosingViewModel(
                    fragmentContext = params.get(),
                    repository = get(),
                    mapper = get(),
                    addSavedPayMethodExperiment = get()
                )
            }
        }
}
