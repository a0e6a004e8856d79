package unnamed

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.appusage.parent.data.db.AppsUsagesDatabase
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppsUsagesStorageTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppsUsagesDatabase::class.java).build()
    private val categories = CategoriesStorage(db.getCategoryDao())
    private val storage = AppsUsagesStorage(db.getAppsUsagesDao(), db.getPreviousPeriodDao(), categories)
    private val week = object : Period { override val isEnabled = true; override val label = "week"; override val days = 7 }
    private val games = AppCategory(5, "Games", "red")

    @After
    fun close() = db.close()

    private fun usage(id: Long, category: AppCategory) = AppWithUsage(
        App(id, "s$id", "i", "app$id", category, 12, AgeRateColor.RED), false, 30, 0.5f, AppInstallStatus.New, false, true
    )

    @Test
    fun storedUsagesReadBackWithCategoriesAndAverage() = runBlocking {
        storage.set("c", week, AppsWithUsage(listOf(usage(1, games), usage(2, AppCategory(9, "Gone", "x"))), 40))
        assertNull("no categories stored yet", storage.get("c", week))

        categories.saveCategories("c", setOf(games))
        val read = storage.get("c", week)!!
        assertEquals(40, read.previousPeriodAverageTime)
        assertEquals(listOf(usage(1, games), usage(2, AppCategory.default())), read.apps.sortedBy { it.app.id })
    }
}
