/*
 * Builds a Koin module that registers billing and purchase dependencies as singletons, each
 * getting its constructor arguments from the same container through get().
 */
package unnamed

object AppModule2 {
    fun createModule(): Module {
        return module {

            single<Tagged> { parameters ->
                TaggedImpl(get())
            }

            single<PurchasesStore> { parameters ->
                PurchasesStore(get())
            }

            single<PurchaseStateRepository> { parameters ->
                PurchaseStateRepositoryImpl(get())
            }

            // Passes a lambda rather than a key string, so ApiKeyStore is read each time that
            // lambda is invoked instead of once here.
            single<BillingApi> { parameters ->
                get<RetrofitProvider>().createService(
                    BillingApi::class.java,
                    { get<ApiKeyStore>().getApiKey() }
                )
            }


            single<BillingRepository> { parameters ->
                BillingRepositoryImpl(get(), get(), get())
            }


            single<PurchaseSender> { parameters ->
                PurchaseSenderImpl(get(), get(), get())
            }

        }
    }
}
