package org.nordatra.support.emergencycontacts

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import org.nordatra.support.emergencycontacts.internal.presentation.main.EmergencyContactsMainFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.Contact
import unnamed.EmergencyContactsDataSource
import unnamed.EmergencyContactsRepository
import unnamed.MenuRouter

/**
 * The menu's emergency contacts (MenuRouter.openEmergencyContacts, through App's EmergencyContactsStarter) open
 * the main screen over the screen host: it shows the family's saved contacts and sets the function up (the menu's
 * dot goes); its back button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class EmergencyContactsMainFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        val account = server.account(TodoRepositoryTest.signIn(server))!!
        account.children.add(JsonObject().apply {
            addProperty("childId", CHILD)
            addProperty("status", "approved")
            addProperty("name", "Ann")
            addProperty("deviceType", "android")
            add("settings", JsonObject())
        })
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
    }

    private val host = Robolectric.buildActivity(MainActivity::class.java)

    private fun all(manager: FragmentManager = host.get().supportFragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private fun screen() = all().filterIsInstance<EmergencyContactsMainFragment>().lastOrNull { it.isResumed }

    private fun nodes(): List<SemanticsNode> {
        val root = (screen()?.view as? ViewGroup)?.getChildAt(0) as? ViewRootForTest ?: return emptyList()
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun texts() = nodes().flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    @After
    fun tearDown() {
        host.pause().stop().destroy()
    }

    @Test
    fun theMenusEmergencyContactsShowTheFamilysContacts() {
        runBlocking {
            KoinJavaComponent.get<EmergencyContactsRepository>(EmergencyContactsRepository::class.java)
                .addContact(CHILD, Contact(1, "Grandma", null, "+100200300"))
        }
        val dataSource = KoinJavaComponent.get<EmergencyContactsDataSource>(EmergencyContactsDataSource::class.java)
        assertFalse(dataSource.isSeen())
        host.setup()

        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openEmergencyContacts()
        waitFor("the emergency contacts' screen with its contact") { texts().containsAll(listOf("Grandma", "+100200300")) }
        val res = host.get().resources
        assertTrue(texts().contains(res.getString(R.string.emergency_contacts_family_title_has_parents)))
        assertTrue(dataSource.isSeen())

        // The toolbar's back button (its one clickable node without text) closes the screen.
        nodes().first { it.config.contains(SemanticsActions.OnClick) && !it.config.contains(SemanticsProperties.Text) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the screen to close") { screen() == null }
    }

    private companion object {
        const val CHILD = "c1"
    }
}
