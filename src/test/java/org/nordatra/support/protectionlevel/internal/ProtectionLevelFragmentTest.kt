package org.nordatra.support.protectionlevel.internal

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import org.nordatra.support.protectionlevel.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ProtectionLevelRouter
import unnamed.Startable

/**
 * The protection level, opened as the map's presenter opens it for a tap on the child's pin (its
 * `protectionLevelStarter`, the router): the level's screen over the screens' host starts on the pin menu
 * (`/info`), whose level opens the main screen (`/main`).
 */
@RunWith(RobolectricTestRunner::class)
class ProtectionLevelFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        backend.server.account(TodoRepositoryTest.signIn(backend.server))!!.children.add(JsonObject().apply {
            addProperty("childId", CHILD)
            addProperty("status", "approved")
            addProperty("name", "Anna")
            addProperty("deviceType", "android")
            add("settings", JsonObject())
        })
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
    }

    private fun View.texts(): List<String> = when (this) {
        is ViewRootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun thePinsStarterOpensTheLevelsPinMenuWhoseLevelOpensTheMainScreen() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        KoinJavaComponent.get<Startable>(Startable::class.java).onStart()
        shadowOf(Looper.getMainLooper()).idle()
        val level = host.get().supportFragmentManager.all().filterIsInstance<ProtectionLevelFragment>().single()

        val router = KoinJavaComponent.get<ProtectionLevelRouter>(ProtectionLevelRouter::class.java)
        fun route() = (router.getCurrentScreen() as? NavDestination)?.route
        waitFor("the pin menu") { shadowOf(Looper.getMainLooper()).idle(); route() == "/info" }
        router.openMainScreen()
        waitFor("the main screen") { shadowOf(Looper.getMainLooper()).idle(); route() == "/main" }
        assertEquals("/main", route())
        val title = host.get().getString(R.string.protection_level_main_toolbar)
        waitFor("ProtectionLevelMainScreen's title") { shadowOf(Looper.getMainLooper()).idle(); title in level.requireView().texts() }
        // The main screen's back (the router's navigateBack) closes the level's screen.
        router.navigateBack()
        waitFor("the level's screen closed") { host.get().supportFragmentManager.all().none { it is ProtectionLevelFragment } }
        host.pause().stop().destroy()
    }

    private companion object {
        const val CHILD = "c9"
    }
}
