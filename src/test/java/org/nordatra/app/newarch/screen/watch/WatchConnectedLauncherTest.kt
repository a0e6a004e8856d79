package org.nordatra.app.newarch.screen.watch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.nordatra.app.newarch.screen.settings.fake
import unnamed.ChildLocationsProvider
import org.nordatra.app.LauncherStart
import org.nordatra.app.newarch.model.WatchConnectStatus
import org.nordatra.app.newarch.screen.watch.waitlocation.WaitLocationActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.base.errors.ServerException
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.nordatra.app.activityes.launcher.LauncherActivity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatchConnectedLauncherTest {

    @Test
    fun aConnectedWatchWithNoLocationOpensTheWaitScreenFromTheLauncherAndKeepsWhatItIsSent() {
        LauncherStart().use { start ->
            // A new user gets the start screen; the parent then has an account and connects a watch to it.
            start.nextScreen()
            TodoRepositoryTest.signIn(start.server)
            val repository = GlobalContext.get().get<WatchRepository>()
            val connected = repository.connect("358000000000001", "+15550001").blockingGet()
            assertEquals(WatchConnectStatus.SUCCESS, connected.status)
            // The same watch once more is refused (the server's code 6 reads as an id used already).
            assertEquals(WatchConnectStatus.MASS_ID, repository.connect("358000000000001", "+15550001").blockingGet().status)
            val childId = connected.childId.toString()

            // The watch keeps the SOS number it is sent; the children list then holds it.
            assertTrue(repository.setSosNumbers(childId, "+15550002", "SOS1").blockingGet())
            val failure = repository.setSosNumbers(childId, "+15550002", "SOS9").test().await().errors().single()
            assertEquals(3, (failure as ServerException).statusCode)
            val watch = GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync().single { it.childId == childId }
            assertTrue(watch.isWatch())
            assertEquals("+15550002", watch.getSetting("numberSOS1"))

            // The children's locations (ChildLocationsProvider, of the map screens) are not in App's graph
            // yet: the children list's own locations stand in.
            if (GlobalContext.get().getOrNull<ChildLocationsProvider>() == null) {
                val children = GlobalContext.get().get<ChildrenInteractor>()
                loadKoinModules(module {
                    single<ChildLocationsProvider> {
                        fake { name, args -> if (name == "isLocationAvailable") children.getChildById(args!![0] as String)?.hasLocation() == true else null }
                    }
                })
            }
            // The launcher, started again, sends the parent of a watch with no location to wait for it.
            val intent = start.app.packageManager.getLaunchIntentForPackage(start.app.packageName)
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
            var next: String? = null
            repeat(40) {
                if (next == null) {
                    start.runFor(500)
                    next = shadowOf(launcher.get()).nextStartedActivity?.component?.className
                }
            }
            assertEquals(WaitLocationActivity::class.java.name, next)
            launcher.pause().stop().destroy()
        }
    }
}
