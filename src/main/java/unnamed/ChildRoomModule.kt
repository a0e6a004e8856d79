package unnamed

import androidx.room.Room
import androidx.room.RoomDatabase
import org.nordatra.childroom.data.source.local.ChildRoomDatabase
import org.koin.dsl.module

fun create() = module {

    single {
        Room.databaseBuilder(get(), ChildRoomDatabase::class.java, "child_room_db")
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .f()
            .build()
    }

    single { get<ChildRoomDatabase>().relationDao() }

    single {
        get<RetrofitProvider>().createService(
            NcaApi::class.java,
            { get<ApiKeyStore>().apiKey() },
            ConverterType.Gson
        )
    }

    single { RelationRepository(get(), get()) }
    single { ActivationRepository(get(), get()) }
    single { ChildRoomInteractor(get(), get(), get(), get()) }
    // ChildDataRepository resolves to the same ChildRoomInteractor singleton.
    single<ChildDataRepository> { get<ChildRoomInteractor>() }
}
