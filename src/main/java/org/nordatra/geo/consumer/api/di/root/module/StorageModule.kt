/*
 * Provides local storage singletons built from the context in ContextModule: a private
 * shared-preferences file, the Room database and the lock object the repositories share.
 */
package org.nordatra.geo.consumer.api.di.root.module

import android.content.Context
import android.content.SharedPreferences

import androidx.room.Room
import androidx.room.RoomDatabase

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.nordatra.geo.consumer.data.source.local.Database

@Module
class StorageModule {

    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)!!


    /**
     * With fallbackToDestructiveMigration, a schema version change with no migration drops and
     * recreates the tables, so stored data is lost.
     */
    @Provides
    @Singleton
    fun provideConsumerDatabase(context: Context): Database =
        Room.databaseBuilder(context, Database::class.java, "find_my_kids_consumer_db")
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Bound as plain Any, so this is the only Any binding the graph can hold, and every injection
     * of Any gets this one object.
     */
    @Provides
    @Singleton
    fun provideDBLock(): Any = Any()

    companion object {
        // Name of the preferences file that backs ParamsRepository.
        private const val PREFERENCE_NAME = "GeoConsumerPreferences"
    }
}
