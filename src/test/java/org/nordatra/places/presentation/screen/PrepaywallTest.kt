package org.nordatra.places.presentation.screen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewModelScope
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.nordatra.app.waitFor
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.places.R
import org.nordatra.places.presentation.screen.prepaywall.PrepaywallFragment
import org.nordatra.places.presentation.screen.prepaywall.PrepaywallViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ChildSafeZoneArgs
import unnamed.GeoPoint
import unnamed.PaywallTrigger
import unnamed.PlacesStarter
import unnamed.SafeZoneInteractor
import unnamed.SafeZoneProvider
import unnamed.SafeZoneSource
import unnamed.WatchConnectionParams

/**
 * The places' prepaywall, as the places router opens it on the current screen host for a zone of the child, on
 * App's graph against the backend stand-in: its texts name the zone and the child, the push it previews follows the
 * child's gender, its button asks for the subscription paywall (App's paywalls starter, its super container over
 * the host) and its close leaves it.
 */
@RunWith(RobolectricTestRunner::class)
class PrepaywallTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        val token = TodoRepositoryTest.signIn(server)
        server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", "12")
            addProperty("name", "Mia")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
            addProperty("gender", "female")
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
    }

    private val zones = KoinJavaComponent.get<SafeZoneProvider>(SafeZoneProvider::class.java) as SafeZoneInteractor
    /** The referrers of the subscription paywalls shown over the host. */
    private fun paywalls(manager: FragmentManager): List<String> =
        manager.fragments.filter { it.tag == "PaywallSuperContainerFragment" }
            .mapNotNull { it.arguments?.getParcelable<WatchConnectionParams>("ARG_PARAMETERS") }
            .filter { it.mode == PaywallTrigger.Subscription }.map { it.analyticsParams.referrer }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theRouterOpensThePrepaywallOfANewZoneWhoseButtonAsksForThePaywallAndItsCloseLeavesIt() {
        val home = runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "", null) }
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A screen under the prepaywall, as the places screens are when the router opens it.
        KoinJavaComponent.get<NavigatorHolder>(NavigatorHolder::class.java).navigator!!.showScreen(Fragment())
        shadowOf(Looper.getMainLooper()).idle()
        KoinJavaComponent.get<PlacesStarter>(PlacesStarter::class.java)
            .navigateToPrepaywall(ChildSafeZoneArgs("12", home.id, SafeZoneSource.PlaceCreate))
        lateinit var screen: PrepaywallFragment
        waitFor("the prepaywall", Duration.ofMillis(25)) {
            host.get().supportFragmentManager.all().filterIsInstance<PrepaywallFragment>().singleOrNull()?.also { screen = it } != null
        }
        val button = screen.requireView().findViewById<MaterialButton>(R.id.button)
        val res = host.get().resources
        waitFor("its texts", Duration.ofMillis(25)) { button.text.isNotEmpty() }
        val shown = texts(screen.requireView())
        assertTrue(shown.toString(), res.getString(R.string.places_prepaywall_title_add, "Home") in shown)
        assertTrue(shown.toString(), res.getString(R.string.places_prepaywall_subtitle_add, "Mia") in shown)
        // A girl's push, on the add button's text.
        assertTrue(shown.toString(), res.getString(R.string.places_prepaywall_push_title_female) in shown)
        assertEquals(res.getString(R.string.places_prepaywall_button_notification), button.text.toString())

        button.performClick()
        waitFor("the paywall", Duration.ofMillis(25)) { paywalls(host.get().supportFragmentManager).isNotEmpty() }
        assertEquals(listOf("safe_places"), paywalls(host.get().supportFragmentManager))

        screen.requireView().findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.close, 0)
        waitFor("the prepaywall to go", Duration.ofMillis(25)) { !screen.isAdded }
    }

    @Test
    fun aNotificationSwitchGetsTheNotificationTextsAndAMissingZoneLeavesTheTextsEmpty() {
        val home = runBlocking(Dispatchers.IO) { zones.addFrequentlyVisitedPlace("12", "Home", GeoPoint(55.75, 37.61), 150, "", null) }
        val res = RuntimeEnvironment.getApplication().resources
        val model = KoinJavaComponent.get<PrepaywallViewModel>(PrepaywallViewModel::class.java, null) {
            parametersOf(ChildSafeZoneArgs("12", home.id, SafeZoneSource.NotificationChange))
        }
        model.onCreate()
        waitFor("the texts", Duration.ofMillis(25)) { model.state.value.screenTitle.isNotEmpty() }
        assertEquals(res.getString(R.string.places_prepaywall_title_notification), model.state.value.screenTitle)
        assertEquals(res.getString(R.string.places_prepaywall_button_add), model.state.value.buttonTitle)

        val missing = KoinJavaComponent.get<PrepaywallViewModel>(PrepaywallViewModel::class.java, null) {
            parametersOf(ChildSafeZoneArgs("12", home.id + 100, SafeZoneSource.PlaceCreate))
        }
        missing.onCreate()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", missing.state.value.screenTitle)
    }

    @Test
    fun aChildTheAccountNoLongerHoldsEndsTheLookupAfterOneSync() {
        val model = KoinJavaComponent.get<PrepaywallViewModel>(PrepaywallViewModel::class.java, null) {
            parametersOf(ChildSafeZoneArgs("13", 1L, SafeZoneSource.PlaceCreate))
        }
        model.onCreate()
        // The lookup syncs the children once, finds no child 13 and ends, the texts left empty.
        val lookup = model.viewModelScope.coroutineContext.job.children.singleOrNull()
        runBlocking { withTimeout(10_000) { lookup?.join() } }
        assertFalse(lookup?.isCancelled == true)
        assertEquals("", model.state.value.screenTitle)
    }
}
