package unnamed

import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicLong
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The special offer's promo as the map presenter's graph gives it: counted from the registration of the
 * parent's first child (the earliest a child's settings hold; a child without one counts not), and 24
 * hours long while the 48 hours' experiment is not active.
 */
@RunWith(RobolectricTestRunner::class)
class PromoInteractorImplTest {

    @get:Rule
    val app = AppWithBackend()

    private fun child(id: String, registrationTime: Long?) = TodoRepositoryTest.approvedChild(id, "Child $id", "android") {
        add("settings", JsonObject().apply {
            registrationTime?.let { add("registrationTime", JsonObject().apply { addProperty("value", it.toString()) }) }
        })
    }

    @Test
    fun theOfferCountsFromTheFirstChildsRegistration() {
        TodoRepositoryTest.signIn(app.server, child("31", 1_700_000_000_000L), child("32", 1_600_000_000_000L), child("33", null))

        val promo = GlobalContext.get().get<PromoInfoProvider>()
        val registration = AtomicLong()
        promo.getUserRegistrationMs { registration.set(it) }
        val deadline = System.currentTimeMillis() + 20_000
        while (registration.get() == 0L && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertEquals(1_600_000_000_000L, registration.get())
        assertEquals(86_400_000L, promo.offerDurationMs())
    }
}
