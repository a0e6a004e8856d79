package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.support.protectionlevel.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The protection level's screen state from App's graph (ProtectionLevelMapper over ChildActions): a new Android
 * child has only its profile done, the minimum level, drawn red at 30 %, with each function it lacks offered at
 * its share; once listening is done it shows among the enabled functions, at the low level, orange.
 */
@RunWith(RobolectricTestRunner::class)
class ProtectionLevelMapperTest {

    private fun LauncherStart.until(done: () -> Boolean) {
        repeat(200) { if (!done()) runFor(100) }
    }

    @Test
    fun aNewChildsScreenShowsTheMinimumLevelAndTheFunctionsItLacks() {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("61", "Mila", "android"))
            val koin = GlobalContext.get()
            koin.get<ChildRepository2>().setActiveChild("61")
            val levels = koin.get<ChildActions>()
            val level = levels.getChildLocation("61")
            start.until { level.value?.enabledFunctions?.isNotEmpty() == true }

            val mapper = koin.get<ProtectionLevelMapper>()
            val billing = koin.get<BillingInteractor>().getFilteredBillingInformation()
            val screen = mapper.createScreenState(level.value!!, billing)
            val res = RuntimeEnvironment.getApplication().resources

            assertEquals("Mila", screen.protectionLevelViewState.childName)
            assertEquals(0.3f, screen.protectionLevelViewState.percentage)
            assertEquals(ProtectionLevelViewState.LevelColor.RED, screen.protectionLevelViewState.levelColor)
            assertEquals(res.getString(R.string.protection_level_title_min), screen.protectionLevelViewState.levelLabel)
            // Unpaid: no care badge.
            assertEquals(null, screen.protectionLevelViewState.badgeRes)
            assertEquals(
                listOf(res.getString(R.string.protection_level_main_profile_title_enabled)),
                screen.enabledFunctions.map { it.title }
            )
            assertEquals(7, screen.disabledFunctions.size)
            assertEquals(res.getString(R.string.protection_level_main_sound_title_disabled), screen.disabledFunctions[0].title)
            assertEquals(listOf(10), screen.disabledFunctions.map { it.percents }.distinct())
            // No disabled function touched yet: the first card is animated.
            assertEquals(true, screen.shouldAnimateFirstCard)

            // Listening done: 40 %, the low level, drawn orange.
            levels.pauseTracking("61")
            start.until { level.value!!.percent == 40 }
            val after = mapper.createScreenState(level.value!!, billing)
            assertEquals(0.4f, after.protectionLevelViewState.percentage)
            assertEquals(ProtectionLevelViewState.LevelColor.ORANGE, after.protectionLevelViewState.levelColor)
            assertEquals(
                listOf(
                    res.getString(R.string.protection_level_main_profile_title_enabled),
                    res.getString(R.string.protection_level_main_sound_title_enabled)
                ),
                after.enabledFunctions.map { it.title }
            )
            assertEquals(6, after.disabledFunctions.size)
        }
    }
}
