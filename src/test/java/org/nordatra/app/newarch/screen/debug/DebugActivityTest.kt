package org.nordatra.app.newarch.screen.debug

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.newarch.screen.debug.mvisample.SampleMviActivity
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.MenuRouter

/** The debug menu's entry, as the menu's router opens it: DebugActivity hands over to the MVI sample, which loads on a tap and then shows a toast. */
@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {

    @Before
    fun startApp() {
        restartApp()
    }

    @After
    fun stop() = stopTestKoin()

    @Test
    fun debugOpensTheSampleWhichLoadsThenShowsItsToast() {
        val menu = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openDebug(menu)
        val debug = Robolectric.buildActivity(DebugActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        val started = shadowOf(debug).nextStartedActivityForResult
        assertEquals(SampleMviActivity::class.java.name, started.intent.component?.className)
        assertEquals(38, started.requestCode)
        assertTrue(debug.isFinishing)

        val sample = Robolectric.buildActivity(SampleMviActivity::class.java, started.intent).setup().get()
        sample.findViewById<View>(R.id.loadingButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, sample.findViewById<View>(R.id.loader).visibility)
        assertEquals(View.GONE, sample.findViewById<View>(R.id.title).visibility)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, sample.findViewById<View>(R.id.loader).visibility)
        assertEquals(View.VISIBLE, sample.findViewById<View>(R.id.loadingButton).visibility)
        assertEquals("Loaded", ShadowToast.getTextOfLatestToast())
    }
}
