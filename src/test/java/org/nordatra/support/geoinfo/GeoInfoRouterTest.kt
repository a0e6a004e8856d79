package org.nordatra.support.geoinfo

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.app.activityes.correctlocation.fragments.AfterSendCorrectLocationDialog
import org.nordatra.app.activityes.correctlocation.fragments.CorrectLocationDialogFragment
import org.nordatra.support.geoinfo.internal.presentation.main.GeoInfoFragment
import org.nordatra.support.geoinfo.internal.presentation.question.GeoInfoQuestionFragment
import org.nordatra.support.geoinfo.internal.presentation.sharingchoice.GeoInfoSharingChoiceFragment
import org.nordatra.backendstub.GeoEndpoints
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.map.view.MapContainer
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ChildLocationsProvider
import unnamed.GeoInfoParams
import unnamed.PaywallLauncher2

/**
 * The pin menu's geo info as the map starts it (its geoInfoStarter, from App's graph) over the screen host: the sheet
 * shows the child's latest app; its wrong-place button opens the survey, whose address answer offers the location's
 * correction and whose send closes it; the sheet's close reaches the map's callback.
 */
@RunWith(RobolectricTestRunner::class)
class GeoInfoRouterTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    private val token = TodoRepositoryTest.signIn(server)

    init {
        server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", "41")
            addProperty("name", "Mia")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild("41")
    }

    private val host = Robolectric.buildActivity(MainActivity::class.java)

    private fun all(manager: FragmentManager = host.get().supportFragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private inline fun <reified T : Fragment> shown(): T? = all().filterIsInstance<T>().lastOrNull { it.isResumed }

    @After
    fun tearDown() {
        host.pause().stop().destroy()
    }

    private fun openGeoInfo(onClosed: () -> Unit = {}) {
        host.setup()
        KoinJavaComponent.get<PaywallLauncher2>(PaywallLauncher2::class.java)
            .start(GeoInfoParams("Maps", "5 min", "https://example.org/maps.png", "com.maps", "stands"), onClosed)
        waitFor("the geo info") { shown<GeoInfoFragment>()?.view != null }
    }

    @Test
    fun theChildsPinOpensTheGeoInfoAndItsWrongPlaceSurvey() {
        var closed = false
        openGeoInfo { closed = true }
        val sheet = shown<GeoInfoFragment>()!!.requireView()
        assertEquals("Maps", sheet.findViewById<TextView>(R.id.latestAppName).text.toString())
        assertEquals("5 min", sheet.findViewById<TextView>(R.id.latestAppUsingTime).text.toString())
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.latestAppInfo).visibility)

        sheet.findViewById<View>(R.id.thirdButton).performClick()
        waitFor("the survey") { shown<GeoInfoQuestionFragment>()?.view != null }
        val survey = shown<GeoInfoQuestionFragment>()!!.requireView()
        val action = survey.findViewById<TextView>(R.id.geoInfoQuestionAdditionalAction)
        assertEquals(View.INVISIBLE, action.visibility)
        assertFalse(survey.findViewById<View>(R.id.geoInfoQuestionSend).isEnabled)

        survey.findViewById<View>(R.id.geoInfoQuestionVariant1).performClick()
        waitFor("the correction offer") { action.visibility == View.VISIBLE }
        assertEquals(host.get().getString(R.string.geo_info_question_correct), action.text.toString())
        // "Other" opens the comment and offers support instead.
        survey.findViewById<View>(R.id.geoInfoQuestionVariant4).performClick()
        waitFor("the support offer") { action.text.toString() == host.get().getString(R.string.geo_info_question_support) }
        assertTrue(survey.findViewById<View>(R.id.geoInfoQuestionInput).isEnabled)

        survey.findViewById<View>(R.id.geoInfoQuestionSend).performClick()
        waitFor("the survey to close") { shown<GeoInfoQuestionFragment>() == null }

        assertFalse(closed)
        shown<GeoInfoFragment>()!!.dismiss()
        waitFor("the map to hear the sheet close") { closed }
    }

    /** The sheet's sharing button offers four durations; one makes the backend's link, which goes to the chooser. */
    @Test
    fun theGeoInfosSharingSharesALinkToTheChildsLocationForAnHour() {
        openGeoInfo()
        shown<GeoInfoFragment>()!!.requireView().findViewById<View>(R.id.secondButton).performClick()
        waitFor("the sharing choice") { shown<GeoInfoSharingChoiceFragment>()?.view != null }
        val list = shown<GeoInfoSharingChoiceFragment>()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the durations") { list.findViewHolderForAdapterPosition(3) != null }
        val hour = list.findViewHolderForAdapterPosition(1)!!.itemView as TextView
        assertEquals(host.get().getString(R.string.geo_info_sharing_choice_hour), hour.text.toString())
        hour.performClick()

        waitFor("the choice to close") { shown<GeoInfoSharingChoiceFragment>() == null }
        val share = server.part(GeoEndpoints::class.java).shares().values.single()
        assertEquals("41", share.childId)
        assertTrue(share.untilMs - System.currentTimeMillis() in 3_500_000L..3_600_000L)
        val chooser = shadowOf(backend.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Mia") && text.contains("/geo/share?id=") && text.contains("fmksh="))
    }

    /**
     * The survey's wrong address offers the correction of the child's location; sending the map's centre, under 100 m
     * from the child's point but beyond its reported 10 m, opens AfterSendCorrectLocationDialog on a weak GPS
     * signal, and its OK closes both.
     */
    @Test
    fun theSurveysWrongAddressOpensTheLocationCorrection() {
        MapsEndpoints.of(server).childReported(token, "41", MapsEndpoints.Point(55.75, 37.62, System.currentTimeMillis(), "still"))
        // The children's last locations, as the map loads them before its pin menu opens.
        KoinJavaComponent.get<ChildLocationsProvider>(ChildLocationsProvider::class.java).fetchAll().subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
        openGeoInfo()
        shown<GeoInfoFragment>()!!.requireView().findViewById<View>(R.id.thirdButton).performClick()
        waitFor("the survey") { shown<GeoInfoQuestionFragment>()?.view != null }
        val survey = shown<GeoInfoQuestionFragment>()!!.requireView()
        survey.findViewById<View>(R.id.geoInfoQuestionVariant1).performClick()
        val action = survey.findViewById<View>(R.id.geoInfoQuestionAdditionalAction)
        waitFor("the correction offer") { action.visibility == View.VISIBLE }
        action.performClick()

        waitFor("the location correction") { shown<CorrectLocationDialogFragment>()?.view != null }
        val correction = shown<CorrectLocationDialogFragment>()!!.requireView()
        assertTrue(correction.findViewById<TextView>(org.nordatra.app.R.id.childHeader).text.contains("Mia"))
        val map = correction.findViewById<MapContainer>(org.nordatra.app.R.id.mapContainerView)
        waitFor("the child's point on the map") { map.cameraPosition?.target?.latitude?.let { Math.abs(it - 55.75) < 1e-3 } == true }
        correction.findViewById<View>(org.nordatra.app.R.id.sendButton).performClick()
        waitFor("the sent message") { shown<AfterSendCorrectLocationDialog>()?.view != null }
        val sent = shown<AfterSendCorrectLocationDialog>()!!.requireView()
        assertEquals(
            host.get().getString(org.nordatra.app.R.string.correct_location_activity_info_gps),
            sent.findViewById<TextView>(org.nordatra.app.R.id.infoText).text.toString(),
        )
        sent.findViewById<View>(org.nordatra.app.R.id.okButton).performClick()
        waitFor("the correction to close") { shown<CorrectLocationDialogFragment>() == null && shown<AfterSendCorrectLocationDialog>() == null }
    }
}
