/*
 * Declares the Koin singletons that make up analytics and wires them into a chain. A Room database
 * supplies the event DAO, and an API adapter is built with its base URL taken from UrlsProvider.
 * The repository combines these with the app uid, the session number, a Gson instance and a fixed
 * string. The tracker, and in turn SplashAnalytics, are built on that repository. Each single is
 * created once, on its first resolution.
 */
package org.nordatra.app.newarch.koin

import androidx.room.Room
import com.google.gson.GsonBuilder
import org.nordatra.analytics.data.bd.AnalyticsEventDatabase
import org.nordatra.analytics.data.AnalyticsRepository
import org.nordatra.analytics.data.AnalyticsRepositoryImpl
import org.nordatra.analytics.data.network.AnalyticsApi
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.AnalyticsTrackerImpl
import org.nordatra.analytics.domain.ScreenTracker
import org.nordatra.analytics.domain.TrackableScreen
import org.nordatra.app.App
import org.nordatra.app.analytics.Analytics
import org.nordatra.app.server_analytics.SplashAnalytics
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import unnamed.AnalyticsEventSource
import org.koin.dsl.module

object AnalyticsModule {

    fun createModule(): Module = module {
        // The events waiting to be sent, in their database.
        single<AnalyticsEventSource> {
            // If the schema version changes without a migration, the stored events are dropped
            // rather than the build failing.
            Room.databaseBuilder(androidContext(), AnalyticsEventDatabase::class.java, "analytics_events_db")
                .fallbackToDestructiveMigration()
                .build()
                .analyticsEventDao
        }
        single<AnalyticsApi> {
            // The URL is passed as a lambda, so UrlsProvider is asked whenever the adapter invokes
            // it.
            get<FmkApiAdapterFactory>().createAdapter(AnalyticsApi::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        single<AnalyticsRepository> {
            // App.getUid() and App.sessionNumber are read only once, when the singleton is first
            // built, so later changes never reach this repository.
            AnalyticsRepositoryImpl(
                get(),
                App.getUid(),
                GsonBuilder().create(),
                App.sessionNumber.toString(),
                "2005917",
                get(),
            )
        }
        single<AnalyticsTracker> {
            AnalyticsTrackerImpl(
                repository = get(),
            )
        }
        single {
            SplashAnalytics(
                tracker = get(),
            )
        }
        single<ScreenTracker> {
            // Resumed screens go to the static Analytics entry point, not to the AnalyticsTracker
            // declared above.
            object : ScreenTracker {
                override fun trackResumed(screen: TrackableScreen) {
                    Analytics.trackScreenResumed(screen)
                }
            }
        }
    }
}
