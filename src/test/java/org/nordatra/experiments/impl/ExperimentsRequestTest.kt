package org.nordatra.experiments.impl

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.experiments.Experiments
import org.robolectric.RobolectricTestRunner

/**
 * The experiments' request from App's graph, against the backend stand-in, carries the app's own values: the
 * price group, the subscription's state (the stand-in's billing answers unpaid), the licence, the device uid
 * and the API params (the signed-in user's token).
 */
@RunWith(RobolectricTestRunner::class)
class ExperimentsRequestTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun theRequestCarriesTheAppsValues() {
        val token = TodoRepositoryTest.signIn(backend.server)
        KoinJavaComponent.get<Experiments>(Experiments::class.java).onTriggerSync()

        val body = JsonParser.parseString(backend.server.featuresRequest).asJsonObject
        assertEquals(PriceGroupManager.getPriceGroup().toInt(), body["price_group"].asInt)
        assertEquals(0, body["active_subscription"].asInt)
        assertEquals(0, body["license_accept"].asInt)
        assertEquals(App.getUid(), body["device_uid"].asString)
        assertEquals(token, body["u"].asString)
        assertEquals("android", body["device_type"].asString)
    }
}
