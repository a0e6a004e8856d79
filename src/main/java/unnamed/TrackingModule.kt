/*
 * Declares the Koin bindings for tracking: singletons for TrackingManager, AppsFlyerTracker and
 * MarketingParametersStorage, plus factories that resolve a new TrackingMapper and the
 * AppsFlyerLib.getInstance() result on each request.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.appsflyer.AppsFlyerLib
import org.koin.core.module.Module
import org.koin.dsl.module

object TrackingModule {

    fun createModule():Module = module {
        factory<AppsFlyerLib> { AppsFlyerLib.getInstance() }
        // Context and SharedPreferences are not declared in this module and must be resolvable
        // from the container.
        single<TrackingManager> { TrackingManagerImpl(context = get<Context>(),
            prefs = get<SharedPreferences>(),
            mapper = get<TrackingMapper>(),
            marketingParameters = get<MarketingParametersStorage>())  }
        single<AppsFlyerTracker> { AppsFlyerTrackerImpl(
            appsFlyerLib = get<AppsFlyerLib>(),
            mapper = get<TrackingMapper>(),
            context = get<Context>()
        ) }
        factory { TrackingMapper() }
        single { MarketingParametersStorage(prefs = get<SharedPreferences>()) }
    }
}
