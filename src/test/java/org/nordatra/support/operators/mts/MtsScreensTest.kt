package org.nordatra.support.operators.mts

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.newarch.activity.screencompatibility.SettingsActivity
import org.nordatra.app.newarch.screen.settings.root.presentation.SettingsFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.views.menu.menuItemFactories.MyAccountClickAction
import org.nordatra.backendstub.OffersEndpoints
import org.nordatra.family.parent.Child
import org.nordatra.network.HttpClientProvider
import org.nordatra.support.operators.mts.presentation.MtsActivity
import org.nordatra.support.operators.mts.presentation.available.MtsSubscriptionAvailableScreenFragment
import org.nordatra.support.operators.mts.presentation.error.MtsErrorCodeFragment
import org.nordatra.support.operators.mts.presentation.externalWebView.MtsExternalWebViewFragment
import org.nordatra.support.operators.mts.presentation.success.MtsSuccessScreenFragment
import org.nordatra.support.operators.mts.presentation.webSso.MtsWebSsoFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.nordatra.deeplink.Deeplink
import unnamed.DeepLinkRouter
import unnamed.EntryPoint
import unnamed.LaunchTarget

/**
 * The MTS Junior screens of the operators' part: the settings' MTS entry opens the MTS sign-in, the
 * operator's page gives a code that the backend stand-in trades for the user, and the unpaid billing
 * ends on the error screen; the subscription-available offer leads through the same sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class MtsScreensTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App
    private val opened = mutableListOf<ActivityController<*>>()

    init {
        TodoRepositoryTest.signIn(server)
    }

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun settleUntil(done: () -> Boolean = { false }) {
        val until = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done() && System.currentTimeMillis() < until)
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun FragmentActivity.top(): Fragment? = supportFragmentManager.findFragmentById(R.id.frameLayout)

    private fun <A : FragmentActivity> open(controller: ActivityController<A>): A {
        opened += controller
        return controller.setup().get()
    }

    /** The operator's sign-in page that the web screen loaded, followed to the code it hands back. */
    private fun signInOnThePage(screen: MtsWebSsoFragment): String {
        val webView = screen.requireView().findViewById<WebView>(R.id.webView)
        val page = shadowOf(webView).lastLoadedUrl
        assertTrue(page, page.contains(OffersEndpoints.SIGN_IN_PAGE))
        val client = KoinJavaComponent.get<HttpClientProvider>(HttpClientProvider::class.java).get()
        val done = client.newCall(Request.Builder().url(page).build()).execute().use { it.request.url.toString() }
        return done
    }

    private fun redirect(screen: Fragment, url: String) {
        val webView = screen.requireView().findViewById<WebView>(R.id.webView)
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
    }

    @Test
    fun theSettingsMtsEntrySignsInAtTheOperatorAndAnUnpaidAccountEndsOnTheErrorScreen() {
        MyAccountClickAction(app, Child("1"))
        val settings = open(Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(app).nextStartedActivity))
        settleUntil { fragments(settings.supportFragmentManager).any { it is SettingsFragment } }
        fragments(settings.supportFragmentManager).filterIsInstance<SettingsFragment>().single()
            .requireView().findViewById<View>(R.id.mtsEnterItemView).performClick()

        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(MtsActivity::class.java.name, intent.component!!.className)
        assertEquals(LaunchTarget.ONLY_AUTH, intent.getSerializableExtra("EXTRA_TYPE"))
        assertEquals(EntryPoint.PROFILE, intent.getSerializableExtra("EXTRA_REFERRER"))
        val mts = open(Robolectric.buildActivity(MtsActivity::class.java, intent))
        settleUntil { (mts.top() as? MtsWebSsoFragment)?.view?.let { shadowOf(it.findViewById<WebView>(R.id.webView)).lastLoadedUrl } != null }
        val signIn = mts.top() as MtsWebSsoFragment

        // A code the operator did not issue is refused by the backend: the error screen, not signed in.
        redirect(signIn, "https://${server.host}${OffersEndpoints.DONE_PAGE}?code=made-up")
        settleUntil { mts.top() is MtsErrorCodeFragment }
        assertTrue(mts.top() is MtsErrorCodeFragment)
        val prefs = KoinJavaComponent.get<MtsJuniorPrefs>(MtsJuniorPrefs::class.java)
        assertFalse(prefs.isMtsJuniorSignIn)
        mts.supportFragmentManager.popBackStackImmediate()
        settleUntil { (mts.top() as? MtsWebSsoFragment)?.view?.let { shadowOf(it.findViewById<WebView>(R.id.webView)).lastLoadedUrl } != null }

        // The operator's own code signs in; billing answers unpaid, so no MTS Junior subscription: the error screen.
        val done = signInOnThePage(mts.top() as MtsWebSsoFragment)
        redirect(mts.top() as MtsWebSsoFragment, done)
        settleUntil { mts.top() is MtsErrorCodeFragment }
        assertTrue(mts.top() is MtsErrorCodeFragment)
        assertTrue(prefs.isMtsJuniorSignIn)
        assertEquals(Uri.parse(done).getQueryParameter("code"), prefs.mtsJuniorAuthCode)
        // The error screen asks for the account's operator profiles: the one signed in at the page is kept.
        settleUntil { prefs.mtsJrProfileId.isNotEmpty() }
        assertEquals(OffersEndpoints.PROFILE_IDS_FROM.toString(), prefs.mtsJrProfileId)

        // Closing the error screen leaves the MTS flow.
        mts.top()!!.requireView().findViewById<View>(org.nordatra.styles.parent.R.id.secondButton).performClick()
        assertTrue(mts.isFinishing)
    }

    @Test
    fun theOfferGoesOnToTheSignInAndADeeplinkSignInEndsOnTheSuccessScreen() {
        val mts = open(Robolectric.buildActivity(MtsActivity::class.java,
            MtsActivity.newIntent(app, LaunchTarget.DEFAULT_DEEPLINK, EntryPoint.SELECT_DEVICE, null)))
        settleUntil { mts.top() is MtsSubscriptionAvailableScreenFragment }
        mts.top()!!.requireView().findViewById<View>(R.id.btnConnectContinue).performClick()
        settleUntil { (mts.top() as? MtsWebSsoFragment)?.view?.let { shadowOf(it.findViewById<WebView>(R.id.webView)).lastLoadedUrl } != null }

        val signIn = mts.top() as MtsWebSsoFragment
        redirect(signIn, signInOnThePage(signIn))
        settleUntil { mts.top() is MtsSuccessScreenFragment }
        assertTrue(mts.top() is MtsSuccessScreenFragment)
        val prefs = KoinJavaComponent.get<MtsJuniorPrefs>(MtsJuniorPrefs::class.java)
        assertTrue(prefs.isMtsJuniorSignIn)

        // A parent with no children yet leaves the flow where it came from, the MTS Junior sign-in done.
        mts.top()!!.requireView().findViewById<View>(R.id.btnExit).performClick()
        assertTrue(prefs.isMtsJuniorWebSsoSuccessComplete)
        assertTrue(prefs.isMtsJuniorActivated)
        assertTrue(mts.isFinishing)
    }

    @Test
    fun theMtsJuniorDeeplinkOpensItsPageWithProgressWhileLoadingAndThePagesSuccessLinkTheSuccessScreen() {
        val host = open(Robolectric.buildActivity(FragmentActivity::class.java))
        val page = "https://junior.example/landing?promo=1"
        assertTrue(KoinJavaComponent.get<DeepLinkRouter>(DeepLinkRouter::class.java).route(Deeplink.MtsJunior(page), null))
        val mts = open(Robolectric.buildActivity(MtsActivity::class.java, shadowOf(host).nextStartedActivity))
        fun web() = (mts.top() as? MtsExternalWebViewFragment)?.view?.findViewById<WebView>(R.id.webView)
        settleUntil { web()?.let { shadowOf(it).lastLoadedUrl } != null }
        val webView = web()!!
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        // The progress shows while the page loads, and goes once it is loaded.
        shadowOf(webView).webViewClient.onPageStarted(webView, page, null)
        settleUntil { mts.supportFragmentManager.findFragmentByTag("MtsProgressFragment") != null }
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        settleUntil { mts.supportFragmentManager.findFragmentByTag("MtsProgressFragment") == null }
        assertNull(mts.supportFragmentManager.findFragmentByTag("MtsProgressFragment"))

        // A link to another site opens in the browser, not here with the page's bridge.
        redirect(mts.top()!!, "https://example.org/")
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        assertEquals("https://example.org/", shadowOf(mts).nextStartedActivity?.dataString)

        // The page's own link for a bought subscription ends on the success screen.
        val fmk = shadowOf(webView).getJavascriptInterface("fmk")
        fmk.javaClass.getMethod("openDeeplink", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(fmk, "fmk://mts_junior_success", "", "{}")
        settleUntil { mts.top() is MtsSuccessScreenFragment }
        assertTrue(mts.top() is MtsSuccessScreenFragment)
    }
}
