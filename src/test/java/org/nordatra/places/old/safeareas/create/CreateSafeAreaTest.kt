package org.nordatra.places.old.safeareas.create

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.data.source.remote.gateway.SafeAreaRemoteGateway
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ConfirmationDialog
import unnamed.R

/**
 * The safe area editor (screen 15) as the safe areas sheet opens it, by its number in the host activity, on App's
 * graph against the backend stand-in: a new area is drawn around the child's point and created under its name and
 * category; an area of the child's is deleted after the confirmation; an area the server no longer holds shows the
 * error block, whose back button closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class CreateSafeAreaTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild("12", "Mia", "android"))
    }

    private val gateway = KoinJavaComponent.get<SafeAreaRemoteGateway>(SafeAreaRemoteGateway::class.java)

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun open(args: CreateSafeAreaArgs): Pair<MainActivity, CreateSafeAreaFragment> {
        val app = RuntimeEnvironment.getApplication()
        BackwardCompatibilityUtils.showScreen(app, 15, CreateSafeAreaArguments(args))
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        lateinit var screen: CreateSafeAreaFragment
        waitFor("the editor") {
            host.supportFragmentManager.all().filterIsInstance<CreateSafeAreaFragment>().singleOrNull()?.also { screen = it } != null
        }
        return host to screen
    }

    private fun View.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aNewAreaIsCreatedAroundTheChildsPointUnderItsNameAndCategory() {
        val (host, screen) = open(CreateSafeAreaArgs.Create(55.70, 37.50, "12"))
        val root = screen.requireView()
        val categories = root.findViewById<RecyclerView>(R.id.categoriesList)
        waitFor("the categories and the circle") {
            (categories.adapter?.itemCount ?: 0) > 0 && root.visible(R.id.createLocationMapOverlay)
        }
        assertTrue(root.visible(R.id.createButton))
        assertTrue(!root.visible(R.id.deleteButton))
        // No name typed: the selected category's name stands in the field's hint.
        assertEquals("default", root.findViewById<EditText>(R.id.nameInput).hint.toString())

        root.findViewById<EditText>(R.id.nameInput).setText("Grandma")
        root.findViewById<View>(R.id.createButton).performClick()
        waitFor("the screen to close") { !screen.isAdded || host.isFinishing }

        val area = gateway.getSafeAreas("12").blockingFirst().data!!.single()
        assertEquals("Grandma", area.name)
        assertEquals(0, area.category)
        assertEquals(55.70, area.latitude, 0.001)
        assertEquals(37.50, area.longitude, 0.001)
        // The circle never measures under 80 m.
        assertTrue(area.radius >= 80)
    }

    @Test
    fun anAreaOfTheChildIsDeletedAfterTheConfirmation() {
        assertTrue(gateway.createSafeArea("12", "School", "Main st 1", 55.75, 37.61, 300, 2).blockingGet().success)
        val school = gateway.getSafeAreas("12").blockingFirst().data!!.single()
        val (host, screen) = open(CreateSafeAreaArgs.Edit(school.id))
        val root = screen.requireView()
        waitFor("the area") { root.visible(R.id.deleteButton) }
        assertEquals("School", root.findViewById<EditText>(R.id.nameInput).text.toString())
        assertTrue(!root.visible(R.id.createButton) && root.visible(R.id.saveButton))

        root.findViewById<View>(R.id.deleteButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ConfirmationDialog
        assertTrue(dialog.messageView.text.contains("School"))
        dialog.findViewById<View>(R.id.confirm).performClick()
        waitFor("the screen to close") { !screen.isAdded || host.isFinishing }
        assertEquals(emptyList<Any>(), gateway.getSafeAreas("12").blockingFirst().data)
    }

    @Test
    fun anAreaTheServerNoLongerHoldsShowsTheErrorAndBackCloses() {
        val (host, screen) = open(CreateSafeAreaArgs.Edit(404))
        val root = screen.requireView()
        waitFor("the error block") { root.visible(R.id.errorView) }
        assertTrue(!root.visible(R.id.contentContainer))
        root.findViewById<View>(R.id.backButton).performClick()
        waitFor("the screen to close") { !screen.isAdded || host.isFinishing }
    }
}
