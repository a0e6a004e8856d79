package org.nordatra.app.activityes.secondParent.connectFromSelectDevice

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.secondParent.animatedsuccessconnect.AnimatedSuccessConnectFragment
import org.nordatra.app.activityes.secondParent.animatedsuccessconnect.AnimatedSuccessConnectViewModel
import org.nordatra.app.activityes.secondParent.animatedsuccessconnect.ScreenEvent
import androidx.lifecycle.ViewModelProvider
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.restartApp
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.NewuserEndpoints
import org.nordatra.network.HttpClientProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import unnamed.ContextUtils

/**
 * "Connect to family" on device selection: the family code of the other parent's account, then the success
 * screen.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyConnectFragmentTest {
    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private var controller: ActivityController<SelectDeviceActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun theOtherParentsFamilyCodeJoinsTheirFamilyAndAChildsCodeIsPointedOut() {
        restartApp(app)
        // Frames come as the clock runs, as on a screen: the success screen's animations loop for ever.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The other parent's account, with its child, and the family code it gives.
        val otherToken = call("/user/registerByNothing?adid=other-parent").getAsJsonObject("result").get("token").asString
        server.account(otherToken)!!.children.add(JsonObject().apply {
            addProperty("childId", "5150")
            addProperty("status", "approved")
            addProperty("name", "Mia")
            addProperty("deviceType", "android")
        })
        server.part(NewuserEndpoints::class.java).familyCodes["F4M1LY"] = server.account(otherToken)!!

        val launcher = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ContextUtils.openStartScreen(launcher, null)
        val intent: Intent = shadowOf(launcher).nextStartedActivity
        val activity = Robolectric.buildActivity(SelectDeviceActivity::class.java, intent).also { controller = it }.setup().get()
        GlobalContext.get().get<Preferences>().setConnectSource("connect_to_family")
        activity.findViewById<View>(R.id.connectToFamily).performClick()
        idle(500)
        val screens = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager
        val family = screens.fragments.single { it is FamilyConnectFragment }.requireView()
        val code = family.findViewById<EditText>(R.id.vCodeEditText)
        val error = family.findViewById<TextView>(R.id.tvError)

        // Five characters are a child's app code, not a family code: the screen says so after a pause.
        code.setText("12345")
        idle(2500)
        assertEquals(View.VISIBLE, error.visibility)

        code.setText("F4M1LY")
        // Joined: the success screen, and from its button the family's children.
        var success: AnimatedSuccessConnectFragment? = null
        repeat(40) {
            if (success == null) {
                idle(500)
                success = screens.fragments.filterIsInstance<AnimatedSuccessConnectFragment>().firstOrNull()
            }
        }
        assertEquals(otherToken, GlobalContext.get().get<UserManager>().user?.token)
        ViewModelProvider(success!!)[AnimatedSuccessConnectViewModel::class.java].onNewEvent(ScreenEvent.OnGoToMapClicked)
        idle(500)
        assertEquals(LauncherActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    private fun idle(millis: Long) {
        repeat((millis / 50).toInt()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun call(path: String) = GlobalContext.get().get<HttpClientProvider>().get()
        .newCall(Request.Builder().url("https://${server.host}$path").build()).execute()
        .use { JsonParser.parseString(it.body!!.string()).asJsonObject }
}
