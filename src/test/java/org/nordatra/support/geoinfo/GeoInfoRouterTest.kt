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
import org.nordatra.app.activityes.correctlocation.fragments.CorrectLocationDialogFragment
import org.nordatra.support.geoinfo.internal.presentation.main.GeoInfoFragment
import org.nordatra.support.geoinfo.internal.presentation.question.GeoInfoQuestionFragment
import org.nordatra.support.geoinfo.internal.presentation.sharingchoice.GeoInfoSharingChoiceFragment
import org.nordatra.backendstub.GeoEndpoints
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    init {
        server.account(TodoRepositoryTest.signIn(server))!!.children += JsonObject().apply {
            addProperty("childId", "c1")
            addProperty("name", "Mia")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
        }
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild("c1")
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
        assertEquals("c1", share.childId)
        assertTrue(share.untilMs - System.currentTimeMillis() in 3_500_000L..3_600_000L)
        val chooser = shadowOf(backend.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Mia") && text.contains("/geo/share?id=") && text.contains("fmksh="))
    }

    /** The survey's wrong address offers the correction of the child's location, which closes again. */
    @Test
    fun theSurveysWrongAddressOpensTheLocationCorrection() {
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
        correction.findViewById<View>(org.nordatra.app.R.id.closeButton).performClick()
        waitFor("the correction to close") { shown<CorrectLocationDialogFragment>() == null }
    }
}
