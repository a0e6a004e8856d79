package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for partners, one of the modules App starts. Their holders join here as they come
 * into the build: partners/PartnersModule.kt.
 */
object PartnerModule {
    fun createModule(): Module = module {
        // The partners' points on the map (one cache for the map's pins and the list of a pin's partners).
        single { get<FmkApiAdapterFactory>().createAdapter(PartnersApi::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Gson) }
        single { PartnersRepository(get(), get()) }
        single { PartnersInteractor(get()) }
        single<TextPaintProvider> { TextPaintFactory(androidContext(), get()) }
        viewModel { (partnerIds: LongArray) -> PartnersListViewModel(partnerIds, get(), get()) }
    }
}
