/*
 * A Koin module that wires up the child-room data layer. It provides one Room database, its
 * relation DAO, a Retrofit RelationApi, two repositories and ChildRoomInteractor. The interactor
 * is also registered as ChildDataRepository, so both types resolve to the same singleton.
 */
package unnamed

import androidx.room.Room
import androidx.room.RoomDatabase
import org.nordatra.childroom.data.source.local.ChildRoomDatabase
import org.koin.dsl.module
import org.nordatra.urls.domain.UrlsProvider

fun create() = module {

    single {
        Room.databaseBuilder(get(), ChildRoomDatabase::class.java, "child_room_db")
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .fallbackToDestructiveMigration()
            .build()
    }

    single { get<ChildRoomDatabase>().relationDao() }

    single {
        get<RetrofitProvider>().createService(
            RelationApi::class.java,
            { get<UrlsProvider>().getApiUrl() },
            ConverterType.Gson
        )
    }

    single { RelationRepository(get(), get()) }
    single { ActivationRepository(get(), get()) }
    single { ChildRoomInteractor(get(), get(), get(), get()) }
    single<ChildDataRepository> { get<ChildRoomInteractor>() }
}
