package unnamed

import com.google.gson.JsonObject
import java.lang.reflect.Proxy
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
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.RobolectricTestRunner

/**
 * When the geo rating popup is due for a child (the rule GeoRatingRouter's popup rests on), on App's graph against
 * the backend stand-in: on the reminder days counted from the child's registration (1, 3, 10, 14, 30, then every
 * 30th), once a day; a child between two reminder days waits for the next one.
 */
@RunWith(RobolectricTestRunner::class)
class GeoRatingInteractorTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        val token = TodoRepositoryTest.signIn(server)
        child(token, "12", registeredDaysAgo = 3)
        child(token, "13", registeredDaysAgo = 5)
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
    }

    private fun child(token: String, childId: String, registeredDaysAgo: Long) {
        val registered = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(registeredDaysAgo) - TimeUnit.HOURS.toMillis(1)
        server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", childId)
            addProperty("name", "Mia")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
            add("settings", JsonObject().apply {
                add("registrationTime", JsonObject().apply { addProperty("value", registered.toString()) })
            })
        }
    }

    /** The magic block's stage, not in the build yet: no stage is being shown. */
    private val magicBlock = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MagicBlockStageInteractorApi::class.java)) { _, method, _ ->
        check(method.name == "isStageShown") { "unexpected call ${method.name}" }
        false
    } as MagicBlockStageInteractorApi

    private val interactor = GeoRatingInteractorImpl(
        KoinJavaComponent.get(GeoShowPreferences::class.java),
        KoinJavaComponent.get(ChildrenInteractor::class.java),
        KoinJavaComponent.get(StopPlaceProvider::class.java),
        magicBlock,
    )

    @Test
    fun thePopupIsDueOnAReminderDayOnceADay() = runBlocking {
        val answers = mutableListOf<Boolean>()
        // Three days after registration: the third day's reminder.
        assertTrue(interactor.waitForChildShown("12") { answers += it })
        interactor.markGeoPopupShown("12")
        assertTrue(interactor.isVisible())
        // Shown today: not again the same day.
        assertFalse(interactor.waitForChildShown("12") { answers += it })
        // Five days after registration: the next reminder is the tenth day.
        assertFalse(interactor.waitForChildShown("13") { answers += it })
        assertEquals(listOf(false, false), answers)
        assertEquals(ReminderDay.TEN_DAY, KoinJavaComponent.get<GeoShowPreferences>(GeoShowPreferences::class.java).getGeoShowingDay("13"))
    }
}
