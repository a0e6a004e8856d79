package unnamed

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.stopTestKoin
import org.nordatra.auth.ParentUser
import org.nordatra.family.parent.Child
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/**
 * The hard paywall after the trial's days (the parent screen's Toggleable3): on only in the
 * new_day8 and new_day3 groups with an Android child, active for an unpaid parent seven days (new_day3:
 * two) after the registration.
 */
@RunWith(RobolectricTestRunner::class)
class TrialOffersTest {

    private var group: String? = null
    private val offers = object : OffersProvider {
        override fun getGroup(experimentId: String): String? = group
        override fun getConfig(experimentId: String): String? = null
        override fun isExperimentEnabled(experimentId: String) = group != null
        override fun isExperimentActive(experimentId: String) = group != null
    }

    private var androidChild = true
    private val children = object : ChildSettingsGate {
        override fun isEnabled() = androidChild
        override fun isVisible() = false
        override fun isSupported() = androidChild
        override fun isParentVerified() = false
        override fun isAgeInRange(lowerAge: Int, upperAge: Int) = false
        override fun isChildOwned(child: Child) = false
        override fun isLicensed() = false
        override fun isActive() = androidChild
        override fun isPremium() = false
        override fun forEachMatching(filter: (AgeRangeChecker) -> Boolean, action: () -> Unit) = Unit
        override fun isUnlocked() = false
    }

    private val registeredAt = 1_700_000_000_000L
    private var now = registeredAt
    private val clock = object : TimeMillisProvider {
        override fun getTimeMills() = now
        override suspend fun getTimeMills(maxWaitingTimeMills: Long) = now
    }

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theHardPaywallComesAfterTheTrialsDaysInItsGroups() {
        val parent = ParentUser().apply { registrationTimeMillis = registeredAt }
        val users = object : UserProvider {
            override fun get() = parent
            override fun userFlow() = kotlinx.coroutines.flow.flowOf<org.nordatra.auth.User?>(parent)
        }
        val trial = TrialOffers(offers, users, children, clock, GlobalContext.get().get())

        // Outside its groups: off, whatever the days.
        now = registeredAt + TimeUnit.DAYS.toMillis(30)
        group = "old"
        assertFalse(trial.isEnabled)
        assertFalse(trial.isActive)

        group = "new_day3"
        now = registeredAt + TimeUnit.HOURS.toMillis(47)
        assertTrue(trial.isEnabled)
        assertFalse(trial.isActive)
        now = registeredAt + TimeUnit.DAYS.toMillis(2)
        assertTrue(trial.isActive)

        group = "new_day8"
        assertFalse(trial.isActive)
        now = registeredAt + TimeUnit.DAYS.toMillis(7)
        assertTrue(trial.isActive)

        // Only with an Android child.
        androidChild = false
        assertFalse(trial.isEnabled)
        assertFalse(trial.isActive)
    }
}
