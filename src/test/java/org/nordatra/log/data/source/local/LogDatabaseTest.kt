package org.nordatra.log.data.source.local

import androidx.room.Room
import androidx.room.RoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogDatabaseTest {
    // Built as LogTree builds it, under another name (the app's own log tree writes to "logs_db" meanwhile);
    // main-thread queries only for the test.
    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), LogDatabase::class.java, "logs_db_test")
        .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
        .fallbackToDestructiveMigration()
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    private fun log(date: Long, tag: String?) = LogEntity(index = 1, dateAsLong = date, priority = 3, processName = "p", tag = tag, message = "m")

    @Test
    fun logsStoredReadBackAndPrunedByDateAndTag() {
        val dao = db.logDao()
        dao.addAll(listOf(log(1000, "a"), log(2000, null), log(3000, "b"), log(4000, "a")))
        assertEquals(listOf(1L, 2L, 3L, 4L), dao.selectAll().map { it.id })
        assertEquals(log(2000, null).copy(id = 2), dao.selectAll()[1])

        dao.deleteBefore(2000) // the cutoff itself stays
        dao.deleteTags(listOf("a", "b"))
        assertEquals(listOf(2000L), dao.selectAll().map { it.dateAsLong })
    }

    @Test
    fun tagStatsReplacedPerHourAndTagAndPruned() {
        val dao = db.tagsStatDao()
        val hour = 3_600_000L
        dao.save(listOf(TagStatEntity(0, "a", 1, 5), TagStatEntity(0, "b", 1, 5), TagStatEntity(hour, "a", 1, 1)))
        dao.save(listOf(TagStatEntity(0, "a", 3, 9)))
        assertEquals(listOf(3 to 9L), dao.get(0, listOf("a", "c")).map { it.logsCount to it.symbolsCount })

        dao.deleteBefore(hour)
        assertEquals(listOf(hour), dao.getAll().map { it.dateAsLong })
        dao.deleteTags(listOf("a"))
        assertEquals(0, dao.getAll().size)
    }
}
