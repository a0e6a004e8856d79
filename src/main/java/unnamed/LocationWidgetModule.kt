package unnamed

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The home-screen location widget's definitions: its store, click throttle, analytics, update
 * scheduler and the use case that builds its state (the deeplink carrier is the data module's).
 * WidgetsModule, which App starts, includes it.
 */
object LocationWidgetModule {
    fun createModule(): Module = module {
        single { WidgetStore(androidContext().getSharedPreferences("location_widget", Context.MODE_PRIVATE)) }
        single { ClickThrottler(androidContext().getSharedPreferences("location_widget_clicks", Context.MODE_PRIVATE)) }
        single { SubscriptionAnalytics(get(), get()) }
        // The widget's updates: the scheduler runs UpdateWorker, which asks the use case.
        single<PaywallListener> { WidgetUpdateScheduler(androidContext()) }
        single { LocationUseCase(androidContext(), get(), get()) }
        // The instructions on adding the widget, shown over the screen the parent is on.
        single { InstructionsStarter(get()) }
    }
}
