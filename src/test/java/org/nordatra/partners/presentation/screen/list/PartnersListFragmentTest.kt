package org.nordatra.partners.presentation.screen.list

import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.gson.JsonObject
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.backendstub.PartnersEndpoints
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.AvailableArea
import unnamed.BuildConfigProvider
import unnamed.BuildConfigProviderImpl
import unnamed.CameraPosition
import unnamed.FeatureToggle
import unnamed.GeoPoint
import unnamed.PartnerGroup
import unnamed.PartnersApi
import unnamed.PartnersInteractor
import unnamed.PartnersPoints
import unnamed.PartnersRepository
import unnamed.UserProvider

/**
 * In the Russian build, on the new UI's map (its FeatureToggle on, as MapMainFragmentTest turns it), the partners'
 * points near the child come from the backend as one pin per place; a tap on a pin of several partners opens their
 * list (PartnersListFragment) on the parent screen, with each partner's brand, address and metro station.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PartnersListFragmentTest {

    /** This build, as its Russian version. */
    private class RuBuild(base: BuildConfigProvider = BuildConfigProviderImpl()) : BuildConfigProvider by base {
        override fun isRuBuild() = true
        override fun isRu() = true
    }

    @Test
    fun aTapOnAPinOfSeveralPartnersOpensTheirList() {
        LauncherStart().use { start ->
            loadKoinModules(module {
                single<FeatureToggle> { object : FeatureToggle { override fun isEnabled() = true } }
                single<BuildConfigProvider> { RuBuild() }
            })
            val token = TodoRepositoryTest.signIn(start.server)
            start.server.account(token)!!.children.add(JsonObject().apply {
                addProperty("childId", "5150")
                addProperty("status", "approved")
                addProperty("name", "Mia")
                addProperty("deviceType", "android")
            })
            MapsEndpoints.of(start.server).childReported(token, "5150", MapsEndpoints.Point(55.751, 37.618, System.currentTimeMillis(), "walk"))
            val partners = start.server.part(PartnersEndpoints::class.java)
            partners.addPoint(55.7525, 37.6160, "Toy Planet", "Tverskaya 7", "Okhotny Ryad")
            partners.addPoint(55.7525, 37.6160, "Kids Cafe", "Tverskaya 7", "Okhotny Ryad")
            // A place off the child's map.
            partners.addPoint(55.70, 37.50, "Book House", "Leninsky 30", "Leninsky Prospekt")
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            BaseParentActivity.launch(start.activity, "test", null, "5150")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()

            var map: GoogleMap? = null
            waitFor("the partners' pin on the new UI's map", Duration.ofMillis(50)) {
                (parent.get().supportFragmentManager.findFragmentByTag("94") as? MapMainFragment)
                    ?.getContent()?.mapContainer?.let { (it.getChildAt(0) as? MapView)?.getMapAsync { m -> map = m } }
                shadowOf(Looper.getMainLooper()).idle()
                map?.markers?.any { isPartnersPin(it.tag) } == true
            }
            val pins = map!!.markers.filter { isPartnersPin(it.tag) }
            assertEquals(1, pins.size)
            assertEquals(55.7525, pins.single().position.latitude, 1e-9)

            map!!.performClick(map!!.projection.toScreenLocation(pins.single().position))
            var texts = emptyList<String>()
            waitFor("the partners' list", Duration.ofMillis(50)) {
                shadowOf(Looper.getMainLooper()).idle()
                val list = GlobalContext.get().get<NavigatorHolder>().navigator?.topFragment as? PartnersListFragment
                texts = (list?.view as? ComposeView)?.let { compose ->
                    (compose.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false)
                        ?.flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
                }.orEmpty()
                texts.isNotEmpty()
            }
            assertEquals(
                setOf("Toy Planet", "Kids Cafe", "Tverskaya 7", "Okhotny Ryad"),
                texts.toSet()
            )
            parent.pause().stop().destroy()
        }
    }

    /** Where the backend has no partners' points near the child, the map's partners come back as none. */
    @Test
    fun anAreaWithoutPartnersGivesNoPoints() {
        LauncherStart().use {
            val interactor = GlobalContext.get().get<PartnersInteractor>()
            val camera = CameraPosition(GeoPoint(55.751, 37.618), 15f)
            var points: List<PartnerGroup>? = null
            thread(isDaemon = true) {
                points = runBlocking { interactor.getPoints(camera, GeoPoint(55.756, 37.610), camera.target) }
            }.join(10_000)
            assertEquals(emptyList<PartnerGroup>(), points)
        }
    }

    /** An area's points are asked for with its south-west corner as the bottom one and its north-east as the upper. */
    @Test
    fun anAreaIsAskedFromItsSouthWestCornerUp() {
        var asked: List<Double>? = null
        val api = object : PartnersApi {
            override suspend fun getPartnersPoints(latBottom: Double, longBottom: Double, latUp: Double, longUp: Double): PartnersPoints {
                asked = listOf(latBottom, longBottom, latUp, longUp)
                return PartnersPoints(0, "", emptyList())
            }
        }
        val noUser = object : UserProvider {
            override fun get() = null
            override fun userFlow() = emptyFlow<org.nordatra.auth.User?>()
        }
        runBlocking { PartnersRepository(api, noUser).getPoints(AvailableArea.MOSCOW) }
        val bounds = AvailableArea.MOSCOW.bounds
        assertEquals(listOf(bounds.southWest.latitude, bounds.southWest.longitude, bounds.northEast.latitude, bounds.northEast.longitude), asked)
    }

    private fun isPartnersPin(tag: Any?) = (tag as? Pair<*, *>)?.second.toString().startsWith("Partner_")
}
