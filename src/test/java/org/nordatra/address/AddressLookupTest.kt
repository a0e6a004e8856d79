package org.nordatra.address

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.address.data.source.local.AddressDatabase
import org.nordatra.app.App
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.routes.AddressResolver
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.GeoPoint

/** A point's address as the screens resolve it through App's graph: the formatter's answer, then the stored one. */
@RunWith(RobolectricTestRunner::class)
class AddressLookupTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }

    init {
        stopTestKoin()
        (RuntimeEnvironment.getApplication() as App).initialize()
    }

    private val resolver = KoinJavaComponent.get<AddressResolver>(AddressResolver::class.java)

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    @Test
    fun anAddressIsAskedOnceThenStoredAndAFailureIsCounted() = runBlocking(Dispatchers.IO) {
        assertEquals("55.75000 N, 37.61000 E", resolver.resolveSync(GeoPoint(55.75, 37.61)).address)
        server.close()
        // The stored answer serves the same point while the server is gone.
        assertEquals("55.75000 N, 37.61000 E", resolver.resolveSync(GeoPoint(55.75, 37.61)).address)

        assertTrue(runCatching { resolver.resolveSync(GeoPoint(-33.9, 18.4)) }.isFailure)
        val database = KoinJavaComponent.get<AddressDatabase>(AddressDatabase::class.java)
        assertEquals(listOf(0, -1), database.analyticsDao.getOther("").map { it.code })
    }
}
