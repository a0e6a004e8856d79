package org.nordatra.app.newarch.screen.settings.themeMode

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.stopTestKoin
import org.nordatra.app.newarch.screen.settings.open
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemeModeFragmentTest {

    @After
    fun tearDown() {
        stopTestKoin()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun choosingAModeAppliesAndStoresIt() {
        // Activities that earlier tests in this JVM left open would be recreated by the night-mode change below.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        val app = RuntimeEnvironment.getApplication()
        val view = open(ThemeModeFragment.newInstance()).requireView() as ViewGroup
        shadowOf(Looper.getMainLooper()).idle()
        val nodes = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        val texts = nodes.flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
        assertEquals(listOf("Theme", "As in the system", "Light", "Dark"), texts)

        nodes.first { "Dark" in it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { t -> t.text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("DARK", app.getSharedPreferences("theme_mode", Context.MODE_PRIVATE).getString("theme_mode", null))
    }
}
