/*
 * Registers the address feature in a Koin module: one Room database whose DAOs become their own
 * singletons, a geocoding Retrofit service, and the repository and sync service built from them.
 * Every definition is a single, so each object is created once on first lookup and then shared.
 */
package unnamed

import androidx.room.Room
import androidx.room.RoomDatabase
import org.nordatra.address.data.source.local.AddressDatabase
import org.koin.core.module.Module
import org.nordatra.urls.domain.UrlsProvider
import org.koin.dsl.module

object AddressModule {
    fun createModule(): Module {
        return module {
            single {
                // With no migrations supplied, a schema version change drops and rebuilds the
                // database, discarding stored rows.
                Room.databaseBuilder(this.get(), AddressDatabase::class.java, "address_db")
                    .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                    .fallbackToDestructiveMigration()
                    .build()
            }

            single { get<AddressDatabase>().analyticsDao }
            
            single { get<AddressDatabase>().addressDao }
            
            single { AddressAnalytics(get()) }

            // Both resolver interfaces resolve to the same AddressAnalytics instance.
            single<AddressResolver> { get<AddressAnalytics>() }
            single<org.nordatra.routes.AddressResolver> { get<AddressAnalytics>() }

            // Data sources
            single {
                get<RetrofitProvider>().createService(GeocodeApi::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Gson)
            }

            // Services
            single { AddressRepository(getAddressApi = get(), enqueueAnalyticsRepository = get(), addressDao = get()) }
            
            single { 
                AddressSyncService(
                    application = get(),
                    analyticsTracker = get(),
                    addressAnalyticsDao = get()
                )
            }
        }
    }
}
