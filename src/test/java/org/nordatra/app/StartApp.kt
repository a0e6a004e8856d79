package org.nordatra.app

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README, "Start"): `mvn -B -q test -Dtest=StartApp` starts App and its launcher
 * activity under Robolectric and prints what the first screen shows, then what the app opens after the
 * splash; `-Dstart.screenshot=<file.png>` also saves a picture of the first screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        LauncherStart().use { start ->
            start.runFor(500)
            println("First screen of ${start.activity.javaClass.name}:")
            print(start.describe())
            System.getProperty("start.screenshot")?.let {
                start.saveScreenshot(File(it))
                println("Screenshot: $it")
            }
            println("After the splash: " + (start.nextScreen() ?: "still ${start.activity.javaClass.simpleName}"))
        }
    }
}
