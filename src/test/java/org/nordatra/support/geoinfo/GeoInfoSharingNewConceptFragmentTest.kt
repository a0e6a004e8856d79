package org.nordatra.support.geoinfo

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.support.geoinfo.internal.presentation.sharing.newconcept.GeoInfoSharingNewConceptFragment
import org.nordatra.support.geoinfo.internal.presentation.sharingchoice.GeoInfoSharingChoiceFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The newer concept of the location's sharing (GeoInfoSharingNewConceptFragment, as its factory makes it, shown in
 * the screen host: nothing in the first commit opens it): its button opens the sharing's durations.
 */
@RunWith(RobolectricTestRunner::class)
class GeoInfoSharingNewConceptFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        backend.server.account(TodoRepositoryTest.signIn(backend.server))!!.children += JsonObject().apply {
            addProperty("childId", "c1")
            addProperty("name", "Mia")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild("c1")
    }

    private val host = Robolectric.buildActivity(MainActivity::class.java)

    private fun all(manager: FragmentManager = host.get().supportFragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private fun nodes(screen: Fragment): List<SemanticsNode> {
        val root = (screen.view as? ViewGroup)?.getChildAt(0) as? ViewRootForTest ?: return emptyList()
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    @After
    fun tearDown() {
        host.pause().stop().destroy()
    }

    @Test
    fun itsButtonOpensTheSharingsDurations() {
        host.setup()
        val screen = GeoInfoSharingNewConceptFragment.create()
        KoinJavaComponent.get<NavigatorHolder>(NavigatorHolder::class.java).navigator!!.showScreen(screen)
        val button = host.get().getString(R.string.geo_info_sharing_button)
        fun buttonNode() = nodes(screen).firstOrNull { node ->
            node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == button }
        }
        waitFor("the screen's button") { buttonNode() != null }
        buttonNode()!!.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the sharing's durations") { all().any { it is GeoInfoSharingChoiceFragment && it.isResumed } }
    }
}
