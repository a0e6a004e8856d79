package unnamed

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The home-screen location widget's definitions: its store, click throttle, deeplink carrier and
 * analytics.
 */
object LocationWidgetModule {
    fun createModule(): Module = module {
        single { WidgetStore(androidContext().getSharedPreferences("location_widget", Context.MODE_PRIVATE)) }
        single { ClickThrottler(androidContext().getSharedPreferences("location_widget_clicks", Context.MODE_PRIVATE)) }
        single { DeeplinkCarrier() }
        single { SubscriptionAnalytics(get(), get()) }
    }
}
