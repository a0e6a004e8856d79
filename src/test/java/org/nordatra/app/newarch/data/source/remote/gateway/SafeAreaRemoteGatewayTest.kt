package org.nordatra.app.newarch.data.source.remote.gateway

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.data.source.remote.adapter.SafeAreaAdapter
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.AddressResolver
import org.nordatra.routes.data.model.AddressDto
import org.nordatra.urls.domain.UrlsProvider
import org.robolectric.RobolectricTestRunner

/** A parent's safe zones as the backend stand-in keeps them, through the adapter App's graph builds. */
@RunWith(RobolectricTestRunner::class)
class SafeAreaRemoteGatewayTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        TodoRepositoryTest.signIn(server)
    }

    private val gateway = SafeAreaRemoteGateway(
        object : AddressResolver {
            override fun resolveSync(location: MapLocation) = AddressDto("${location.latitude}, ${location.longitude}")
        },
        KoinJavaComponent.get<FmkApiAdapterFactory>(FmkApiAdapterFactory::class.java).createAdapter(
            SafeAreaAdapter::class.java,
            { KoinJavaComponent.get<UrlsProvider>(UrlsProvider::class.java).getApiUrl() },
        ),
        KoinJavaComponent.get(ApiErrorTextProvider::class.java),
    )

    @Test
    fun aZoneIsCreatedListedForItsChildRenamedAndDeleted() {
        assertTrue(gateway.createSafeArea("12", "Home", "Main st 1", 55.75, 37.61, 150, 1).blockingGet().data!!)
        assertTrue(gateway.createSafeArea("13", "School", "", 55.70, 37.50, 300, 2).blockingGet().success)

        val zone = gateway.getSafeAreas("12").blockingFirst().data!!.single()
        assertEquals(listOf("Home", "Main st 1", "home"), listOf(zone.name, zone.address, zone.iconCategory))
        assertEquals(150, zone.radius)
        assertFalse(zone.isNotify)

        assertTrue(gateway.updatePlace(zone.id, "Grandma", 200, 4).blockingGet().success)
        assertTrue(gateway.changeSafeAreaNotification(zone.id, zone.type, true, null).blockingGet().data!!)
        val renamed = gateway.getSafeAreas("12").blockingFirst().data!!.single()
        assertEquals(listOf("Grandma", "ancestors"), listOf(renamed.name, renamed.nameCategory))
        assertTrue(renamed.isNotify)

        assertTrue(gateway.deleteSafeArea(zone.id).blockingGet().data!!)
        assertTrue(gateway.getSafeAreas("12").blockingFirst().data!!.isEmpty())
        assertEquals(1, gateway.getSafeAreas("13").blockingFirst().data!!.size)
    }

    @Test
    fun aRefusedZoneOrAnUnknownIdGivesAnErrorText() {
        val refused = gateway.createSafeArea("12", "Home", "", 55.75, 37.61, 0, 1).blockingGet()
        assertFalse(refused.success)
        assertEquals(null, refused.data)

        val unknown = gateway.deleteSafeArea(99).blockingGet()
        assertFalse(unknown.success)
        assertTrue(gateway.getSafeAreas("12").blockingFirst().data!!.isEmpty())
    }
}
