package org.nordatra.app.classes

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.api.ApiException
import org.nordatra.app.api.ApiExceptionType
import org.nordatra.app.classes.billing_information.extensions.MonthToAnnualMigrationInfo
import org.nordatra.app.classes.billing_information.extensions.getMonthToAnnualMigrationInfo
import org.nordatra.app.events.data.EventStorageManager
import org.nordatra.app.events.data.model.EventInfo
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.app.views.map.utils.managers.map_provider.MapProvider
import org.nordatra.app.views.map.utils.managers.map_provider.MapProvider.Companion.saveToApp
import org.nordatra.app.views.map.utils.managers.map_provider.MapProviderLoader
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType
import org.nordatra.network.APIResult
import org.nordatra.utils.Threads
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Rules of the shared pieces that the screens rest on: the month-to-year offer, the API errors and
 * the map the user chose.
 */
@RunWith(RobolectricTestRunner::class)
class SharedPiecesTest {

    @Before
    fun startApp() {
        restartApp()
    }

    @After
    fun stop() = stopTestKoin()

    @Test
    fun yearOfferClosedStaysHiddenOnlyUntilTheNextPayment() {
        val monthly = BillingInformation(
            paidTill = 1_700_000_000_000,
            billingType = BillingInformationBillingType.GOOGLE_PLAY,
            productType = BillingInformationProductType.SUBSCRIPTION,
            period = BillingInformationPeriod.MONTH,
        )
        assertNotNull(monthly.getMonthToAnnualMigrationInfo())
        assertNull(monthly.copy(period = BillingInformationPeriod.YEAR).getMonthToAnnualMigrationInfo())

        MonthToAnnualMigrationInfo.cancel(monthly)
        assertNull(monthly.getMonthToAnnualMigrationInfo())
        // The next monthly renewal moves paidTill, and the offer shows again.
        assertNotNull(monthly.copy(paidTill = monthly.paidTill + 30L * 24 * 3600 * 1000).getMonthToAnnualMigrationInfo())
    }

    @Test
    fun serverErrorKeepsItsCodeAndTellsTheCommonError() {
        val unknown = ApiException(APIResult<Any>().apply { code = 500; exception = IllegalStateException("boom") })
        assertEquals(ApiExceptionType.UNKNOWN, unknown.type)
        assertEquals(500, unknown.code)
        assertEquals("boom", unknown.cause?.message)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_error_common), unknown.message)

        val network = ApiException(APIResult<Any>().apply { code = ApiExceptionType.NETWORK.code })
        assertEquals(ApiExceptionType.NETWORK, network.type)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_error_network), network.message)
    }

    @Test
    fun chosenMapLoadsBackButOpenStreetMapOnlyWhileTheRemoteSettingAllowsIt() {
        val preferences = KoinJavaComponent.get<Preferences>(Preferences::class.java)
        // Nothing chosen yet: the app's default map.
        assertEquals(MapProvider.GOOGLE, MapProviderLoader().fromApp())

        MapProvider.TWOGIS_MAP.saveToApp(preferences)
        assertEquals(MapProvider.TWOGIS_MAP, MapProviderLoader().fromApp())

        // The remote defaults leave map_osm_enable off, so a stored OSM choice falls back to the default.
        MapProvider.OPEN_STREET_MAP.saveToApp(preferences)
        assertEquals(MapProvider.GOOGLE, MapProviderLoader().fromApp())

        preferences.setMapUsingType("MAP_UNKNOWN")
        assertEquals(MapProvider.GOOGLE, MapProviderLoader().fromApp())
    }

    /**
     * A child's events stored on the phone: a page that repeats an event keeps the stored copy, an event is
     * removed by its id, and with no child nothing is stored.
     */
    @Test
    fun eventsStoreKeepsEachEventOnceAndRemovesById() {
        fun event(id: String, name: String) =
            EventInfo.fromJson(JSONObject().put("id", id).put("blockType", 1).put("name", name).put("ts", "2024-01-01T10:00:00Z"))!!
        val flush = { Threads.getSingleExecutor().submit {}.get(5, TimeUnit.SECONDS) }

        EventStorageManager.save("c1", listOf(event("e1", "first"), event("e2", "second")))
        flush()
        EventStorageManager.save("c1", listOf(event("e2", "changed"), event("e3", "third")))
        flush()
        val stored = EventStorageManager.getAll("c1")
        assertEquals(listOf("e1", "e2", "e3"), stored.map { it.id })
        assertEquals("second", stored[1].name)

        EventStorageManager.remove(stored[0], "c1")
        flush()
        assertEquals(listOf("e2", "e3"), EventStorageManager.getAll("c1").map { it.id })

        EventStorageManager.save(null, listOf(event("e4", "lost")))
        flush()
        assertEquals(0, EventStorageManager.getAll(null).size)
        EventStorageManager.clear("c1")
        assertEquals(false, EventStorageManager.hasEvents("c1"))
    }
}
