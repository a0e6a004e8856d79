package org.nordatra.address.data.source.local

import androidx.room.Room
import androidx.room.RoomDatabase
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.address.data.source.local.entity.AddressAnalyticsEntity
import org.nordatra.address.data.source.local.entity.AddressEntity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AddressDatabaseTest {
    // Built as AddressModule builds it (no main-thread queries): blocking DAO calls run on a worker.
    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AddressDatabase::class.java, "address_db")
        .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
        .fallbackToDestructiveMigration()
        .build()
    private val worker = Executors.newSingleThreadExecutor()

    private fun <T> io(block: () -> T): T = worker.submit(block).get()

    @After
    fun close() {
        db.close()
        worker.shutdown()
    }

    @Test
    fun addressFoundByExactCoordinatesOnly() = runBlocking {
        db.addressDao.add(AddressEntity(latitude = 1.5, longitude = 2.5, address = "Main st", time = 7))
        assertEquals(AddressEntity(1, 1.5, 2.5, "Main st", 7), db.addressDao.get(1.5, 2.5))
        assertNull(db.addressDao.get(1.5, 2.50001))
    }

    @Test
    fun analyticsOfOtherDatesReadAndDeleted() {
        val dao = db.analyticsDao
        io { listOf("d1", "d2", "d1").forEach { dao.add(AddressAnalyticsEntity(date = it, code = 3, description = null, latitude = 1.0, longitude = 2.0)) } }
        val other = io { dao.getOther("d2") }
        assertEquals(listOf(1L to "d1", 3L to "d1"), other.map { it.id to it.date })

        io { dao.delete(other) }
        assertEquals(listOf(2L), io { dao.getOther("x") }.map { it.id })
    }
}
