package org.nordatra.support.emergencycontacts

import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.support.emergencycontacts.internal.presentation.successchildadding.FamilySuccessChildAddingFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ChildPairingPresenter

/**
 * The family's success sheet after a child's adding (FamilySuccessChildAddingFragment, as its factory makes it: its
 * one opener, NavigatorHolderRouter.openSuccessChildAdding, is not built): shown, it marks the pairing screen
 * visible; its close button closes it, and its button selects the new child and opens the child's parent screen.
 */
@RunWith(RobolectricTestRunner::class)
class FamilySuccessChildAddingFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        val account = server.account(TodoRepositoryTest.signIn(server))!!
        listOf("c1", CHILD).forEach { id ->
            account.children.add(JsonObject().apply {
                addProperty("childId", id)
                addProperty("status", "approved")
                addProperty("name", "Child $id")
                addProperty("deviceType", "android")
                add("settings", JsonObject())
            })
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild("c1")
    }

    private val host = Robolectric.buildActivity(MainActivity::class.java)
    private val pairing = KoinJavaComponent.get<ChildPairingPresenter>(ChildPairingPresenter::class.java)

    @After
    fun tearDown() {
        host.pause().stop().destroy()
    }

    private fun show(): FamilySuccessChildAddingFragment {
        host.setup()
        val sheet = FamilySuccessChildAddingFragment.newInstance(CHILD)
        sheet.show(host.get().supportFragmentManager, "ChildrenListSuccessAddingFragment")
        waitFor("the sheet") { sheet.view != null && pairing.familyState.value }
        return sheet
    }

    @Test
    fun theButtonOpensTheNewChildsParentScreen() {
        val sheet = show()
        sheet.requireView().findViewById<View>(R.id.button).performClick()

        val started = mutableListOf<Intent>()
        waitFor("the parent screen") {
            generateSequence { shadowOf(backend.app).nextStartedActivity }.forEach { started += it }
            started.any { it.component?.className == ParentActivity::class.java.name }
        }
        val parentScreen = started.first { it.component?.className == ParentActivity::class.java.name }
        assertEquals(CHILD, parentScreen.getStringExtra("EXTRA_CHILD"))
        // The parent screen starts in a fresh task: back does not return to the way in.
        assertTrue(parentScreen.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(CHILD, KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).getSelectedChild().childId)
        assertTrue(!pairing.familyState.value)
    }

    @Test
    fun theCloseButtonClosesTheSheet() {
        val sheet = show()
        sheet.requireView().findViewById<View>(R.id.closeButton).performClick()
        waitFor("the sheet to close") { host.get().supportFragmentManager.findFragmentByTag("ChildrenListSuccessAddingFragment") == null }
    }

    private companion object {
        const val CHILD = "c2"
    }
}
