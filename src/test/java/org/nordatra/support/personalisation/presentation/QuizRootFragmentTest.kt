package org.nordatra.support.personalisation.presentation

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import java.time.Duration
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.support.personalisation.R as QuizR
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.stepConnection.StepConnectionActivity
import org.nordatra.app.restartApp
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.ContextUtils
import unnamed.PersonalisationPreferences

/**
 * The personalisation quiz, as device selection opens it for a new user in the experiment's "new" group: the license
 * page (its checkbox enables the button, which accepts the license), then the geo page, whose button asks for the
 * location (granted here), then the last page (PersonalisationScreen): over the parent's location its popups ask a
 * child or the family, the e-mail (its button waits for a valid address: a mistyped one leaves it off; skipped here),
 * then a phone or a watch.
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

    private fun click(compose: ComposeView, text: String) =
        click(compose) { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }

    private fun click(compose: ComposeView, which: (SemanticsNode) -> Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        val nodes = (compose.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        nodes.first(which).config[SemanticsActions.OnClick].action!!.invoke()
        // Past the navigation's cross-fade, so the page left behind (the license and geo pages share their button's
        // text) is gone before the next look-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The popup now shown: checks its [button]'s text and taps it. */
    private fun answer(button: Int, text: Int): AlertDialog {
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(text), dialog.getButton(button).text)
        dialog.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return dialog
    }

    @Test
    fun aNewUserAcceptsTheLicensePassesTheGeoPageAnswersAChildAndAPhoneAndGoesToTheSteps() {
        restartApp(app)
        app.getSharedPreferences("experiments_distributions", Context.MODE_PRIVATE).edit()
            .putString("group_android_experiment_select_device_personalisation", "new").commit()
        GlobalContext.get().get<Preferences>().setCodeShowView(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ContextUtils.openStartScreen(launcher, null)
        val intent: Intent = shadowOf(launcher).nextStartedActivity
        val activity = Robolectric.buildActivity(SelectDeviceActivity::class.java, intent).also { controller = it }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val screens = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
        val compose = screens.fragments.single { it is QuizRootFragment }.requireView() as ComposeView
        val continueText = app.getString(org.nordatra.support.personalisation.R.string.personalisation_button_continue)
        click(compose, continueText)
        assertEquals("License", GlobalContext.get().get<PersonalisationPreferences>().personalisationStep)
        click(compose) { it.config.getOrNull(SemanticsProperties.Role) == Role.RadioButton }
        click(compose, continueText)
        assertEquals(true, GlobalContext.get().get<Preferences>().isParentLicenseAccepted())
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62 })
        click(compose, continueText)
        assertEquals("Personalisation", GlobalContext.get().get<PersonalisationPreferences>().personalisationStep)
        answer(DialogInterface.BUTTON_POSITIVE, QuizR.string.personalisation_root_connection_choosing_kid)
        val email = ShadowAlertDialog.getLatestDialog() as AlertDialog
        val address = generateSequence(listOf(email.window!!.decorView)) { views ->
            views.flatMap { (it as? ViewGroup)?.children?.toList().orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<EditText>().single()
        address.setText("parent@mail")
        assertFalse(email.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        address.setText("parent@mail.example")
        assertEquals(true, email.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        answer(DialogInterface.BUTTON_NEGATIVE, QuizR.string.personalisation_root_email_skip_button)
        answer(DialogInterface.BUTTON_POSITIVE, QuizR.string.personalisation_root_phone)
        assertEquals(StepConnectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
