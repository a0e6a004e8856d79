package org.nordatra.geo.core.data.source.local.db

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.stopTestKoin
import org.nordatra.geo.core.data.source.local.model.monitoring.ActivityEventEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.LocationEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.ProviderExceptionEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.SessionEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.SleepEventEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.FusedCoordinateEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.MagneticEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.WifiEntity
import org.nordatra.geo.core.data.source.local.model.observing.CoordinateEntity
import org.nordatra.geo.core.data.source.local.model.observing.PositionEntity
import org.nordatra.geo.core.data.source.local.model.observing.StateEntity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GeoCoreDatabasesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<androidx.room.RoomDatabase>()

    private fun <T : androidx.room.RoomDatabase> open(type: Class<T>, name: String?): T =
        (if (name == null) Room.inMemoryDatabaseBuilder(context, type) else Room.databaseBuilder(context, type, name))
            .build().also { opened += it }

    @After
    fun close() {
        opened.forEach { it.close() }
        stopTestKoin()
    }

    @Test
    fun magneticReadingsOfASessionComeBackInTheirOrder() = runBlocking {
        val dao = open(DatabaseMagnetic::class.java, null).getMagneticDao()
        dao.insert(MagneticEntity(indexInSession = 1, locationId = null, sessionId = 7, configurationId = 2, date = 20, x = 1.5f, y = -2f, z = 0.25f))
        dao.insert(MagneticEntity(indexInSession = 0, locationId = 4, sessionId = 7, configurationId = 2, date = 10, x = 3f, y = 4f, z = 5f))
        dao.insert(MagneticEntity(indexInSession = 0, locationId = null, sessionId = 8, configurationId = 2, date = 30, x = 0f, y = 0f, z = 0f))

        assertEquals(
            listOf(MagneticEntity(2, 0, 4, 7, 2, 10, 3f, 4f, 5f), MagneticEntity(1, 1, null, 7, 2, 20, 1.5f, -2f, 0.25f)),
            dao.getBySession(7),
        )
    }

    // A database file written once is opened again: Room checks its five tables against the layout it expects.
    @Test
    fun monitoringRecordsSurviveReopeningTheFile() = runBlocking {
        val first = open(DatabaseMonitoring::class.java, "monitoring.db")
        val session = first.getSessionDao().insert(SessionEntity(processId = 3, createDate = 100, triggerType = "Boot"))
        first.getLocationDao().insert(LocationEntity(indexInSession = 0, sessionId = session, date = 110, filterStatus = "Passed", sentDate = 120, sentResponse = 200))
        first.getProviderExceptionDao().insert(ProviderExceptionEntity(sessionId = session, date = 115, message = "timeout", provider = "gps"))
        first.getSleepEventDao().insert(SleepEventEntity(processId = 3, date = 90, confidence = 80, motion = 1, light = 2))
        first.getActivityEventDao().insert(ActivityEventEntity(processId = 3, date = 95, activitiesWithConfidences = "STILL:90"))
        first.close()

        val again = open(DatabaseMonitoring::class.java, "monitoring.db")
        assertEquals(listOf(SessionEntity(session, 3, 100, null, "Boot")), again.getSessionDao().getByProcess(3))
        assertEquals(listOf(LocationEntity(1, 0, session, 110, "Passed", 120, 200)), again.getLocationDao().getBySession(session))
        assertEquals("timeout", again.getProviderExceptionDao().getBySession(session).single().message)
        assertEquals(80, again.getSleepEventDao().getByProcess(3).single().confidence)
        assertEquals("STILL:90", again.getActivityEventDao().getByProcess(3).single().activitiesWithConfidences)
    }

    // Coordinates hang on their position: the foreign key that onOpen switches on refuses one whose position is unknown.
    @Test
    fun observedPositionsKeepTheirCoordinatesAndRefuseStrayOnes() = runBlocking {
        val db = open(DatabaseObserving::class.java, "observing.db")
        val position = PositionEntity("child-1", 500, 12, 1.5, 100, 20, 80, 2, 60000, 150.0, 90, 3)
        db.positionDao().insert(position)
        db.coordinateDao().insert(CoordinateEntity(externalId = "child-1", date = 20, latitude = 55.75, longitude = 37.61, source = 1))
        db.coordinateDao().insert(CoordinateEntity(externalId = "child-1", date = 10, latitude = 55.7, longitude = 37.6, source = 2))
        db.stateDao().insert(StateEntity("child-1", 500, 400, stayStopPlaceId = 9, isShowSpeed = true, isInactive = false, reRequestDelay = 30))

        assertEquals(listOf(position), db.positionDao().getByExternalId("child-1"))
        assertEquals(listOf(10L, 20L), db.coordinateDao().getByExternalId("child-1").map { it.date })
        assertEquals(9L, db.stateDao().getByExternalId("child-1").single().stayStopPlaceId)
        assertThrows(Exception::class.java) {
            runBlocking { db.coordinateDao().insert(CoordinateEntity(externalId = "nobody", date = 1, latitude = 0.0, longitude = 0.0, source = 1)) }
        }
        Unit
    }

    @Test
    fun providerReadingsOfASessionComeBackInTheirOrder() = runBlocking {
        val db = open(DatabaseProvider::class.java, null)
        db.getEventDao().insert(FusedCoordinateEntity(indexInSession = 1, sessionId = 4, configurationId = 1, date = 20, latitude = 55.0, longitude = 37.0, provider = "fused", time = 19, accuracy = 12.5, isMain = true))
        db.getEventDao().insert(FusedCoordinateEntity(indexInSession = 0, locationId = 2, sessionId = 4, configurationId = 1, date = 10, latitude = 54.0, longitude = 36.0, provider = "fused", time = 9, isMain = false))
        db.getCacheDao().insert(WifiEntity(indexInSession = 0, sessionId = 4, configurationId = 1, date = 10, ssid = "home", mac = "aa:bb", level = -40))

        val coordinates = db.getEventDao().getBySession(4)
        assertEquals(listOf(54.0 to false, 55.0 to true), coordinates.map { it.latitude to it.isMain })
        assertEquals(12.5, coordinates[1].accuracy)
        assertEquals(null, coordinates[1].locationId)
        assertEquals("home", db.getCacheDao().getBySession(4).single().ssid)
    }
}
