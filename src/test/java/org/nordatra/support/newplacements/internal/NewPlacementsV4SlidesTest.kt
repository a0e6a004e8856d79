package org.nordatra.support.newplacements.internal

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.newarch.screen.firstsession.FirstSessionFragment
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsArgument
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.nordatra.backendstub.AppusageEndpoints
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.experiments.Experiments
import org.nordatra.map.view.MapContainer
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.support.newplacements.R
import org.nordatra.support.newplacements.internal.screens.benefits.NewPlacementsBenefitsFragment
import org.nordatra.support.newplacements.internal.screens.maps.NewPlacementsMapsFragment
import org.nordatra.support.newplacements.internal.screens.v4.benefits.NewPlacementsV4BenefitsFragment
import org.nordatra.support.newplacements.internal.screens.v4.scan.NewPlacementsV4ScanFragment
import org.nordatra.support.newplacements.internal.screens.v4.slider.NewPlacementsV4SliderFragment
import org.nordatra.support.newplacements.internal.screens.v4.statistics.NewPlacementsV4StatisticsFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.AppConfig
import unnamed.ChildFirstSessionStore
import unnamed.ChildFirstSessionStore.FirstSessionState
import unnamed.DurationSelector
import unnamed.ExperimentGroup
import unnamed.NewPlacementsChecker

/**
 * The fourth version of the new placements in an unpaid parent's first session with one child, against the backend
 * stand-in: the session's map zoom starts the scan of the child's screen time (the apps' minutes that the stand-in
 * holds); at the statistics step the first session shows the statistics slide with the hours counted from them, its
 * button leads to the benefits slide, and the benefits' button on to the paywall. The slider before them (after the
 * map zoom's next and the clouds) chooses the expected hours, and the scan moves the session on to the statistics.
 * The older slides, the benefits and (in the comparison group, at the map zoom's next) the comparison of the child's
 * day with the app and without it, lead to the paywall too.
 */
@RunWith(RobolectricTestRunner::class)
class NewPlacementsV4SlidesTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val app = RuntimeEnvironment.getApplication() as App
    private val token: String

    init {
        restartApp(app)
        token = TodoRepositoryTest.signIn(server)
        server.account(token)!!.children.add(JsonObject().apply {
            addProperty("id", "relation-1")
            addProperty("childId", CHILD)
            addProperty("status", "approved")
            addProperty("name", "Anna")
            addProperty("deviceType", "android")
        })
    }

    private val hosts = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        hosts.forEach { it.pause().stop().destroy() }
        server.close()
        stopTestKoin()
    }

    private fun texts(fragment: Fragment): List<String> = nodes(fragment)
        .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { text -> text.text } }

    private fun nodes(fragment: Fragment): List<SemanticsNode> =
        ((fragment.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner
            .getAllSemanticsNodes(mergingEnabled = true)

    private fun click(fragment: Fragment, text: String) {
        nodes(fragment).first { node ->
            node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } &&
                SemanticsActions.OnClick in node.config
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private inline fun <reified T : Fragment> FirstSessionFragment.slide(): T? =
        childFragmentManager.fragments.filterIsInstance<T>().singleOrNull()?.takeIf { it.view != null }

    @Test
    fun theStatisticsSlideCountsTheChildsHoursAndLeadsThroughTheBenefitsToThePaywall() {
        server.features.add(JsonObject().apply {
            addProperty("feature_name", "android_experiment_GMD_49069_new_paywall_placements_v4_global")
            addProperty("enabled", true)
            addProperty("is_active", true)
            addProperty("group", "new")
            addProperty("distribution_event", "launch")
        })
        KoinJavaComponent.get<Experiments>(Experiments::class.java).onTriggerSync()
        // Three hours of YouTube a day over the last week.
        server.part(AppusageEndpoints::class.java)
            .reportAppMinutes(CHILD, 7, "com.google.android.youtube", "YouTube", 4, 7 * 180)
        val zoom = openFirstSession()
        assertTrue(KoinJavaComponent.get<NewPlacementsChecker>(NewPlacementsChecker::class.java).isNewPlacementEnabled())

        // The map zoom started the scan: 21 hours over 7 days are 3 a day, counted as 4 whole hours.
        val durations = KoinJavaComponent.get<DurationSelector>(DurationSelector::class.java)
        waitFor("the child's screen time", TICK) { durations.state != null }
        assertEquals(4, durations.state!!.totalTimeHours)

        // The map zoom's next opens the clouds, whose end opens the slider (their animation does not run here: the test
        // cancels it, which the clouds' listener takes as their end), whose next keeps its first choice (an hour a day)
        // and opens the scan, which moves on to the statistics.
        next(zoom)
        waitFor("the clouds", TICK) { store.getState(CHILD) == FirstSessionState.NewPlacementsV4Clouds }
        lateinit var clouds: LottieAnimationView
        waitFor("their animation", TICK) { zoom.view?.findViewById<LottieAnimationView>(org.nordatra.app.R.id.newPlacementsV4Lottie)?.also { clouds = it } != null }
        clouds.cancelAnimation()
        val session = zoom
        lateinit var slider: NewPlacementsV4SliderFragment
        waitFor("the slider slide", TICK) { session.slide<NewPlacementsV4SliderFragment>()?.also { slider = it } != null }
        val res = app.resources
        waitFor("its texts", TICK) { texts(slider).isNotEmpty() }
        assertTrue(texts(slider).toString(), res.getString(R.string.new_placements_v4_slider_time_h, "1") in texts(slider))
        waitFor("the scan slide", TICK) {
            session.slide<NewPlacementsV4ScanFragment>() != null ||
                run { click(slider, res.getString(R.string.new_placements_benefits_button)); false }
        }
        assertEquals(DurationSelector.DurationOption.H_1, durations.selected)
        lateinit var statistics: NewPlacementsV4StatisticsFragment
        waitFor("the statistics slide", TICK) { session.slide<NewPlacementsV4StatisticsFragment>()?.also { statistics = it } != null }
        waitFor("its texts", TICK) { texts(statistics).isNotEmpty() }
        assertTrue(texts(statistics).toString(), res.getQuantityString(R.plurals.new_placements_v4_statistics_description_with_diff, 4, "3") in texts(statistics))
        assertTrue(texts(statistics).toString(), res.getString(R.string.new_placements_v4_statistics_category_hours, "3") in texts(statistics))

        // Its button answers once it showed, and the session moves on to the benefits.
        waitFor("the statistics' sequence", TICK) {
            store.getState(CHILD) == FirstSessionState.NewPlacementsV4Benefits ||
                run { click(statistics, res.getString(R.string.new_placements_benefits_button)); false }
        }
        lateinit var benefits: NewPlacementsV4BenefitsFragment
        waitFor("the benefits slide", TICK) { session.slide<NewPlacementsV4BenefitsFragment>()?.also { benefits = it } != null }
        val appName = KoinJavaComponent.get<AppConfig>(AppConfig::class.java).getAppName()
        waitFor("its texts", TICK) { texts(benefits).isNotEmpty() }
        assertTrue(texts(benefits).toString(), res.getString(R.string.new_placements_benefits_with_title, appName) in texts(benefits))

        waitFor("the paywall step", TICK) {
            store.getState(CHILD) == FirstSessionState.NewPlacementsPaywall ||
                run { click(benefits, res.getString(R.string.new_placements_benefits_button)); false }
        }
    }

    @Test
    fun theOlderBenefitsSlideLeadsToThePaywall() {
        val session = openFirstSession()
        val res = app.resources
        val appName = KoinJavaComponent.get<AppConfig>(AppConfig::class.java).getAppName()

        // The map zoom's next outside the fourth version and the comparison group: the benefits, whose button leads
        // to the paywall.
        next(session)
        lateinit var benefits: NewPlacementsBenefitsFragment
        waitFor("the benefits slide", TICK) { session.slide<NewPlacementsBenefitsFragment>()?.also { benefits = it } != null }
        waitFor("its texts", TICK) { texts(benefits).isNotEmpty() }
        assertTrue(texts(benefits).toString(), res.getString(R.string.new_placements_benefits_without_title, appName) in texts(benefits))
        waitFor("the paywall step", TICK) {
            store.getState(CHILD) == FirstSessionState.NewPlacementsPaywall ||
                run { click(benefits, res.getString(R.string.new_placements_benefits_button)); false }
        }
    }

    @Test
    fun theComparisonGroupsMapZoomShowsTheChildsDayWithTheAppAndWithoutItAndLeadsToThePaywall() {
        // The comparison group of the new placements (of the parent's market), as the experiments deeplink sets it.
        val group = if (KoinJavaComponent.get<AppPreferencesProvider>(AppPreferencesProvider::class.java).isRuMarket)
            ExperimentGroup.NEW_PLACEMENTS_RU else ExperimentGroup.NEW_PLACEMENTS_GLOBAL
        KoinJavaComponent.get<Experiments>(Experiments::class.java).changeExperimentByDeeplinkIfExists(Intent(Intent.ACTION_VIEW,
            Uri.parse("app://togglerSet?experimentId=${group.experimentId}&group=new_comparison")))
        val session = openFirstSession()
        val res = app.resources
        val appName = KoinJavaComponent.get<AppConfig>(AppConfig::class.java).getAppName()

        // The map zoom's next in the comparison group: the comparison of the child's day with the app and without it.
        next(session)
        lateinit var maps: NewPlacementsMapsFragment
        waitFor("the comparison slide", TICK) { session.slide<NewPlacementsMapsFragment>()?.also { maps = it } != null }
        waitFor("its texts", TICK) { texts(maps).isNotEmpty() }
        val shown = texts(maps)
        for (text in listOf(
            res.getString(R.string.new_placements_benefits_title),
            res.getString(R.string.new_placements_benefits_with_title, appName),
            res.getString(R.string.new_placements_benefits_without_title, appName),
            res.getString(R.string.new_placements_maps_with_path_value),
        )) assertTrue(shown.toString(), text in shown)

        // The slider sweeps over the whole width; the button leads on to the paywall, which takes the slide away.
        waitFor("the paywall's taking the slide away", TICK) {
            session.slide<NewPlacementsMapsFragment>() == null ||
                run { click(maps, res.getString(R.string.new_placements_benefits_button)); false }
        }
    }

    private val store by lazy { ChildFirstSessionStore(app) }

    /** The first session of the child (with a location) as the wait for its permissions opens it, at the map zoom. */
    private fun openFirstSession(): FirstSessionFragment {
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        MapsEndpoints.of(server).childReported(token, CHILD, MapsEndpoints.Point(55.75, 37.61, System.currentTimeMillis(), "walk"))
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateOnlyLocationAndWarningsSync(CHILD)
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)

        BackwardCompatibilityUtils.showScreen(app, 70, WaitPermissionsArgument(CHILD))
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { hosts += it }.get()
        val session = sessionIn(host)
        waitFor("the map zoom", TICK) { store.getState(CHILD) == FirstSessionState.NewPlacementsMapZoom }
        return session
    }

    private fun sessionIn(host: MainActivity): FirstSessionFragment {
        lateinit var session: FirstSessionFragment
        waitFor("the first session", TICK) {
            host.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<FirstSessionFragment>().singleOrNull()?.takeIf { it.view != null }?.also { session = it } != null
        }
        return session
    }

    /** The map zoom's next, which the map's first move (the parent's, here) brings in. */
    private fun next(session: FirstSessionFragment) {
        val map = session.requireView().findViewById<MapContainer>(org.nordatra.app.R.id.mapContainerMapMain)
        lateinit var button: android.view.View
        waitFor("the map zoom's next", TICK) {
            session.view?.findViewById<android.view.View>(org.nordatra.app.R.id.firstSessionWowButton)?.also { button = it } != null ||
                run { map.moveCamera(55.75, 37.61, 16f); false }
        }
        button.performClick()
    }

    private companion object {
        const val CHILD = "child-1"
        val TICK: Duration = Duration.ofMillis(50)
    }
}
