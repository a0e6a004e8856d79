package org.nordatra.callscreening.parent.whitelist.onboarding

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.callscreening.parent.R
import org.nordatra.callscreening.parent.whitelist.newconcept.instruction.WhitelistInstructionNewConceptFragment
import org.nordatra.callscreening.parent.whitelist.newconcept.onboarding.WhitelistOnboardingNewConceptFragment
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppConfig

/**
 * The whitelist's onboarding screens, which nothing built opens yet, shown by their factories in the
 * app's graph: the sheet's first step names the child's app and its button closes it; the new concept's
 * onboarding and instruction show their texts and hand their result on from their button.
 */
@RunWith(RobolectricTestRunner::class)
class WhitelistOnboardingScreensTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
    }.setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun nodes(fragment: Fragment): List<SemanticsNode> =
        ((fragment.requireView() as ComposeView).getChildAt(0) as ViewRootForTest)
            .semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    private fun showAndClose(fragment: Fragment, requestKey: String, resultKey: String): List<String> {
        var result: Boolean? = null
        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
            result = bundle.getBoolean(resultKey)
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        val texts = nodes(fragment).flatMap { it.texts() }
        nodes(fragment).first { app.getString(R.string.continue_generic) in it.texts() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(true, result)
        return texts
    }

    @Test
    fun theSheetNamesTheAppInItsFirstStepAndClosesOnItsButton() {
        val sheet = WhitelistOnboardingFragment()
        sheet.show(activity.supportFragmentManager, "WhitelistOnboardingFragment")
        idle()

        val step = sheet.requireView().findViewById<TextView>(R.id.whitelist_onboarding_step_1).text.toString()
        assertEquals(app.getString(R.string.whitelist_instruction_step_1, GlobalContext.get().get<AppConfig>().getAppName()), step)

        sheet.requireView().findViewById<TextView>(R.id.onboarding_button).performClick()
        idle()
        assertFalse(sheet.isAdded)
    }

    @Test
    fun theNewConceptScreensShowTheirTextsAndHandOnTheirResult() {
        val onboarding = showAndClose(
            WhitelistOnboardingNewConceptFragment.create(),
            "WhitelistOnboardingNewConceptFragment",
            "WhitelistOnboardingNewConceptFragmentResult",
        )
        assertTrue(app.getString(R.string.banner_map_whitelist_description) in onboarding)

        val instruction = showAndClose(
            WhitelistInstructionNewConceptFragment.create(),
            "WhitelistInstructionNewConceptFragment",
            "WhitelistInstructionNewConceptFragmentResult",
        )
        assertTrue(app.getString(R.string.whitelist_instruction_step_1, app.getString(R.string.app_name)) in instruction)
    }
}
