package unnamed

import android.content.Intent
import android.net.Uri
import io.reactivex.Completable
import java.lang.reflect.Proxy
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.experiments.ContextProvider
import org.nordatra.experiments.impl.data.storage.DistributionsStorageImpl
import org.nordatra.experiments.impl.domain.ExperimentOffer
import org.nordatra.experiments.impl.domain.ExperimentOffersRepository
import org.nordatra.experiments.impl.domain.ExperimentsImpl
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConsentGateTest {

    private val experiments = ExperimentsImpl(
        object : ExperimentOffersRepository {
            override fun loadRx(limitMs: Long, context: Map<String, Any>) = Completable.complete()
            override fun loadSync(limitMs: Long, context: Map<String, Any>) = Unit
            override fun get(id: String): ExperimentOffer? = null
        },
        object : ContextProvider {
            override fun getContext(): Map<String, Any> = emptyMap()
        },
        object : AnalyticsTracker {
            override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) = Unit
            override fun trackSync(event: AnalyticsEvent) = true
        },
        DistributionsStorageImpl(RuntimeEnvironment.getApplication())
    )

    private fun gate(mcc: Int) = ConsentGate(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppPreferencesProvider::class.java)) { _, m, _ ->
            if (m.name == "getMcc") mcc else null
        } as AppPreferencesProvider,
        experiments
    )

    @Test
    fun deeplinkGroupShowsNewConsentOnlyInListedCountries() {
        assertFalse(gate(262).shouldShowNewConsent())
        experiments.changeExperimentByDeeplinkIfExists(Intent(Intent.ACTION_VIEW, Uri.parse(
            "app://togglerSet?experimentId=${ExperimentGroup.AD_DATA_CONSENT.experimentId}&group=new")))
        assertTrue(gate(262).shouldShowNewConsent())
        assertFalse(gate(250).shouldShowNewConsent())
    }
}
