package org.nordatra.experiments.impl.domain

import android.content.Intent
import android.net.Uri
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.experiments.ContextProvider
import org.nordatra.experiments.Experiment
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExperimentsImplTest {

    private val offers = mutableMapOf<String, ExperimentOffer>()
    private val events = mutableListOf<String>()
    private val saved = mutableMapOf<String, String?>()

    private val experiments = ExperimentsImpl(
        object : ExperimentOffersRepository {
            override fun loadRx(limitMs: Long, context: Map<String, Any>) = Completable.complete()
            override fun loadSync(limitMs: Long, context: Map<String, Any>) = Unit
            override fun get(id: String) = offers[id]
        },
        object : ContextProvider { override fun getContext() = emptyMap<String, Any>() },
        object : AnalyticsTracker {
            override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) { events += event.action }
            override fun trackSync(event: AnalyticsEvent) = true
        },
        object : DistributionsStorage {
            override fun getGroup(experimentId: String) = saved["g$experimentId"]
            override fun getConfig(experimentId: String) = saved["c$experimentId"]
            override fun saveGroup(experimentId: String, group: String) { saved["g$experimentId"] = group }
            override fun saveConfig(experimentId: String, config: String?) { saved["c$experimentId"] = config }
        }
    )

    @Test
    fun activeOfferIsDistributedOnceAndKeptAfterwards() {
        offers["e"] = ExperimentOffer.EnabledOffer("e", true, "{}", "new", "e_distributed")
        assertEquals("new", experiments.getGroup("e"))
        offers["e"] = ExperimentOffer.EnabledOffer("e", true, null, "old", "e_distributed")
        assertEquals("new", experiments.getGroup("e"))
        assertEquals(listOf("e_distributed"), events)
    }

    @Test
    fun noOfferGivesOldGroupAndDisabledTrack() {
        assertEquals("old", experiments.getGroup("none"))
        assertEquals(listOf("feature_disabled"), events)
    }

    @Test
    fun deeplinkForcesGroupAndConfig() {
        val link = "app://togglerSet?experimentId=e&group=new&config=eyJjb3VudCI6M30="
        experiments.changeExperimentByDeeplinkIfExists(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        offers["e"] = ExperimentOffer.EnabledOffer("e", true, null, "old", "e_distributed")
        assertEquals("new", experiments.getGroup("e"))
        assertEquals("{\"count\":3}", experiments.getConfig("e"))
        assertEquals(listOf("forced_group_installation"), events)
    }

    @Test
    fun deeplinkCutShortInItsConfigForcesNothing() {
        val link = "app://togglerSet?experimentId=e&group=new&config=eyJjb3VudCI6M"
        experiments.changeExperimentByDeeplinkIfExists(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        assertEquals(emptyMap<String, String?>(), saved)
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun experimentTracksItsGroupOnlyWhenAskedAndOnce() {
        offers["e"] = ExperimentOffer.EnabledOffer("e", true, null, "new", "e_distributed")
        val experiment = object : Experiment(experiments) { override fun getExperimentId() = "e" }
        assertEquals(emptyList<String>(), events)
        experiment.maybeTrackExperiment()
        experiment.maybeTrackExperiment()
        assertEquals(listOf("e_distributed"), events)
        assertEquals("new", experiment.group)
    }
}
