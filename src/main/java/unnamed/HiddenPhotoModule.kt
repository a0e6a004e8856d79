/*
 * Builds a Koin module for the hidden-photo feature: one Room database, its DAO, a Retrofit API
 * service, settings storage, a migrator and a repository combining them. Koin resolves get() when
 * an instance is first requested, so declaration order does not matter. The repository's
 * SuspendableCheck is the migrator declared last.
 */
package unnamed

import android.content.SharedPreferences
import androidx.room.Room
import androidx.room.RoomDatabase
import org.nordatra.app.activityes.functions.hiddenphoto.data.local.HiddenPhotoDao
import org.nordatra.app.activityes.functions.hiddenphoto.data.local.HiddenPhotoDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun createHiddenPhotoModule(): Module = module {

    single {
        // The database file is named hidden_photo and uses truncate journaling. When the schema
        // version has no migration, Room drops and recreates the tables, so stored rows are lost.
        Room.databaseBuilder(androidContext(), HiddenPhotoDatabase::class.java, "hidden_photo")
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .fallbackToDestructiveMigration()
            .build()
    }

    factory {
        // Each request gets a fresh DAO lookup, but always from the single shared database.
        val db: HiddenPhotoDatabase = get()
        db.hiddenPhotoDao()
    }

    factory {
        val retrofitProvider: RetrofitProvider = get()
        // The key is passed as a lambda, so ApiKeyStore is resolved and read each time the
        // provider calls it, not once when the service is built.
        retrofitProvider.createService(
            service = HiddenPhotosApi::class.java,
            type = ApiType.Kotlin,
            apiKey = { get<ApiKeyStore>().getApiKey() }
        )
    }

    single {
        val sharedPreferences: SharedPreferences = get()
        val api: HiddenPhotosApi = get()
        val dao: HiddenPhotoDao = get()
        val hiddenPhotoSettings: HiddenPhotoSettings = get()
        val childrenInteractor: ChildrenInteractor = get()
        val permissions: SuspendableCheck = get()
        HiddenPhotoRepository2(
            sharedPreferences,
            api,
            dao,
            hiddenPhotoSettings,
            childrenInteractor,
            permissions
        )
    } bind HiddenPhotoRepository::class

    single {
        HiddenPhotoStorageImpl(get())
    } bind HiddenPhotoSettings::class

    single {
        val sharedPreferences: SharedPreferences = get()
        val interactor: ChildrenInteractor = get()
        val dao: HiddenPhotoDao = get()
        HiddenPhotoMigratorImpl(sharedPreferences, interactor, dao)
    } bind SuspendableCheck::class
}
