package org.nordatra.support.updateapp

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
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
import org.nordatra.app.waitFor
import org.nordatra.strings.R
import org.nordatra.support.updateapp.internal.screens.fullscreen.UpdateAppFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's full-screen update offer (UpdateAppFragment, as its factory makes it: nothing in the first commit opens
 * it): "later" dismisses it; the update button opens the app's store page and tells the host it finished.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateAppFragmentTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        restartApp(app)
    }

    @After
    fun tearDown() = stopTestKoin()

    private fun open(): Pair<UpdateAppFragment, MutableList<Bundle>> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        }.setup().get()
        val results = mutableListOf<Bundle>()
        activity.supportFragmentManager.setFragmentResultListener("DISMISS_KEY", activity) { _, bundle -> results += bundle }
        val screen = UpdateAppFragment.create()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen to results
    }

    private fun UpdateAppFragment.nodes(): List<SemanticsNode> {
        val root = (view as? ViewGroup)?.getChildAt(0) as? ViewRootForTest ?: return emptyList()
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun UpdateAppFragment.click(text: String) {
        waitFor("\"$text\"") { nodes().any { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } } }
        nodes().first { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun laterDismissesAndUpdateOpensTheStore() {
        val (screen, results) = open()
        screen.click(app.getString(R.string.update_app_later))
        waitFor("the dismissal") { results.size == 1 }
        assertTrue(!results[0].containsKey("UpdateAppFragmentIsFinish"))

        screen.click(app.getString(R.string.update_app_button))
        waitFor("the finish") { results.size == 2 }
        assertTrue(results[1].getBoolean("UpdateAppFragmentIsFinish"))
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", store.dataString)
    }
}
