package unnamed

import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.robolectric.RobolectricTestRunner

/**
 * When the geo rating popup is due for a child (the rule GeoRatingRouter's popup rests on: the map's
 * ChildVisibilityTracker), on App's graph against the backend stand-in: on the reminder days counted from the
 * child's registration (1, 3, 10, 14, 30, then every 30th), once a day; a child between two reminder days waits for
 * the next one; and not while a stage of the magic block shows, whose stages the backend walks the child through.
 */
@RunWith(RobolectricTestRunner::class)
class GeoRatingInteractorTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        TodoRepositoryTest.signIn(
            server, child("12", registeredDaysAgo = 3), child("13", registeredDaysAgo = 5), child("14", registeredDaysAgo = 10),
            selected = "12",
        )
    }

    private fun child(childId: String, registeredDaysAgo: Long): JsonObject {
        val registered = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(registeredDaysAgo) - TimeUnit.HOURS.toMillis(1)
        return TodoRepositoryTest.approvedChild(childId, "Mia", "android") {
            add("settings", JsonObject().apply {
                add("registrationTime", JsonObject().apply { addProperty("value", registered.toString()) })
            })
        }
    }

    private val tracker = KoinJavaComponent.get<ChildVisibilityTracker>(ChildVisibilityTracker::class.java)
    private val magicBlock = KoinJavaComponent.get<MagicBlockStageInteractorApi>(MagicBlockStageInteractorApi::class.java)
    private val days = KoinJavaComponent.get<GeoShowPreferences>(GeoShowPreferences::class.java)

    @Test
    fun thePopupIsDueOnAReminderDayOnceADayAndNotOverTheMagicBlock() = runBlocking {
        val answers = mutableListOf<Boolean>()
        // Three days after registration: the third day's reminder.
        assertTrue(tracker.waitForChildShown("12") { answers += it })
        (tracker as GeoRatingInteractorImpl).markGeoPopupShown("12")
        assertTrue(tracker.isVisible())
        // Shown today: not again the same day.
        assertFalse(tracker.waitForChildShown("12") { answers += it })
        // Five days after registration: the next reminder is the tenth day.
        assertFalse(tracker.waitForChildShown("13") { answers += it })
        assertEquals(listOf(false, false), answers)
        assertEquals(ReminderDay.TEN_DAY, days.getGeoShowingDay("13"))

        // The magic block offers the child its first stage; once it is seen, the next one shows.
        magicBlock.fetchMagicBlockData("12")
        assertEquals(FeedStage.INTRO, magicBlock.getStage())
        assertTrue(magicBlock.isMagicBlockVisible())
        magicBlock.setMagicBlockShowed()
        assertEquals(FeedStage.ROUTE, magicBlock.getStage())
        assertTrue(magicBlock.isStageShown())
        // Ten days after registration the popup would be due, but a magic block stage shows.
        assertFalse(tracker.waitForChildShown("14") { answers += it })
        assertEquals(ReminderDay.FIRST_DAY, days.getGeoShowingDay("14"))
    }
}
