package org.nordatra.geo.consumer.api.di.root.module

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * The application context and the app's version code, which GeoConsumer.init hands to the graph.
 */
@Module
class ContextModule(private val context: Context, private val appVersion: Int) {

    @Provides
    @Singleton
    fun provideContext(): Context = context.applicationContext

    @Provides
    @Singleton
    fun provideAppVersion(): Int = appVersion
}
