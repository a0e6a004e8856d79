/*
 * Provides the repository layer as component singletons. The params repository wraps shared
 * preferences. The locations and user-state repositories each combine their Room DAO, the socket
 * holder, the shared realtime repository and one common lock object. The realtime repository wraps
 * only the socket holder.
 */
package org.nordatra.geo.consumer.api.di.root.module

import android.content.SharedPreferences

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.nordatra.geo.consumer.data.repository.LocationsRepository
import org.nordatra.geo.consumer.data.repository.ParamsRepository
import org.nordatra.geo.consumer.data.repository.RealtimeRepository
import org.nordatra.geo.consumer.data.repository.UserStateRepository
import org.nordatra.geo.consumer.data.source.local.Database
import org.nordatra.geo.network.data.source.remote.SocketHolder

@Module
class DataModule {

    @Provides
    @Singleton
    fun provideParamsRepository(sharedPreferences: SharedPreferences) = ParamsRepository(sharedPreferences)

    /**
     * dbLock is the Any binding from StorageModule, so this repository and the user-state
     * repository receive the same lock instance.
     */
    @Provides
    @Singleton
    fun provideLocationsRepository(
        database: Database,
        socketHolder: SocketHolder,
        realtimeRepository: RealtimeRepository,
        dbLock: Any
    ) = LocationsRepository(database.locationsDao(), socketHolder, realtimeRepository, dbLock)

    /**
     * Dagger binds by return type, so this provides UserStateRepository whatever the method name
     * says.
     */
    @Provides
    @Singleton
    fun providePlaceRepository(
        database: Database,
        socketHolder: SocketHolder,
        realtimeRepository: RealtimeRepository,
        dbLock: Any
    ) = UserStateRepository(database.userStateDao(), socketHolder, realtimeRepository, dbLock)

    /**
     * A single instance, injected into both repositories above.
     */
    @Provides
    @Singleton
    fun provideRealtimeRepository(socketHolder: SocketHolder) = RealtimeRepository(socketHolder)
}
