package unnamed

import android.os.Looper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.parent.newui.map.MapMainFragment
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.AmberAlertsEndpoints
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The new UI's map (its presenter observes the alerts in the builds that show them) puts the missing-child alert
 * that the backend holds where the child is, within the camera's view, as a pin of AmberAlertsManager; another
 * alert, far outside the view, stays off the map.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AmberAlertsManagerTest {

    @Test
    fun theNewUiMapShowsTheAlertsAroundItsCamera() {
        LauncherStart().use { start ->
            loadKoinModules(module {
                single<FeatureToggle> { object : FeatureToggle { override fun isEnabled() = true } }
                single<BuildConfigProvider> { object : BuildConfigProvider by BuildConfigProviderImpl() { override fun isRuBuild() = true } }
            })
            val token = TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android"))
            MapsEndpoints.of(start.server).childReported(token, "5150", MapsEndpoints.Point(52.52, 13.405, System.currentTimeMillis(), "walk"))
            val alerts = start.server.part(AmberAlertsEndpoints::class.java)
            val near = alerts.addAlert(52.52, 13.405, "https://alerts.example/1")
            val far = alerts.addAlert(48.85, 2.35, "https://alerts.example/2")
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            BaseParentActivity.launch(start.activity, "test", null, "5150")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()

            var map: GoogleMap? = null
            fun GoogleMap.pin(alert: AmberAlertsEndpoints.Alert) = markers.any {
                (it.tag as? Pair<*, *>)?.second ?: it.tag == alert.id.toString() &&
                    it.position.latitude == alert.latitude && it.position.longitude == alert.longitude
            }
            waitFor("the near alert's pin", Duration.ofMillis(50)) {
                val fragment = parent.get().supportFragmentManager.findFragmentByTag("94") as? MapMainFragment
                fragment?.getContent()?.mapContainer?.let { (it.getChildAt(0) as? MapView)?.getMapAsync { m -> map = m } }
                shadowOf(Looper.getMainLooper()).idle()
                map?.pin(near) == true
            }
            // The other alert, far outside the camera's view, stays off the map.
            assertFalse(map!!.pin(far))
            parent.pause().stop().destroy()
        }
    }
}
