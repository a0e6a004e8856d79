package unnamed

import android.content.SharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.robolectric.RobolectricTestRunner
import unnamed.ProtectionFunction.*

/**
 * A child's protection level from App's graph (ChildActions over its data provider): the base of the child profile
 * plus each function done that the child's platform lists; a purchase-bound function is not stored without the
 * purchase, and emergency contacts, once set up, count for every child.
 */
@RunWith(RobolectricTestRunner::class)
class ProtectionLevelInteractorTest {

    private fun LauncherStart.until(done: () -> Boolean) {
        repeat(200) { if (!done()) runFor(100) }
    }

    @Test
    fun aChildsLevelCountsTheFunctionsDoneOnItsPlatform() {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(
                start.server, TodoRepositoryTest.approvedChild("51", "Child 51", "android"), TodoRepositoryTest.approvedChild("52", "Child 52", "ios"),
            )
            val koin = GlobalContext.get()
            val levels = koin.get<ChildActions>()

            // An Android phone that can listen around: nothing done yet, the base 30 only.
            val phone = levels.getChildLocation("51")
            start.until { phone.value!!.enabledFunctions.isNotEmpty() }
            assertEquals(listOf(CHILD_PROFILE), phone.value!!.enabledFunctions)
            assertEquals(
                listOf(SOUND_AROUND, PLACES, EMERGENCY_CONTACTS, PRECISE_LOCATION, TIME_IN_APPS, BLOCK_APPS, WHITELIST),
                phone.value!!.disabledFunctions
            )
            assertEquals(Priority.MIN, phone.value!!.type)

            // Listening done: 40. Time in apps without the app bought: nothing is stored.
            levels.pauseTracking("51")
            levels.deselectChild("51")
            start.until { phone.value!!.percent == 40 }
            assertEquals(listOf(CHILD_PROFILE, SOUND_AROUND), phone.value!!.enabledFunctions)
            // The flow is refreshed before the flags are written: wait for the write.
            val flags = { koin.get<SharedPreferences>().getString("protection_level_flags", null).orEmpty() }
            start.until { flags().contains("\"isSoundDone\":true") }
            val stored = flags()
            assertFalse(stored.contains("isTimeInAppsDone"))

            // Emergency contacts set up: counted from then on, for each child.
            koin.get<EmergencyContactsDataSource>().initialize()
            levels.unmuteChild("51")
            start.until { phone.value!!.percent == 50 }
            assertEquals(Priority.LOW, phone.value!!.type)

            // An iPhone lists the chat, routes and blocked sites instead.
            val iphone = levels.getChildLocation("52")
            start.until { iphone.value!!.enabledFunctions.isNotEmpty() }
            assertEquals(listOf(CHILD_PROFILE, EMERGENCY_CONTACTS), iphone.value!!.enabledFunctions)
            assertEquals(listOf(CHAT, PLACES, PRECISE_LOCATION, ROUTES, BLOCK_APPS, BLOCK_SITES), iphone.value!!.disabledFunctions)
            assertEquals(40, iphone.value!!.percent)
        }
    }
}
