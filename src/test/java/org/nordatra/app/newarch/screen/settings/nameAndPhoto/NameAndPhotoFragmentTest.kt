package org.nordatra.app.newarch.screen.settings.nameAndPhoto

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.ParentEndpoints
import org.nordatra.strings.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The parent's name and photo screen (nothing in the first commit opens it), made by its factory with its view
 * model from App's graph, over a signed-in parent, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class NameAndPhotoFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fragment = NameAndPhotoFragment.newInstance()

    private fun nodes(): List<SemanticsNode> =
        ((fragment.view as? ComposeView)?.getChildAt(0) as? ViewRootForTest)
            ?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

    private fun texts(node: SemanticsNode) = node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    private fun texts() = nodes().flatMap(::texts)

    @Test
    fun aNameTypedIsSavedToTheAccountAndABlankOneIsNot() {
        val token = TodoRepositoryTest.signIn(backend.server)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        val save = app.getString(R.string.user_save)
        waitFor("the screen") { app.getString(R.string.settings_name_and_photo) in texts() }
        assertFalse(save in texts())

        val nameField = nodes().first { SemanticsActions.SetText in it.config && app.getString(R.string.user_name_hint) in texts(it) }
        nameField.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Kate"))
        waitFor("the save button") { save in texts() }
        nodes().first { save in texts(it) }.config[SemanticsActions.OnClick].action!!.invoke()

        waitFor("the name saved") { get<UserManager>(UserManager::class.java).user?.getSetting("name") == "Kate" }
        waitFor("the save button gone") { save !in texts() }
        val account = backend.server.account(token)!!
        assertEquals("Kate", backend.server.part(ParentEndpoints::class.java).settings(account)["name"])

        // A name of blanks is no name: nothing to save.
        nodes().first { SemanticsActions.SetText in it.config && "Kate" in it.config.getOrElse(SemanticsProperties.EditableText) { AnnotatedString("") }.text }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("   "))
        waitFor("the blank name shown") { nodes().any { it.config.getOrElse(SemanticsProperties.EditableText) { AnnotatedString("") }.text == "   " } }
        assertFalse(save in texts())
    }

    @Test
    fun theBirthDateShowsTheDayPickedWestOfUtc() {
        TodoRepositoryTest.signIn(backend.server)
        // 15 June 2015 as the date picker gives it: the start of that day in UTC.
        val birthDate = 1434326400000L
        val users = get<UserManager>(UserManager::class.java)
        users.updateUserData(users.user!!.apply { setSetting("birth_date", birthDate.toString()) })
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
            val day = android.text.format.DateFormat.getDateFormat(app).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(birthDate))
            waitFor("the 15th shown") { nodes().any { it.config.getOrElse(SemanticsProperties.EditableText) { AnnotatedString("") }.text == day } }
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
