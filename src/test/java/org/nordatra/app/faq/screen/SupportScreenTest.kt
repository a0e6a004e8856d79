package org.nordatra.app.faq.screen

import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.dialogs.support.SupportIdeaDialog
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.stopTestKoin
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.uikit.components.AlertDialog
import org.nordatra.uikit.components.AppTextView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The about screen: it shows the signed-in user's id and copies it on a tap; its idea form sends
 * nothing for an empty message and stays open, and a written one closes it with a thank-you alert.
 */
@RunWith(RobolectricTestRunner::class)
class SupportScreenTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    @Test
    fun showsAndCopiesTheUserIdAndRefusesAnEmptyIdea() {
        stopTestKoin()
        (RuntimeEnvironment.getApplication() as App).initialize()
        TodoRepositoryTest.signIn(server)
        val userId = GlobalContext.get().get<UserManager>().user!!.id

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SupportFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        val idView = view.findViewById<AppTextView>(R.id.tvUserIdInfo)
        assertEquals(userId, idView.text.toString())
        assertTrue(view.findViewById<AppTextView>(R.id.tvVersionAndId).text.isNotEmpty())
        idView.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(userId, clipboard.primaryClip!!.getItemAt(0).text.toString())

        view.findViewById<android.view.View>(R.id.tvUserIdea).performClick()
        val idea = ShadowDialog.getLatestDialog() as SupportIdeaDialog
        assertTrue(idea.isShowing)
        idea.findViewById<android.view.View>(R.id.send).performClick()
        assertTrue(idea.isShowing)
        assertSame(idea, ShadowDialog.getLatestDialog())

        idea.findViewById<EditText>(org.nordatra.R.id.message).setText("Show the battery on the map")
        idea.findViewById<android.view.View>(R.id.send).performClick()
        assertFalse(idea.isShowing)
        val thanks = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(thanks.isShowing)
        assertEquals(activity.getString(R.string.support_dialog_success_notification_message), thanks.message.text.toString())
    }
}
