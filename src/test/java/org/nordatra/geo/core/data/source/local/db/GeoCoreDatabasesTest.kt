package org.nordatra.geo.core.data.source.local.db

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.stopTestKoin
import org.nordatra.geo.core.data.source.local.model.monitoring.ActivityEventEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.LocationEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.ProviderExceptionEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.SessionEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.SleepEventEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.MagneticEntity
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
}
