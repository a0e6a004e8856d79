package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.screen.childtasksandgoals.ChildTaskAndGoalFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The child menu's settings row (`MenuRouter.openChildSettingsOrStub`) opens a phone child's tasks screen, screen 12. */
@RunWith(RobolectricTestRunner::class)
class MenuTasksRowTest {

    @get:Rule
    val backend = AppWithBackend()

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun theRowOpensThePhoneChildsTasks() {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("12", "Mia", "android"))
        val children = KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java)
        val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openChildSettingsOrStub(children.getChildById("12")!!, menu)
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        waitFor("the child's tasks") { host.supportFragmentManager.all().any { it is ChildTaskAndGoalFragment } }
    }
}
