package org.nordatra.app

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README, "Start"): `mvn -B -q test -Dtest=StartApp` starts App and its launcher
 * activity under Robolectric and prints what the first screen shows, then what the app opens after the
 * splash; `-Dstart.screenshot=<file.png>` also saves a picture of the first screen. Then the app starts again for
 * a parent with a child stored on the backend stand-in, and prints the screen it opens after the splash and what
 * that screen, the parent screen, shows.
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

            // The same app, now signed in with a child on the backend stand-in, started again from the launcher.
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"))
            val intent = start.app.packageManager.getLaunchIntentForPackage(start.app.packageName)
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
            val next = (0 until 40).firstNotNullOfOrNull {
                start.runFor(500)
                org.robolectric.Shadows.shadowOf(launcher.get()).nextStartedActivity
            }
            println("A parent with child 5150, after the splash: ${next?.component?.className} (child ${next?.getStringExtra("EXTRA_CHILD")})")
            assertEquals("org.nordatra.app.activityes.parent.oldui.ParentActivity", next?.component?.className)
            val parent = Robolectric.buildActivity(ParentActivity::class.java, next).setup()
            start.runFor(1_000)
            println("The parent screen:")
            print(start.describe(parent.get()))
            parent.pause().stop().destroy()
            launcher.pause().stop().destroy()
        }
    }
}
