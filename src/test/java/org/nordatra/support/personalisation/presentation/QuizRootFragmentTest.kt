package org.nordatra.support.personalisation.presentation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.stepConnection.StepConnectionActivity
import org.nordatra.app.stopTestKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.ContextUtils
import unnamed.PersonalisationPreferences

/**
 * The personalisation quiz, as device selection opens it for a new user in the experiment's "new" group: the license
 * accepted, it starts with the geo page, whose button asks for the location (granted here) and moves the quiz on.
 */
@RunWith(RobolectricTestRunner::class)
class QuizRootFragmentTest {
    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val app = RuntimeEnvironment.getApplication() as App
    private var controller: ActivityController<SelectDeviceActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun click(compose: ComposeView, text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val nodes = (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        nodes.first { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aNewUserPassesTheGeoPageAnswersAChildAndAPhoneAndGoesToTheSteps() {
        stopTestKoin()
        app.initialize()
        app.getSharedPreferences("experiments_distributions", Context.MODE_PRIVATE).edit()
            .putString("group_android_experiment_select_device_personalisation", "new").commit()
        GlobalContext.get().get<Preferences>().setCodeShowView(true)
        GlobalContext.get().get<Preferences>().setParentLicenseAccepted(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ContextUtils.openStartScreen(launcher, null)
        val intent: Intent = shadowOf(launcher).nextStartedActivity
        val activity = Robolectric.buildActivity(SelectDeviceActivity::class.java, intent).also { controller = it }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val screens = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
        val compose = screens.fragments.single { it is QuizRootFragment }.requireView() as ComposeView
        click(compose, app.getString(org.nordatra.support.personalisation.R.string.personalisation_button_continue))
        assertEquals("Personalisation", GlobalContext.get().get<PersonalisationPreferences>().personalisationStep)
        click(compose, app.getString(org.nordatra.support.personalisation.R.string.personalisation_root_connection_choosing_kid))
        click(compose, app.getString(org.nordatra.support.personalisation.R.string.personalisation_root_phone))
        assertEquals(StepConnectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
