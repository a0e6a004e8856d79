package org.nordatra.geo.network.api.di.root.module

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import org.nordatra.geo.network.data.repository.TrueDateRepository
import org.nordatra.geo.network.data.source.remote.UrlProvider

import unnamed.SyncTimeCorrector

/** The geo network library's root bindings: the app's URL provider and the server's time. */
@Module
class NetworkModule(private val urlProvider: UrlProvider) {

    @Provides
    @Singleton
    fun provideUrlProvider(): UrlProvider = urlProvider

    @Provides
    @Singleton
    fun provideTrueDateRepository(context: Context): TrueDateRepository =
        TrueDateRepository(SyncTimeCorrector(context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)))

    companion object {
        private const val PREFERENCE_NAME = "GeoNetworkPreferences"
    }
}
