package org.nordatra.app.activityes.parent.oldui

import android.graphics.Bitmap
import android.view.View
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.parent.oldui.map.MapMainFragment
import org.nordatra.app.activityes.parent.oldui.map.MapMainFragmentTest
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.CareSubscriptionPlan
import unnamed.ChildLocations
import unnamed.Connector
import unnamed.FirstOfferInteractor
import unnamed.GeoPoint
import unnamed.MapMainView
import unnamed.MapPresenter
import unnamed.MtsDataProvider
import unnamed.NotificationStatusSource
import unnamed.OnboardingStage
import unnamed.Pausable
import unnamed.PromoInfoHolder
import unnamed.TimeLeft
import unnamed.Toggleable3

/**
 * A returning parent with one child: after the splash the launcher opens the parent screen, which shows
 * the child's map. The presenter's types that App's graph does not define yet (README, "The parent's
 * screens") and the map's presenter are given here, each idle: no paywall, no offer, no sound.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ParentScreenTest {

    private val childPlace = GeoPoint(55.751, 37.618)
    private val mapChildren = mutableListOf<String>()

    private val notYetDefined = module {
        single<Pausable> {
            object : Pausable {
                override fun isReady() = false
                override fun isEnabled() = false
                override fun reset() {}
                override fun isCancelled() = false
            }
        }
        single<Connector> {
            object : Connector {
                override fun tryToConnectSoundAroundIfNeed(afterInvolvement: Boolean) {}
                override fun delayConnectionTimeout(delayedTime: Int) {}
                override fun stopSoundAround() {}
                override fun cancelConnectionTimeout() {}
                override fun enableProvider() {}
                override fun disableProvider() {}
            }
        }
        single<Toggleable3> {
            object : Toggleable3 {
                override val isActive = false
                override val isEnabled = false
            }
        }
        single<MtsDataProvider> { object : MtsDataProvider { override fun isEnabled() = false } }
        single<NotificationStatusSource> {
            object : NotificationStatusSource {
                override fun isEnabled() = false
                override fun isNotificationEnabled(notificationType: OnboardingStage) = false
                override val statusFlow = MutableStateFlow(PromoInfoHolder(CareSubscriptionPlan.values().first(), 0, 0))
                override val settingsFlow = MutableStateFlow(TimeLeft())
            }
        }
        single<FirstOfferInteractor> { object : FirstOfferInteractor { override fun isFirstOfferEligible() = false } }
        factory<MapPresenter<MapMainView>> { (childId: String) ->
            mapChildren += childId
            MapMainFragmentTest.DrivingPresenter(
                childPlace,
                ChildLocations(
                    childPlace, listOf(childPlace), ChildLocations.LastLocation(20f, 1_700_000_000_000L), true,
                    emptyList(), 0xFF4CAF50.toInt(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                    0, null, 0, null, 0, null, 0, null
                )
            )
        }
    }

    @Test
    fun afterTheSplashTheParentScreenShowsTheChildsMap() {
        LauncherStart().use { start ->
            start.server.account(TodoRepositoryTest.signIn(start.server))!!.children.add(JsonObject().apply {
                addProperty("childId", "5150")
                addProperty("status", "approved")
                addProperty("name", "Mia")
                addProperty("deviceType", "android")
            })
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            loadKoinModules(notYetDefined)

            val intent = start.app.packageManager.getLaunchIntentForPackage(start.app.packageName)
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
            var next: android.content.Intent? = null
            repeat(40) {
                if (next == null) {
                    start.runFor(500)
                    next = shadowOf(launcher.get()).nextStartedActivity
                }
            }
            assertEquals(ParentActivity::class.java.name, next?.component?.className)

            val parent = Robolectric.buildActivity(ParentActivity::class.java, next).setup()
            start.runFor(1_000)
            val map = parent.get().supportFragmentManager.findFragmentByTag("94")
            assertTrue("the child's map in the main container", map is MapMainFragment)
            assertEquals(listOf("5150"), mapChildren.distinct())
            assertEquals(View.VISIBLE, parent.get().findViewById<View>(org.nordatra.app.R.id.bottomNavigationView).visibility)
            parent.pause().stop().destroy()
            launcher.pause().stop().destroy()
        }
    }
}
