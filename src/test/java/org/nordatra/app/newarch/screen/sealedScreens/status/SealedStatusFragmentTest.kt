package org.nordatra.app.newarch.screen.sealedScreens.status

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.backendstub.NewuserEndpoints
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.OnboardingStep
import unnamed.ScreenArgs

/**
 * The sealed status screen, screen 40, opened as the watch's SOS numbers open it once they are sent: a watch set
 * up (the app's only way there, as no user is in the family experiment's aim group) closes into the launcher; a
 * family's child added invites the second parent with the family's link from the backend.
 */
@RunWith(RobolectricTestRunner::class)
class SealedStatusFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun open(step: OnboardingStep): View {
        BackwardCompatibilityUtils.showScreen(app, 40, SealedStatusArguments(ScreenArgs(step)))
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        lateinit var screen: SealedStatusFragment
        waitFor("the sealed status screen") {
            host.supportFragmentManager.all().filterIsInstance<SealedStatusFragment>().singleOrNull()?.also { screen = it } != null
        }
        return screen.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aWatchSetUpShowsItsCompletionAndClosesIntoTheLauncher() {
        TodoRepositoryTest.signIn(backend.server)
        val screen = open(OnboardingStep.WATCH_COMPLETE)

        assertEquals(app.getString(R.string.watches_set_up_complete), screen.text(R.id.watchStatusHeaderTextView))
        assertEquals(app.getString(R.string.dialog_close), screen.text(R.id.watchStatusAccentButton))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.watchStatusAdditionalButton).visibility)

        screen.findViewById<View>(R.id.watchStatusAccentButton).performClick()
        assertEquals(LauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun theSecondParentIsInvitedWithTheFamilysLinkFromTheBackend() {
        val account = backend.server.account(TodoRepositoryTest.signIn(backend.server))!!
        val screen = open(OnboardingStep.FAMILY_ADD_KID_COMPLETE)
        assertEquals(app.getString(R.string.add_family_add_second_parent), screen.text(R.id.watchStatusInfoTextView))
        assertEquals(app.getString(R.string.dialog_skip), screen.text(R.id.watchStatusAdditionalButton))

        screen.findViewById<View>(R.id.watchStatusAccentButton).performClick()
        lateinit var chooser: Intent
        waitFor("the invite's chooser") {
            shadowOf(app).nextStartedActivity?.also { chooser = it } != null
        }
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link carries the family code that joins the account's family.
        val code = text.substringAfter("familycode_")
        assertTrue(text, code.isNotEmpty())
        assertEquals(account, backend.server.part(NewuserEndpoints::class.java).familyCodes[code])
    }
}
