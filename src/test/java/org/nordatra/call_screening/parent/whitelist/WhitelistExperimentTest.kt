package org.nordatra.call_screening.parent.whitelist

import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.stopTestKoin
import org.nordatra.child.api.ChildParams
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiments.ExperimentOffersProvider
import org.nordatra.family.parent.Child
import org.robolectric.RobolectricTestRunner

/**
 * The whitelist experiment App's graph builds at start: the whitelist shows in the "new" group for
 * an Android child only, and the group is not read for another child.
 */
@RunWith(RobolectricTestRunner::class)
class WhitelistExperimentTest {

    private val asked = mutableListOf<String>()
    private var group: String? = null
    private val offers = object : ExperimentOffersProvider {
        override fun getGroup(experimentId: String): String? = group.also { asked += experimentId }
        override fun getConfig(experimentId: String): String? = null
    }

    private var child: ChildParams? = null
    private val children = object : ChildProvider {
        override val allApproved: List<ChildParams> get() = listOfNotNull(child)
        override val firstChild: ChildParams? get() = child
        override val current: ChildParams? get() = child
        override fun hasCurrent(): Boolean = child != null
        override val childrenSize: Int get() = allApproved.size
        override fun getById(childId: String): ChildParams? = allApproved.firstOrNull { it.childId == childId }
        override fun observeChanged(): Observable<List<ChildParams>> = Observable.just(allApproved)
        override fun isAppRemoved(childRelationId: String): Boolean = false
        override fun getChildSettings(childId: String, settings: String): String? = null
    }

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theWhitelistShowsInTheNewGroupForAnAndroidChildOnly() {
        val koin = GlobalContext.get()
        // One experiment in App's graph, built at start; the stand-in backend lists no experiments,
        // so no child sees the whitelist there.
        assertSame(koin.get<WhitelistExperiment>(), koin.get<WhitelistExperiment>())
        assertFalse(koin.get<WhitelistExperiment>().shouldShowWhitelist())

        val experiment = WhitelistExperiment(offers, children, koin.get(), koin.get())
        group = "new"
        // No child, or a watch: not shown, and the group is not read (not tracked).
        assertFalse(experiment.shouldShowWhitelist())
        child = Child("7").apply { deviceType = Child.DEVICE_WATCH }
        assertFalse(experiment.shouldShowWhitelist())
        assertEquals(emptyList<String>(), asked)

        child = Child("8").apply { deviceType = Child.DEVICE_ANDROID }
        assertTrue(experiment.shouldShowWhitelist())
        assertEquals(listOf("android_experiment_whitelist"), asked)
        group = "old"
        assertFalse(experiment.shouldShowWhitelist())
        group = null
        assertFalse(experiment.shouldShowWhitelist())
    }
}
