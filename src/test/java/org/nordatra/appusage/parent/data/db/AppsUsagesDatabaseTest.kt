package org.nordatra.appusage.parent.data.db

import androidx.room.Room
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.appusage.parent.data.appsusage.storage.AppWithUsageEntity
import org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodEntity
import org.nordatra.appusage.parent.data.categories.storage.CategoryEntity
import org.nordatra.appusage.parent.data.periods.storage.PeriodEntity
import org.nordatra.appusage.parent.data.places.PlaceUsageEntity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppsUsagesDatabaseTest {
    // The program builds this database nowhere; an in-memory one runs the same Room code.
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppsUsagesDatabase::class.java).build()

    @After
    fun close() = db.close()

    private fun app(id: Long, period: Int = 7) =
        AppWithUsageEntity(id, "store$id", "icon", "app$id", 1, false, 10, 0.5f, "installed", period, "c", ageRate = null, ageColor = "red")

    @Test
    fun appsReplacedPerChildPeriodAndExclusionMoved() = runBlocking {
        val dao = db.getAppsUsagesDao()
        dao.set(listOf(app(1), app(2), app(1, period = 30)))
        dao.update("c", 7, listOf(app(2).copy(usedMinutes = 99), app(3)))
        assertEquals(listOf(2L to 99, 3L to 10), dao.get("c", 7).map { it.id to it.usedMinutes }.sortedBy { it.first })
        assertEquals(listOf(app(1, period = 30)), dao.get("c", 30))

        dao.setExcluded("c", setOf(1, 3))
        dao.setExcluded("c", setOf(2))
        assertEquals(listOf(2L), dao.getExcluded("c").map { it.id })
        dao.updateBlocked(3, "c", true)
        assertEquals(listOf(true), dao.get(3, "c").map { it.isBlocked })
    }

    @Test
    fun placesOrderedByUsagePeriodsAndPreviousPeriodReplaced() = runBlocking {
        val places = db.getPlaceUsageDao()
        places.set(listOf(PlaceUsageEntity(1, "home", 5, "c", 7), PlaceUsageEntity(2, "school", 50, "c", 7)))
        places.update("c", 7, listOf(PlaceUsageEntity(3, "park", 20, "c", 7), PlaceUsageEntity(2, "school", 60, "c", 7)))
        assertEquals(listOf("school", "park"), places.observe("c", 7).first().map { it.placeName })

        val periods = db.getPeriodsDao()
        periods.set(listOf(PeriodEntity(true, "week", 7, "c"), PeriodEntity(true, "day", 1, "c")))
        periods.update("c", listOf(PeriodEntity(false, "month", 30, "c")))
        assertEquals(listOf(PeriodEntity(false, "month", 30, "c")), periods.get("c"))

        val previous = db.getPreviousPeriodDao()
        previous.update("c", 7, PreviousPeriodEntity("c", 7, 40))
        previous.update("c", 7, PreviousPeriodEntity("c", 7, null))
        assertEquals(PreviousPeriodEntity("c", 7, null), previous.get("c", 7))
        assertEquals(null, previous.get("c", 30))
    }

    @Test
    fun categoryListWithARepeatedIdKeepsTheFirst() = runBlocking {
        val dao = db.getCategoryDao()
        dao.set(listOf(CategoryEntity(1, "Games", "c", "red"), CategoryEntity(1, "Video", "c", "blue")))
        assertEquals(listOf("Games"), dao.get("c").map { it.name })
    }
}
