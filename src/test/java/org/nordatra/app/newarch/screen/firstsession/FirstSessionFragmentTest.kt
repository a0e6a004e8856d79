package org.nordatra.app.newarch.screen.firstsession

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.FmkBottomNavBar
import org.nordatra.app.newarch.screen.errorScreen2.ErrorScreen2Fragment
import org.nordatra.strings.R as StringsR
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsArgument
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ChildFirstSessionStore

/**
 * The first session (screen 85), opened as the wait for a new child's permissions opens it: its success (70) shows
 * once the child's phone sent a location, and 1.6 s later asks for the first session, against the backend stand-in.
 * (The child's state on the map, "Anna is here", waits for the geo consumer SDK's states, which the build lacks.)
 */
@RunWith(RobolectricTestRunner::class)
class FirstSessionFragmentTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }
    private val app = RuntimeEnvironment.getApplication() as App
    private val token: String

    init {
        restartApp(app)
        token = TodoRepositoryTest.signIn(server)
        server.account(token)!!.children.add(child(RELATION, CHILD, "Anna"))
    }

    private fun child(relation: String, childId: String, name: String) = JsonObject().apply {
        addProperty("id", relation)
        addProperty("childId", childId)
        addProperty("status", "approved")
        addProperty("name", name)
        addProperty("deviceType", "android")
    }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    private fun MainActivity.screen(): Fragment? =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.lastOrNull()

    /** Idles the main looper until [done] holds (the success waits 1.6 s, the states come from the stand-in). */
    private fun awaitUntil(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(what, done())
    }

    /** The dialog showing now, once it shows one titled [title]. */
    private fun awaitDialog(title: String): AlertDialog {
        fun shown() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf {
            it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == title
        }
        awaitUntil("a dialog titled $title shows") { shown() != null }
        return shown()!!
    }

    /** The child's phone reports, and the wait's success (70) shows: it opens the first session. */
    private fun openFirstSession(): MainActivity {
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        MapsEndpoints.of(server).childReported(token, CHILD, MapsEndpoints.Point(55.75, 37.61, System.currentTimeMillis(), "walk"))
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateOnlyLocationAndWarningsSync(CHILD)
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)

        BackwardCompatibilityUtils.showScreen(app, 70, WaitPermissionsArgument(CHILD))
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        awaitUntil("the first session opens") { host.screen() is FirstSessionFragment }
        return host
    }

    @Test
    fun theSuccessOfTheWaitOpensTheFirstSessionWhichGreetsThenAsksTheChildsGender() {
        // A second child, connected earlier: the first session starts at its greeting, not at the paywall's zoom.
        server.account(token)!!.children.add(child("relation-2", "child-2", "Max"))
        openFirstSession()

        // The success marked the session's start: the map shows, and the greeting with it.
        awaitDialog(app.getString(StringsR.string.first_session_pingo_dialog_title_1))
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The child's data that parents filled hold no gender: the gender step; a son is saved on the backend and the
        // name step follows.
        awaitDialog(app.getString(StringsR.string.first_session_pingo_dialog_title_2))
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitDialog(app.getString(StringsR.string.first_session_pingo_dialog_title_3_son))
        val saved = server.account(token)!!.children.first { it.get("childId").asString == CHILD }
        assertEquals("male", saved.get("gender")?.asString)
        assertEquals(ChildFirstSessionStore.FirstSessionState.SetupName, ChildFirstSessionStore(app).getState(CHILD))
    }

    /** A gender the backend refuses to save shows the error popup (ErrorScreen2Fragment); its repeat saves it again. */
    @Test
    fun aRefusedGenderShowsTheErrorPopupWhoseRepeatSavesItAgain() {
        server.account(token)!!.children.add(child("relation-2", "child-2", "Max"))
        val host = openFirstSession()
        awaitDialog(app.getString(StringsR.string.first_session_pingo_dialog_title_1))
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The backend no longer knows the child's relation: the save is refused.
        val saved = server.account(token)!!.children.first { it.get("childId").asString == CHILD }
        saved.addProperty("id", "relation-gone")
        awaitDialog(app.getString(StringsR.string.first_session_pingo_dialog_title_2))
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        fun popup() = host.supportFragmentManager.all().filterIsInstance<ErrorScreen2Fragment>().firstOrNull { it.view != null }
        awaitUntil("the error popup shows") { popup() != null }

        saved.addProperty("id", RELATION)
        popup()!!.requireView().findViewById<View>(R.id.buttonErrorScreen2Repeat).performClick()
        awaitDialog(app.getString(StringsR.string.first_session_pingo_dialog_title_3_son))
        assertEquals("male", saved.get("gender")?.asString)
        assertTrue(popup() == null)
    }

    @Test
    fun anUnpaidParentsOnlyChildStartsAtTheNewPlacementsMapZoom() {
        openFirstSession()
        awaitUntil("the session moves to the map zoom") {
            ChildFirstSessionStore(app).getState(CHILD) == ChildFirstSessionStore.FirstSessionState.NewPlacementsMapZoom
        }
    }

    /** A phone of no country that the sound around leaves out (here, no SIM): the bottom bar shows live. */
    @Test
    fun theBottomBarShowsLiveWhereTheSoundAroundWorks() {
        val screen = openFirstSession().screen()!!
        awaitUntil("the first session's view") { screen.view != null }
        val bar = screen.requireView().findViewById<FmkBottomNavBar>(R.id.bottomNavigationView)
        assertTrue(bar.menu.findItem(R.id.nav_bar_live).isVisible)
    }

    private companion object {
        const val CHILD = "child-1"
        const val RELATION = "relation-1"
    }
}
