/*
 * Registers three Koin singletons: an informer repository, an informer interactor, and an API
 * creator that builds InformerApi services through the injected RetrofitProvider.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule3 {

    /**
     * A custom getter, so each read builds a new Module instance rather than reusing one.
     */
    val module: Module
        get() = module {

            single<InformerRepository> {
                InformerRepository2(
                    get(),
                    get()
                )
            }

            single<InformerInteractorContract> {
                InformerInteractor(
                    get(),
                    get(),
                    gs7.a(this)
                )
            }

            single<ApiCreator> {
                object : ApiCreator {
                    /**
                     * Resolves RetrofitProvider on every call and creates a service bound to the
                     * given base URL.
                     */
                    override fun createApi(baseUrl: String): InformerApi {
                        return get<RetrofitProvider>().createService(
                            apiClass = InformerApi::class.java,
                            baseUrlProvider = { baseUrl },
                            ConverterType.Kotlin,
                            false
                        )
                    }
                }
            }
        }
}
