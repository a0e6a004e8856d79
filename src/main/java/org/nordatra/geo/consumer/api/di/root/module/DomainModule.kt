/*
 * Provides each interactor as a singleton wrapping exactly one repository from DataModule. Every
 * interactor exposed by RootComponent comes from here.
 */
package org.nordatra.geo.consumer.api.di.root.module

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.nordatra.geo.consumer.data.repository.LocationsRepository
import org.nordatra.geo.consumer.data.repository.RealtimeRepository
import org.nordatra.geo.consumer.data.repository.UserStateRepository
import org.nordatra.geo.consumer.domain.LocationsInteractor
import org.nordatra.geo.consumer.domain.RealtimeInteractor
import org.nordatra.geo.consumer.domain.UserStateInteractor

@Module
class DomainModule {

    @Provides
    @Singleton
    fun provideRealtimeInteractor(realtimeRepository: RealtimeRepository) = RealtimeInteractor(realtimeRepository)

    /**
     * Despite the name, the return type is UserStateInteractor, and that type is what Dagger
     * binds.
     */
    @Provides
    @Singleton
    fun providePlaceInteractor(userStateRepository: UserStateRepository) = UserStateInteractor(userStateRepository)

    @Provides
    @Singleton
    fun provideLocationsInteractor(locationsRepository: LocationsRepository) = LocationsInteractor(locationsRepository)

}
