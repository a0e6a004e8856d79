package org.nordatra.app.activityes.experiments.coppa

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.NewuserEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A child that needs the parent's COPPA consent: CoppaManager opens the consent screen instead of going on; the
 * e-mail gets a code from the backend stand-in, and that code clears the child's need and closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class COPPAActivityTest {

    @get:Rule
    val backend = AppWithBackend()

    @Test
    fun theMailedCodeGivesTheConsent() {
        backend.server.account(TodoRepositoryTest.signIn(backend.server))!!.children += TodoRepositoryTest.approvedChild("5160", "Mia", "android")
        val children = KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java)
        children.forceUpdateSync()
        val child = children.getChildren().single()
        CoppaManager.setCoppaVerificationRequiredForChild(child.id, true)

        val opener = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var wentOn = false
        CoppaManager.confirmEmailIfNeedOrExecute(opener, child, COPPAActivity.SOURCE_ADD_CHILD) { wentOn = true }
        val intent = shadowOf(opener).nextStartedActivity
        assertEquals(COPPAActivity::class.java.name, intent.component?.className)
        assertFalse(wentOn)

        val activity = Robolectric.buildActivity(COPPAActivity::class.java, intent).setup().get()
        val next = activity.findViewById<View>(R.id.next)
        activity.findViewById<EditText>(R.id.email).setText("anna@example.com")
        next.performClick()
        waitFor("the code's field", Duration.ofMillis(50)) { activity.findViewById<View>(R.id.verificationPanel).visibility == View.VISIBLE }

        // A wrong code is refused: the screen stays.
        activity.findViewById<EditText>(R.id.verificationCode).setText("000000")
        next.performClick()
        waitFor("the refusal", Duration.ofMillis(50)) { activity.findViewById<View>(R.id.progress).visibility != View.VISIBLE }
        assertFalse(activity.isFinishing)

        val code = backend.server.part(NewuserEndpoints::class.java).coppaCodes.values.single()
        activity.findViewById<EditText>(R.id.verificationCode).setText(code)
        next.performClick()
        waitFor("the consent", Duration.ofMillis(50)) { activity.isFinishing }
        assertFalse(CoppaManager.isCoppaVerificationRequiredForChild(child.id))
    }
}
