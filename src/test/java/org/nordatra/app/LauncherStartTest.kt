package org.nordatra.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.nogoogleservices.presentation.NoGoogleServicesFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import unnamed.SplashTextProvider

/** With native graphics, as the start command runs: the splash animation then plays to its end. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherStartTest {

    @Test
    fun appStartsTheLauncherShowsTheSplashThenANewUserGetsTheStartScreen() {
        LauncherStart().use { start ->
            val activity = start.activity
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.splash).visibility)
            val title = activity.findViewById<TextView>(R.id.splash_title_text_view).text.toString()
            assertEquals(GlobalContext.get().get<SplashTextProvider>().getTitle(), title)
            assertEquals(SelectDeviceActivity::class.java.name, start.nextScreen())
        }
    }

    @Test
    fun withoutPlayServicesTheStoreBuildShowsTheirWarningInstead() {
        LauncherStart(playServices = false).use { start ->
            start.runFor(100)
            val screens = start.activity.supportFragmentManager.findFragmentById(R.id.screenContainer)!!
                .childFragmentManager.fragments
            assertTrue(screens.any { it is NoGoogleServicesFragment })
            // The warning stands in front of the splash, with a word on each of its buttons.
            val root = start.activity.findViewById<ViewGroup>(R.id.splash_root)
            assertTrue(
                root.indexOfChild(start.activity.findViewById(R.id.screenContainer)) >
                    root.indexOfChild(start.activity.findViewById(R.id.splash))
            )
            val shown = start.describe()
            assertTrue(shown, shown.contains("MaterialButton #actionButton \"Copy link\""))
            assertTrue(shown, shown.contains("\"Delete app\""))
        }
    }
}
