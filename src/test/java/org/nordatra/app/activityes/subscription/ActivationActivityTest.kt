package org.nordatra.app.activityes.subscription

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.success_screen.WebPaySuccessSubscriptionActivity
import org.nordatra.app.activityes.web.WebFullActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.MenuEndpoints
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A web page's promo code link (fmk://cd/<code>) opens the activation screen: the backend activates
 * the code, the success screen shows its offer, and closing it starts the app anew; a code the
 * backend does not know shows the error, whose dismissal starts the app anew too; a malformed code is not sent.
 */
@RunWith(RobolectricTestRunner::class)
class ActivationActivityTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val codes get() = server.part(MenuEndpoints::class.java)

    @Test
    fun aCodeLinkOnAWebPageActivatesTheCodeAndShowsTheSuccessScreen() {
        TodoRepositoryTest.signIn(server)
        codes.promoCodes["SPRING24"] = java.util.concurrent.ConcurrentHashMap.newKeySet()
        codes.promoCodeOffers["SPRING24"] = "spring_offer"

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GlobalContext.get().get<SupportStarter>().openFaq(host, null, SupportScreenName.HISTORY)
        val web = Robolectric.buildActivity(WebFullActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val webView = web.findViewById<WebView>(R.id.web_view)
        shadowOf(webView).webViewClient.onPageStarted(webView, "fmk://cd/SPRING24", null)
        val intent = shadowOf(web).nextStartedActivity
        assertEquals(ActivationActivity::class.java.name, intent.component?.className)

        val activation = Robolectric.buildActivity(ActivationActivity::class.java, intent).setup().get()
        var success: Intent? = null
        waitFor("the success screen", Duration.ofMillis(100)) {
            success = shadowOf(activation).nextStartedActivity
            success != null
        }
        assertEquals(WebPaySuccessSubscriptionActivity::class.java.name, success!!.component?.className)
        assertEquals("spring_offer", success!!.getStringExtra("payment_source"))
        assertEquals("promocode", success!!.getStringExtra("EXTRA_TYPE"))
        assertTrue(codes.promoCodes["SPRING24"]!!.isNotEmpty())

        Robolectric.buildActivity(WebPaySuccessSubscriptionActivity::class.java, success).setup().destroy()
        assertTrue(activation.isFinishing)
        assertEquals(LauncherActivity::class.java.name, shadowOf(activation).nextStartedActivity.component?.className)
    }

    @Test
    fun anUnknownCodeShowsTheActivationError() {
        TodoRepositoryTest.signIn(server)
        val intent = Intent(backend.app, ActivationActivity::class.java).setData(Uri.parse("fmk://cd/WINTER25"))
        val activation = Robolectric.buildActivity(ActivationActivity::class.java, intent).setup().get()

        val dialog = shownErrorDialog()
        val message = dialog.findViewById<TextView>(android.R.id.message)
        assertEquals(activation.getString(R.string.activation_03), message.text.toString())

        dialog.dismiss()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activation.isFinishing)
        assertEquals(LauncherActivity::class.java.name, shadowOf(activation).nextStartedActivity.component?.className)
    }

    @Test
    fun aScreenTurnedWhileTheCodeIsSentStillShowsTheResult() {
        TodoRepositoryTest.signIn(server)
        val intent = Intent(backend.app, ActivationActivity::class.java).setData(Uri.parse("fmk://cd/WINTER25"))
        // Turned at once: the activation takes at least 1.5 s.
        val controller = Robolectric.buildActivity(ActivationActivity::class.java, intent).setup().recreate()

        val dialog = shownErrorDialog()
        val message = dialog.findViewById<TextView>(android.R.id.message)
        assertEquals(controller.get().getString(R.string.activation_03), message.text.toString())
    }

    @Test
    fun aMalformedCodeClosesTheScreenUnsent() {
        val intent = Intent(backend.app, ActivationActivity::class.java).setData(Uri.parse("fmk://cd/AB-12"))
        val activation = Robolectric.buildActivity(ActivationActivity::class.java, intent).setup().get()
        assertTrue(activation.isFinishing)
        assertEquals(null, activation.activationTask)
    }

    /** Waits for the activation's error dialog to show. */
    private fun shownErrorDialog(): Dialog {
        var dialog: Dialog? = null
        waitFor("the error", Duration.ofMillis(100)) {
            dialog = ShadowDialog.getLatestDialog()
            dialog?.isShowing == true
        }
        return dialog!!
    }
}
