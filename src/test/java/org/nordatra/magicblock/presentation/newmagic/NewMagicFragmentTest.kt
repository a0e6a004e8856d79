package org.nordatra.magicblock.presentation.newmagic

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.strings.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The new magic (nothing opens it yet), shown by its factory in the app's graph: each step's button
 * goes on, back goes one step back, and the last step's button hands the result on.
 */
@RunWith(RobolectricTestRunner::class)
class NewMagicFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun nodes(fragment: NewMagicFragment): List<SemanticsNode> =
        ((fragment.requireView() as ComposeView).getChildAt(0) as ViewRootForTest)
            .semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun texts(fragment: NewMagicFragment) =
        nodes(fragment).flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    private fun click(fragment: NewMagicFragment, text: String) {
        nodes(fragment).first { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun walksTheStepsAndHandsTheResultOnAtTheEnd() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var results = 0
        activity.supportFragmentManager.setFragmentResultListener("NewMagicFragment_ResultCode", activity) { _, _ -> results++ }
        val fragment = NewMagicFragment.create()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        assertTrue(app.getString(R.string.magic_block_intro_dialog_title) in texts(fragment))

        click(fragment, app.getString(R.string.magic_block_intro_dialog_button_text))
        assertTrue(app.getString(R.string.magic_block_route_dialog_title) in texts(fragment))
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(app.getString(R.string.magic_block_intro_dialog_title) in texts(fragment))

        click(fragment, app.getString(R.string.magic_block_intro_dialog_button_text))
        click(fragment, app.getString(R.string.magic_block_route_dialog_button_text))
        click(fragment, app.getString(R.string.continue_generic))
        assertTrue(app.getString(R.string.magic_block_finish_dialog_title) in texts(fragment))
        click(fragment, app.getString(R.string.magic_block_finish_dialog_button_text))
        assertEquals(0, results)
        click(fragment, app.getString(R.string.magic_block_close))
        assertEquals(1, results)
    }
}
