package org.nordatra.messages.impl.presentation

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.MessagesEndpoints
import org.nordatra.messages.impl.R
import org.nordatra.paywalls.starter.PaywallsStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The messages screen (nothing in the first commit opens it), made by its factory with its view model from App's
 * graph, over a signed-in parent with one child, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesFragment2Test {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app
    private val token = TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("c1", "Ann"), selected = "c1")
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fragment = MessagesFragment2.newInstance("menu")

    private fun open() {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        waitFor("the messages") { "Ann is connected" in texts() }
    }

    private fun nodes(): List<SemanticsNode> =
        ((fragment.view as? ComposeView)?.getChildAt(0) as? ViewRootForTest)
            ?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

    private fun texts() = nodes().flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    private fun click(text: String) =
        nodes().first { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun listsTheChatTheSubscriptionTheOfferAndTheMessagesAndMarksOneRead() {
        open()
        val texts = texts()
        assertTrue(texts.toString(), app.getString(R.string.messages_parent_chat_title, "Ann") in texts)
        assertTrue(app.getString(R.string.messages_parent_subscription_inactive) in texts)
        assertTrue("Welcome offer" in texts)
        // The newest message first, under the list's title (the welcome below it is out of the list's sight).
        assertEquals(texts.indexOf(app.getString(R.string.messages_parent_list_title)) + 1, texts.indexOf("Ann is connected"))

        click("Ann is connected")
        val account = backend.server.account(token)!!
        waitFor("the message marked read") { "child_c1" in backend.server.part(MessagesEndpoints::class.java).readIds(account) }

        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the screen closed") { !fragment.isAdded }
    }

    @Test
    fun anEndedOfferSaysSoInsteadOfOpeningThePaywall() {
        backend.server.part(MessagesEndpoints::class.java).endOffer(backend.server.account(token)!!)
        open()
        val ended = app.getString(R.string.messages_parent_offer_ended_text)
        assertEquals(1, texts().count { it == ended })

        click("Welcome offer")
        waitFor("the notice") { texts().count { it == ended } == 2 }
        assertFalse(get<PaywallsStarter>(PaywallsStarter::class.java).isOpened())
    }
}
