package unnamed

import android.app.Application
import android.content.Context
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.nordatra.auth.ParentUser
import org.nordatra.backendstub.NtpStubServer
import org.nordatra.family.parent.Child
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.TimeUnit

/**
 * The hard paywall after the trial's days (the parent screen's Toggleable3): on only in the
 * new_day8 and new_day3 groups with an Android child, active for an unpaid parent seven days (new_day3:
 * two) after the registration, counted on the network's time (SntpTimeProvider over the SNTP client, synchronized
 * from App's start) once one is held, else on the device's clock.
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

    @Test
    fun theTrialCountsOnTheNetworksTimeOnceAppsStartSynchronizedItElseOnTheDevicesClock() {
        // Registered three days ago by the device's clock: eight by the network's.
        val parent = ParentUser().apply {
            registrationTimeMillis = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)
        }
        val users = object : UserProvider {
            override fun get() = parent
            override fun userFlow() = kotlinx.coroutines.flow.flowOf<org.nordatra.auth.User?>(parent)
        }
        group = "new_day8"
        val koin = GlobalContext.get()
        assertFalse(TrialOffers(offers, users, children, koin.get<TimeMillisProvider>(), koin.get()).isActive)

        // A time server five days ahead of this device; a new App started with it, as a new process starts one.
        NtpStubServer(clockOffsetMillis = TimeUnit.DAYS.toMillis(5)).start().use { ntp ->
            ntp.useAsNtpServer()
            stopTestKoin()
            val base = ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication().baseContext)
            App().also { ReflectionHelpers.callInstanceMethod<Any?>(Application::class.java, it, "attach", base) }.onCreate()
            val started = GlobalContext.get()
            val trial = TrialOffers(offers, users, children, started.get<TimeMillisProvider>(), started.get())
            waitFor("the network's time") { trial.isActive }
            assertTrue(ntp.answered > 0)
        }
    }
}
