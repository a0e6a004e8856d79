package org.nordatra.subscriptionmanagement.presentation

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.base.navigation.ChangeType
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.subscriptionmanagement.domain.SubscriptionManagementInteractor
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.sound_around.subscriptionmanagement.R
import org.nordatra.subscriptionmanagement.presentation.cancellationConfirmation.SubscriptionCancellationConfirmationFragment
import org.nordatra.subscriptionmanagement.presentation.paused.SubscriptionPausedFragment
import org.nordatra.subscriptionmanagement.presentation.cancelled.AnswerView
import org.nordatra.subscriptionmanagement.presentation.cancelled.SubscriptionCancelledContract
import org.nordatra.subscriptionmanagement.presentation.cancelled.SubscriptionCancelledFragment
import android.widget.TextView
import java.text.DateFormat
import java.util.Date
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The cancellation's confirmation, screen 59, opened by its number as the management screen opens it for the
 * subscription it selected: a license the app cannot cancel (an unpaid account's, which the backend stand-in holds
 * closed) is refused with the error toast and the sheet stays; "keep" closes it. And the paused screen (its opener,
 * the pause's confirmation, is not in the first commit) with the day the paused license comes back.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionCancellationTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app
    private val token = TodoRepositoryTest.signIn(backend.server)
    private var host: ActivityController<MainActivity>? = null

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    @After
    fun tearDown() {
        host?.pause()?.stop()?.destroy()
    }

    private fun confirmation(activity: MainActivity): SubscriptionCancellationConfirmationFragment? =
        activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<SubscriptionCancellationConfirmationFragment>().firstOrNull()

    @Test
    fun aLicenseTheAppCannotCancelIsRefused() {
        val billing = koin<BillingInteractor>()
        assertTrue(billing.updateSync())
        koin<SubscriptionManagementInteractor>().setLastSelectedBillingInformation(billing.getBillingInformation())

        BackwardCompatibilityUtils.showScreen(app, 59, Arguments().apply {
            subscription = "license"
            changeType = ChangeType.ADD
        })
        val intent = shadowOf(app).nextStartedActivity
        host = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = host!!.get()
        waitFor { confirmation(activity)?.view != null }
        val sheet = confirmation(activity)!!
        val view = sheet.requireView()

        view.findViewById<Button>(org.nordatra.styles.parent.R.id.firstButton).performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(org.nordatra.base.R.string.base_error_unknown), ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isAdded)

        view.findViewById<Button>(org.nordatra.styles.parent.R.id.secondButton).performClick()
        waitFor { confirmation(activity) == null }
        assertFalse(confirmation(activity)?.isAdded ?: false)
    }

    /**
     * Screen 60, which a cancellation the backend took opens by its number (the stand-in's unpaid account has none
     * to take): SubscriptionCancelledFragment asks why with every reason, and the answer sent closes it.
     */
    @Test
    fun theCancelledScreenAsksWhyAndTheAnswerSentClosesIt() {
        BackwardCompatibilityUtils.showScreen(app, 60, Arguments().apply { subscription = "license"; changeType = ChangeType.ADD })
        host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = host!!.get()
        fun cancelled() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .filterIsInstance<SubscriptionCancelledFragment>().firstOrNull()
        waitFor { cancelled()?.view != null }
        val view = cancelled()!!.requireView()
        val answers = view.findViewById<ViewGroup>(R.id.answersContainer).let { box -> (0 until box.childCount).map { box.getChildAt(it) } }
            .filterIsInstance<AnswerView>()
        assertEquals(SubscriptionCancelledContract.Answer.values().toList(), answers.map { it.answer })

        answers[2].performClick()
        view.findViewById<Button>(org.nordatra.styles.parent.R.id.firstButton).performClick()
        waitFor { activity.isFinishing }
    }

    /** The paused screen names the day the license comes back: its paid-till day plus the months of the pause. */
    @Test
    fun thePausedScreenShowsTheDayTheLicenseComesBack() {
        val billing = koin<BillingInteractor>()
        assertTrue(billing.updateSync())
        val license = billing.getBillingInformation()
        koin<SubscriptionManagementInteractor>().setLastSelectedBillingInformation(license)
        host = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = host!!.get()
        val screen = SubscriptionPausedFragment.newInstance(BillingInteractor.PausePeriod.Month2, "license")
        koin<NavigatorHolder>().navigator!!.showScreen(screen)
        waitFor { screen.view != null }

        val back = BillingInteractor.PausePeriod.Month2.addToDate(Date(license.paidTill))
        assertEquals(
            app.getString(R.string.subscription_management_pause_see_you, DateFormat.getDateInstance(DateFormat.MEDIUM).format(back)),
            screen.requireView().findViewById<TextView>(R.id.restoreDate).text.toString()
        )
        screen.requireView().findViewById<Button>(org.nordatra.styles.parent.R.id.firstButton).performClick()
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
