package org.nordatra.app.newarch.screen.errorScreen

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectivityState

/**
 * The numbered error sheet the watch settings open. (The popup of the first session and the avatar crop,
 * ErrorScreen2Fragment, is reached from the first session's refused save in FirstSessionFragmentTest.)
 */
@RunWith(RobolectricTestRunner::class)
class ErrorScreensTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    /** The activities a test opened, ended after it so no later test's night-mode change recreates them. */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        stopTestKoin()
    }

    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun openDialog6(args: ErrorScreenArgs): Pair<MainActivity, ErrorScreenFragment> {
        BackwardCompatibilityUtils.showDialog(app, 6, ErrorScreenArguments(args))
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).also { opened += it }.setup().get()
        settle()
        return host to fragments(host.supportFragmentManager).filterIsInstance<ErrorScreenFragment>().single()
    }

    @Test
    fun theNoInternetSheetShowsItsTextsAndOpensTheSupportPages() {
        val (host, sheet) = openDialog6(ErrorScreenTwoButtonsArgs("No connection", "Check the network", ConnectivityState.NO_INTERNET))
        val view = sheet.requireView()
        assertEquals("No connection", view.findViewById<TextView>(R.id.errorScreenHeaderTextView).text.toString())
        assertEquals("Check the network", view.findViewById<TextView>(R.id.errorScreenInfoTextView).text.toString())
        val support = view.findViewById<TextView>(R.id.errorScreenSecondButton)
        assertEquals(View.VISIBLE, support.visibility)

        support.performClick()
        val faq = shadowOf(host).nextStartedActivity
        assertEquals("org.nordatra.app.activityes.web.WebFullActivity", faq.component!!.className)
        assertEquals("live_record_error", faq.getStringExtra("ar"))

        view.findViewById<View>(R.id.errorScreenMainButton).performClick()
        settle()
        assertTrue(fragments(host.supportFragmentManager).none { it is ErrorScreenFragment })
    }

    @Test
    fun theInstructionsSheetNumbersItsSteps() {
        val (_, sheet) = openDialog6(ErrorScreenInstructionsArgs("Not added", "Do this", listOf("Open settings", "Allow contacts")))
        val steps = sheet.requireView().findViewById<android.widget.LinearLayout>(R.id.errorScreenInstructionsLinearLayout)
        // Two steps with one divider between them.
        assertEquals(3, steps.childCount)
        assertEquals("2", steps.getChildAt(2).findViewById<TextView>(R.id.errorScreenItemStepTextView).text.toString())
        assertEquals("Allow contacts", steps.getChildAt(2).findViewById<TextView>(R.id.errorScreenItemDescriptionTextView).text.toString())
    }
}
