package org.nordatra.locationwidget.presentation

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.nordatra.app.stopTestKoin
import org.koin.dsl.module
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.navigation.LauncherIntentProvider
import org.nordatra.app.newarch.screen.settings.fake
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.locationwidget.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BuildConfigProvider
import unnamed.BuildConfigProviderImpl
import unnamed.DeeplinkCarrier
import unnamed.LocationWidgetModule
import unnamed.LocationWidgetState
import unnamed.PaywallListener
import unnamed.WidgetStore

@RunWith(RobolectricTestRunner::class)
class LocationWidgetTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var confirms = 0

    @Before
    fun setUp() {
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        stopKoin()
        startKoin {
            androidContext(context)
            modules(LocationWidgetModule.createModule(), module {
                single<AnalyticsTracker> { object : AnalyticsTracker { override fun track(event: org.nordatra.analytics.domain.model.AnalyticsEvent, analyticsSystems: List<org.nordatra.analytics.domain.model.AnalyticsSystem>) {}
                    override fun trackSync(event: org.nordatra.analytics.domain.model.AnalyticsEvent) = true } }
                single<BillingInteractor> {
                    fake { name, _ -> if (name == "hasPendingPurchase") false else BillingInformation() }
                }
                single<BuildConfigProvider> { BuildConfigProviderImpl() }
                single<LauncherIntentProvider> { object : LauncherIntentProvider { override fun getIntent() = Intent(Intent.ACTION_MAIN) } }
                single { DeeplinkCarrier() }
                single<PaywallListener> { object : PaywallListener { override fun onDismiss() {}; override fun onConfirm() { confirms++ } } }
            })
        }
    }

    @After
    fun tearDown() = stopTestKoin()

    private fun placeWidget(): Int {
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val id = manager.createWidget(LocationWidget::class.java, R.layout.location_widget_layout_generic_grid)
        LocationWidget().onReceive(context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        return id
    }

    @Test
    fun placedWidgetAsksForAnUpdateUntilAStateArrives() {
        val id = placeWidget()
        assertTrue(confirms > 0)
        assertTrue(WidgetStore(context.getSharedPreferences("location_widget", 0)).getWidgetIds().contains(id))

        val before = confirms
        LocationWidget().onReceive(context, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra("LOCATION_WIDGET_STATE", LocationWidgetState("Anna is at school", null, null)))
        assertEquals(before, confirms)
    }

    @Test
    fun secondOpenWithinTenSecondsIsIgnored() {
        placeWidget()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        LocationWidget().onReceive(context, Intent("ACTION_OPEN_MAIN"))
        assertEquals("geo_widget", app.nextStartedActivity.getStringExtra("ar"))
        LocationWidget().onReceive(context, Intent("ACTION_OPEN_MAIN"))
        assertNull(app.nextStartedActivity)
    }
}
