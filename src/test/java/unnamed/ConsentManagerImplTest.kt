package unnamed

import android.app.Activity
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentManagerImplTest {

    private inline fun <reified T> fake(noinline answer: (String, List<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args?.toList().orEmpty()) ?: if (m.returnType == java.lang.Boolean.TYPE) false else null
        } as T

    /** The consent calls made until the request ended, for a user with this SIM country and group. */
    private fun requestConsent(mcc: Int, group: String): List<Any?> {
        val calls = mutableListOf<Any?>()
        val prefs = fake<AppPreferencesProvider> { m, _ -> if (m == "getMcc") mcc else null }
        val gate = ConsentGate(prefs, fake { _, _ -> group })
        val record: (String, List<Any?>) -> Any? = { m, a -> calls += m to a; null }
        val manager = ConsentManagerImpl(gate, fake(), prefs, fake(), fake<AnalyticsTracker5>(record),
            fake<AnalyticsGateway>(record), fake())
        manager.bindActivity(Robolectric.buildActivity(Activity::class.java).get())
        manager.setRequestEndListener { calls += "ended" }
        assertTrue(gate.isConsentShown())
        return calls
    }

    @Test
    fun consentIsRequestedOnlyInTheNewGroupOfAListedCountry() {
        // Elsewhere no form is requested: AppsFlyer gets both consents denied, Firebase nothing.
        assertEquals(listOf("setConsent" to listOf(false, false), "ended"), requestConsent(250, "new"))
        // Where no form is required, ads may be requested: both are told consent is given.
        assertEquals(
            listOf("setConsent" to listOf(true, true), "setConsent" to listOf(true), "ended"),
            requestConsent(262, "new")
        )
    }
}
