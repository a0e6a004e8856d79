package unnamed

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.features.settings.root.presentation.ChildPhoneSettingsFragment
import org.nordatra.app.newarch.screen.childtasksandgoals.ChildTaskAndGoalFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.views.menu.MenuFragment
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.strings.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The child's rows of the menu (MenuStarter's sheet, as a child's dashboard opens it): the tasks row opens a phone
 * child's tasks (screen 12), the child settings row the child's phone settings, and the e-mail row, while the e-mail
 * is not confirmed, the e-mail confirmation (screen 14).
 */
@RunWith(RobolectricTestRunner::class)
class MenuTasksRowTest {

    @get:Rule
    val backend = AppWithBackend()

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    private fun MenuFragment.nodes(): List<SemanticsNode> {
        val root = (view as? ViewGroup)?.getChildAt(0) as? ViewRootForTest ?: return emptyList()
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    /** Opens the menu over [host] and clicks the row titled one of [titles]. */
    private fun clickRow(host: MainActivity, vararg titles: String) {
        KoinJavaComponent.get<MenuStarter>(MenuStarter::class.java).openMenu("child_dashboard")
        var row: SemanticsNode? = null
        waitFor("the menu's row ${titles.toList()}", Duration.ofMillis(50)) {
            val nodes = host.supportFragmentManager.all().filterIsInstance<MenuFragment>().lastOrNull { it.isAdded }?.nodes().orEmpty()
            row = nodes.firstOrNull { node -> node.texts().any { it in titles } && SemanticsActions.OnClick in node.config }
            // The list composes the rows it shows: it is scrolled down until the row shows.
            if (row == null) nodes.firstOrNull { SemanticsActions.ScrollBy in it.config }?.config?.get(SemanticsActions.ScrollBy)?.action?.invoke(0f, 300f)
            row != null
        }
        row!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theTasksRowOpensTheTasksAndTheSettingsRowThePhoneSettings() {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"), selected = "12")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val host = screen.get()
        val res = host.resources

        clickRow(host, res.getString(R.string.app_menu_child_tasks))
        val tasks = Robolectric.buildActivity(MainActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        waitFor("the child's tasks") { tasks.get().supportFragmentManager.all().any { it is ChildTaskAndGoalFragment } }
        tasks.pause().stop().destroy()
        screen.pause().resume()

        clickRow(host, res.getString(R.string.app_menu_child_settings), res.getString(R.string.settings_child))
        waitFor("the child's phone settings") { host.supportFragmentManager.all().any { it is ChildPhoneSettingsFragment && it.isAdded } }

        clickRow(host, res.getString(R.string.cross_auth_set_email))
        assertEquals(14, shadowOf(host).nextStartedActivity?.getIntExtra(MainActivity.BUNDLE_SCREEN_ID, 0))
        screen.pause().stop().destroy()
    }
}
