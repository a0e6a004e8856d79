package org.nordatra.appusage.parent.presentation.root

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.presentation.collect.StatisticsCollectFragment
import org.nordatra.backendstub.AppusageEndpoints
import org.nordatra.commonds.TextCombo
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.AppStatLoader
import unnamed.ChildTrackRepository
import unnamed.DataSourceResult
import unnamed.MenuRouter
import unnamed.Period
import unnamed.StatisticsInteractor

/** The texts shown under this view. */
internal fun View.texts(): List<String> = when (this) {
    is TextView -> if (isShown) listOf(text.toString()) else emptyList()
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The texts of the list's last rows (the list scrolled to its end, as the phone's screen is short). */
internal fun RecyclerView.endTexts(): List<String> {
    adapter?.itemCount?.takeIf { it > 0 }?.let { scrollToPosition(it - 1) }
    return texts()
}

/** The phone has an internet connection. */
internal fun LauncherStart.goOnline() {
    val manager = app.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}

/**
 * Signs in a parent of the child [childId] (the phone online unless not [online], the statistics' onboarding seen), lets
 * [report] tell the stand-in what the child's phone reported, and opens the child's app statistics as
 * the menu does (MenuRouter.openAppStats) over the children list: the root screen.
 */
internal fun LauncherStart.openRootFromTheMenu(
    childId: String,
    online: Boolean = true,
    report: AppusageEndpoints.() -> Unit,
): Pair<ActivityController<ChildrenListActivity>, AppsUsagesRootFragment> {
    val list = openAppStatsFromTheMenu(childId, online, onboardingSeen = true, report)
    lateinit var root: AppsUsagesRootFragment
    waitFor("the root screen", Duration.ofMillis(50)) {
        list.get().supportFragmentManager.fragments.filterIsInstance<AppsUsagesRootFragment>()
            .firstOrNull { it.view != null }?.also { root = it } != null
    }
    return list to root
}

/** As [openRootFromTheMenu], whatever screen the statistics' starter opens. */
internal fun LauncherStart.openAppStatsFromTheMenu(
    childId: String,
    online: Boolean,
    onboardingSeen: Boolean,
    report: AppusageEndpoints.() -> Unit,
): ActivityController<ChildrenListActivity> {
    if (online) goOnline()
    server.account(TodoRepositoryTest.signIn(server))!!.children += TodoRepositoryTest.approvedChild(childId, "Mia", "android")
    server.part(AppusageEndpoints::class.java).report()
    val children = GlobalContext.get().get<ChildrenInteractor>()
    children.forceUpdateSync()
    if (onboardingSeen) GlobalContext.get().get<StatisticsInteractor>().markOnboardingShown()
    val list = Robolectric.buildActivity(ChildrenListActivity::class.java).setup()

    GlobalContext.get().get<MenuRouter>().openAppStats(children.getChild(childId)!!, list.get())
    return list
}

/**
 * A child's app statistics as the menu opens them in the main app (the new statistics' starter,
 * AppsUsagesRouter), for a parent who has seen the statistics' onboarding: the root screen lists the
 * apps the child's phone reported to the backend stand-in, with their time.
 */
@RunWith(RobolectricTestRunner::class)
class AppsUsagesRootFragmentTest {

    @Test
    fun theMenuOpensTheRootWithTheChildsApps() {
        LauncherStart().use { start ->
            val (list, root) = start.openRootFromTheMenu("75") {
                reportAppMinutes("75", 1, "com.game", "Game", AppusageEndpoints.GAMES, 90)
                reportAppMinutes("75", 2, "com.chat", "Chat", 2, 30)
            }
            val recycler = root.requireView().findViewById<RecyclerView>(R.id.appsRecycler)
            waitFor("the child's apps", Duration.ofMillis(50)) { recycler.endTexts().containsAll(listOf("Game", "Chat")) }
            assertEquals(View.GONE, root.requireView().findViewById<View>(R.id.errorLayout).visibility)
            // The game's 90 minutes today: an hour and a half.
            val hours = root.getString(R.string.statistics_aggregator_hours)
            val minutes = root.getString(R.string.statistics_aggregator_minutes)
            assertTrue(recycler.texts().toString(), "1 $hours 30 $minutes" in recycler.endTexts())
            list.pause().stop().destroy()
        }
    }

    /** Offline, the periods cannot load: the no-internet block; its retry, once online, loads the apps. */
    @Test
    fun offlineTheRootShowsTheNoInternetBlockAndItsRetryLoads() {
        LauncherStart().use { start ->
            val (list, root) = start.openRootFromTheMenu("77", online = false) {
                reportAppMinutes("77", 1, "com.game", "Game", AppusageEndpoints.GAMES, 15)
            }
            val view = root.requireView()
            val error = view.findViewById<View>(R.id.errorLayout)
            waitFor("the no-internet block", Duration.ofMillis(50)) { error.visibility == View.VISIBLE }
            assertEquals(root.getString(R.string.statistics_loading_error_title), view.findViewById<TextCombo>(R.id.serviceErrorStubText).getTitle())

            start.goOnline()
            view.findViewById<View>(R.id.serviceErrorStubButton).performClick()
            val recycler = view.findViewById<RecyclerView>(R.id.appsRecycler)
            waitFor("the child's apps", Duration.ofMillis(50)) { "Game" in recycler.endTexts() }
            assertEquals(View.GONE, error.visibility)
            list.pause().stop().destroy()
        }
    }

    /** The statistics' onboarding still due, an unpaid parent of a child without usage gets the collect screen, not the root. */
    @Test
    fun withTheOnboardingDueAnUnpaidParentGetsTheCollectScreen() {
        LauncherStart().use { start ->
            val list = start.openAppStatsFromTheMenu("78", online = true, onboardingSeen = false) {}
            val fragments = { list.get().supportFragmentManager.fragments.filter { it.view != null } }
            waitFor("the collect screen", Duration.ofMillis(50)) { fragments().any { it is StatisticsCollectFragment } }
            assertTrue(fragments().none { it is AppsUsagesRootFragment })
            list.pause().stop().destroy()
        }
    }

    /** A child whose periods keep failing to load: the background loading gives up, so the starter's check does not wait on it. */
    @Test
    fun failingLoadsStopRetryingSoTheStartersCheckAnswersAtOnce() {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("79", "Mia", "android"))
            val koin = GlobalContext.get()
            val loads = AtomicInteger()
            val periods = object : ChildTrackRepository by koin.get<ChildTrackRepository>() {
                override suspend fun get(childId: String): DataSourceResult<List<Period>> {
                    loads.incrementAndGet()
                    throw IllegalStateException("periods unreadable")
                }
            }
            val loader = AppStatLoader(periods, koin.get(), koin.get(), koin.get(), koin.get())
            val interactor = StatisticsInteractor(start.app.getSharedPreferences("stats79", 0), koin.get(), loader, koin.get(), koin.get(), koin.get())
            interactor.onDone()
            waitFor("the first load and three retries (1, 2 and 4 s apart)") { loads.get() >= 4 }
            Thread.sleep(500)
            assertEquals(false, runBlocking { withTimeoutOrNull(2_000) { interactor.fetchData("79") } })
        }
    }
}
