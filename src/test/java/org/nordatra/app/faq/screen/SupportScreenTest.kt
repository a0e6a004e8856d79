package org.nordatra.app.faq.screen

import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.faq.screen.SupportActivity
import org.nordatra.app.views.menu.menuItemFactories.AboutItemClickAction
import org.nordatra.app.api.user.SetSetting
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.app.dialogs.support.SupportIdeaDialog
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.auth.UserManager
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.uikit.components.AlertDialog
import org.nordatra.uikit.components.AppTextView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The about screen, as the menu's "About" item opens it: it shows the signed-in user's id and copies
 * it on a tap, and for a family whose only child is a watch with its own licence, the licence as the
 * activation status (the unpaid account's subscription block stays hidden); its idea form sends nothing for an empty message and
 * stays open, and a written one closes it with a thank-you alert.
 */
@RunWith(RobolectricTestRunner::class)
class SupportScreenTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @Test
    fun showsTheUserIdAndTheWatchLicenceAndRefusesAnEmptyIdea() {
        restartApp()
        TodoRepositoryTest.signIn(server)
        val user = GlobalContext.get().get<UserManager>().user!!
        val userId = user.id
        val childId = GlobalContext.get().get<WatchRepository>().connect("358000000000011", "+15550011").blockingGet().childId.toString()
        assertEquals(0, SetSetting(user, childId, "watchWithLicense", "1").execute().code)
        val child = GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync().single()
        assertTrue(child.isWatchWithLicense)
        // The billing status the launcher loads: unknown billing reads as an error instead.
        assertTrue(GlobalContext.get().get<BillingInteractor>().updateSync())

        // The menu's "About" item opens the about screen's activity.
        val menuHost = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AboutItemClickAction(menuHost, child)
        val activity = Robolectric.buildActivity(SupportActivity::class.java, shadowOf(menuHost).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content) as SupportFragment
        val view = fragment.requireView()

        val idView = view.findViewById<AppTextView>(R.id.tvUserIdInfo)
        assertEquals(userId, idView.text.toString())
        assertTrue(view.findViewById<AppTextView>(R.id.tvVersionAndId).text.isNotEmpty())
        assertEquals(activity.getString(R.string.about_activation_lecensed_watch), view.findViewById<AppTextView>(R.id.tvActivationInfo).text.toString())
        assertFalse(view.findViewById<android.view.View>(R.id.supportSubscriptionBlock).isShown)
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
