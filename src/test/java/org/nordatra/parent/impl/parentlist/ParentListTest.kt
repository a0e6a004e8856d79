package org.nordatra.parent.impl.parentlist

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.features.settings.root.presentation.ChildPhoneSettingsFragment
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.impl.R
import org.nordatra.parent.impl.parentlist.presentation.ParentListFragment
import org.nordatra.tenetds.classic.UniversalBlock
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.MenuRouter

/**
 * The child's parents list, opened from the child's phone settings' parents row: loaded from the backend stand-in
 * through App's graph, shown in the host's screens.
 */
@RunWith(RobolectricTestRunner::class)
class ParentListTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    private val token = TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("12", "Mia", "android"))

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    private val hosts = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        hosts.forEach { it.pause().stop().destroy() }
    }

    private fun selectChild() {
        koin<ChildrenInteractor>().forceUpdateSync()
        koin<ChildrenUtils>().selectChild("12")
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** Opens the selected child's phone settings, as the menu's child-phone row does, and there the parents row. */
    private fun openList(): View {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().also { hosts += it }.get()
        koin<MenuRouter>().openChildPhoneSettings()
        waitFor { host.supportFragmentManager.all().any { it is ChildPhoneSettingsFragment && it.view != null } }
        host.supportFragmentManager.all().filterIsInstance<ChildPhoneSettingsFragment>().single().requireView()
            .findViewById<View>(org.nordatra.app.R.id.vParentList).performClick()
        waitFor { host.supportFragmentManager.all().any { it is ParentListFragment && it.view != null } }
        return host.supportFragmentManager.all().filterIsInstance<ParentListFragment>().single().requireView()
    }

    /** The list shows the signed-in parent and a second parent the child has, the second one marked inactive. */
    @Test
    fun listsTheChildsParents() {
        server.account(token)!!.children.single().add("parents", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", "77")
                addProperty("name", "Anna")
                addProperty("role", "second")
                addProperty("isActive", false)
                addProperty("connectionDate", "2026-03-05")
            })
        })
        online()
        selectChild()
        val view = openList()
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        waitFor { recycler.adapter?.itemCount == 2 && recycler.childCount == 2 }

        assertEquals(2, recycler.adapter!!.itemCount)
        val second = recycler.getChildAt(1)
        assertEquals("Anna", second.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("second", second.findViewById<TextView>(R.id.tvRole).text.toString())
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.inactiveView).visibility)
        assertEquals(View.GONE, recycler.getChildAt(0).findViewById<View>(R.id.inactiveView).visibility)
        assertEquals(0, view.findViewById<ViewSwitcher>(R.id.stateSwitcher).displayedChild)
    }

    /**
     * Offline, the screen shows the no-internet error; "try again" once online, for a child the backend does not
     * know, gives the load error.
     */
    @Test
    fun offlineAndUnknownChildShowTheirErrors() {
        selectChild()
        val view = openList()
        val switcher = view.findViewById<ViewSwitcher>(R.id.stateSwitcher)
        val title = view.findViewById<UniversalBlock>(R.id.titleView)
        waitFor { switcher.displayedChild == 1 }
        assertEquals(View.GONE, view.findViewById<View>(R.id.helpButtonsBlock).visibility)
        assertEquals(app.getString(R.string.parent_list_no_internet_error_title), title.getTitle()?.toString())

        online()
        server.account(token)!!.children.single().addProperty("childId", "13")
        view.findViewById<View>(R.id.retryButton).performClick()
        waitFor { title.getTitle()?.toString() == app.getString(R.string.parent_list_load_error_title) }
        assertEquals(app.getString(R.string.parent_list_load_error_title), title.getTitle()?.toString())
        assertEquals(1, switcher.displayedChild)
    }

    /** The phone is online. */
    private fun online() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }
}
