package org.nordatra.analytics.data.bd

import android.database.sqlite.SQLiteConstraintException
import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsEventDatabaseTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AnalyticsEventDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val dao = db.analyticsEventDao
    private val event = AnalyticsEventDpo("open", "7", true, 5, "1.0", "{}")

    @After
    fun close() = db.close()

    @Test
    fun eventsStoredReadBackAndRemovedById() {
        val other = event.copy(action = "close", isUnique = false, id = "2")
        dao.add(event)
        dao.add(other)
        assertEquals(listOf(event, other), dao.get())

        dao.remove(listOf(event.copy(action = "changed")))
        assertEquals(listOf(other), dao.get())
    }

    @Test(expected = SQLiteConstraintException::class)
    fun sameEventTwiceViolatesPrimaryKey() {
        dao.add(event)
        dao.add(event.copy())
    }
}
