package unnamed

import androidx.room.Room
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.places.data.source.local.db.SafeZoneDatabase
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for geo features, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/ParentGeoModule.kt (FullConnectionOfferPolicy); the places' safe zones
 * (their API, store, repository and interactor), which no holder file defines.
 */
object GeoModule {
    fun createModule(): Module = module {
        // ParentGeoModule's policy, one instance for the whole container.
        single<FullConnectionOfferPolicy> {
            FullConnectionOfferPolicy(
                childrenUtils = get(),
                sharedPreferences = get(),
                offersProvider = get(),
            )
        }

        // Places: the safe zones a parent draws and the stop places the server finds.
        single {
            get<RetrofitProvider>().createService(PlacesApi::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Gson)
        }
        single { Room.databaseBuilder(get(), SafeZoneDatabase::class.java, "safe_zones_db").build() }
        single { get<SafeZoneDatabase>().safeZoneDao() }
        single { SafeZoneMapper() }
        single { PlacesRepository(get(), get(), get()) }
        single<PlacesStore> { ViewedPlacesStore(ViewedPlacesPreferences(get())) }
        single { SafeZoneInteractor(get(), get()) } bind SafeZoneProvider::class
    }
}
