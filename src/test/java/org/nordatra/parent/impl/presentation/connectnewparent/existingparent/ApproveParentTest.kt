package org.nordatra.parent.impl.presentation.connectnewparent.existingparent

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.impl.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A child with a second parent waiting for approval: the parent screen's presenter finds the request
 * (maybeApproveParent) and the connection listener's OldParentRouter shows the approve screen over it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ApproveParentTest {

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun Fragment.nodes(): List<SemanticsNode> {
        val root = (view as? ViewGroup)?.getChildAt(0) as? ViewRootForTest ?: return emptyList()
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test
    fun theParentScreenShowsTheWaitingParentAndApprovingMakesItActive() {
        LauncherStart().use { start ->
            val waiting = JsonObject().apply {
                addProperty("id", "77")
                addProperty("relationId", 9)
                addProperty("isActive", false)
                addProperty("connectionDate", "2026-03-05")
                addProperty("region", "Tver")
                addProperty("device", "Pixel 7")
            }
            val token = TodoRepositoryTest.signIn(start.server)
            start.server.account(token)!!.children.add(TodoRepositoryTest.approvedChild("5150", "Mia", "android") {
                add("parents", JsonArray().apply { add(waiting) })
            })
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            BaseParentActivity.launch(start.activity, "test", null, "5150")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()

            var screen: Fragment? = null
            waitFor("the approve screen", Duration.ofMillis(50)) {
                screen = parent.get().supportFragmentManager.all().firstOrNull { it is ApproveParentFragment }
                screen?.nodes().orEmpty().any { "Pixel 7" in it.texts() }
            }
            val allow = start.app.getString(R.string.approve_parent_allow)
            screen!!.nodes().first { allow in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()

            waitFor("the approval on the server", Duration.ofMillis(50)) { waiting.get("isActive").asBoolean }
            waitFor("the approve screen to close", Duration.ofMillis(50)) { !screen!!.isAdded }
            assertTrue(parent.get().supportFragmentManager.all().none { it is ApproveParentFragment })
            parent.pause().stop().destroy()
        }
    }
}
