package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.intercom.android.sdk.Intercom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.deeplink.mappers.UrlDeeplinkMapper
import org.nordatra.app.newarch.screen.authentication.inputmail.InputMailFragment
import org.nordatra.app.newarch.screen.watchpopuponboarding.WatchOnboardingFragment
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.locationwidget.presentation.InstructionsFragment
import org.nordatra.support.webview.internal.presentation.WebViewFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The first commit's child deeplink handlers of the chat bot, the paywalls and the help centre, each reached by its
 * action's app link as a push or a web page hands it on (mapped by UrlDeeplinkMapper, routed by the DeepLinkRouter):
 * the link opens the parent screen for the child, which routes it again to the handler's screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChildDeeplinkHandlersTest {

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** Routes [link] for a signed-in parent of one child (Android unless [device]); [then] sees the parent screen it opens and what shows. */
    private fun routed(link: String, device: String = "android", then: (ParentActivity, () -> List<Fragment>) -> Unit) {
        LauncherStart().use { start ->
            TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", device), selected = "5150")
            val deeplink = KoinJavaComponent.get<UrlDeeplinkMapper>(UrlDeeplinkMapper::class.java).map(link)!!
            assertTrue(KoinJavaComponent.get<DeepLinkRouter>(DeepLinkRouter::class.java).route(deeplink, "push"))
            val opened = shadowOf(start.activity).nextStartedActivity
            assertEquals(ParentActivity::class.java.name, opened?.component?.className)
            val parent = Robolectric.buildActivity(ParentActivity::class.java, opened).setup()
            val shown = { listOf<FragmentActivity>(start.activity, parent.get()).flatMap { it.supportFragmentManager.all() } }
            then(parent.get(), shown)
            parent.pause().stop().destroy()
        }
    }

    /** The paywall shown over the parent screen: its trigger and referrer. */
    private fun paywall(parent: ParentActivity): WatchConnectionParams? =
        parent.supportFragmentManager.findFragmentByTag("PaywallSuperContainerFragment")
            ?.arguments?.getParcelable<WatchConnectionParams>("ARG_PARAMETERS")

    /** The paywall's close (its result, as its cross sends it) opens the support chat with [key]. */
    private fun closingOpensTheChat(parent: ParentActivity, key: String) {
        val chat = Intercom.client()
        val presented = chat.presentedCount
        parent.supportFragmentManager.setFragmentResult(
            "PaywallSuperContainerFragment", bundleOf("ARG_RESULT" to CloseResult.ReasonResult(DismissSource.CROSS))
        )
        waitFor("the chat") { chat.presentedCount == presented + 1 }
        assertEquals(key, chat.attributes["screen_name"])
    }

    @Test
    fun theChatBotsMinutesLinkShowsTheMinutesPaywallAndItsCloseTheChat() = routed("app://host/intercom_minutes") { parent, _ ->
        waitFor("the minutes paywall") { paywall(parent) != null }
        assertEquals(MinutesSource, paywall(parent)!!.mode)
        assertEquals("chatbot", paywall(parent)!!.analyticsParams.referrer)
        closingOpensTheChat(parent, "intercom_minutes")
    }

    @Test
    fun theChatBotsSubscriptionLinkShowsItsPaywallUnpaidAndItsCloseTheChat() = routed("app://host/intercom_subscription") { parent, _ ->
        waitFor("the chat bot's subscription paywall") { paywall(parent) != null }
        assertEquals(IntercomSubscriptionMode, paywall(parent)!!.mode)
        closingOpensTheChat(parent, "intercom_subscription")
    }

    @Test
    fun theSpecialPaywallLinkShowsThePhonesSubscriptionPaywall() = routed("app://host/paywall_special") { parent, _ ->
        waitFor("the subscription paywall") { paywall(parent) != null }
        assertEquals(PaywallTrigger.Subscription, paywall(parent)!!.mode)
    }

    /** A watch's link goes by the router's watch onboarding instead of the paywalls' super container. */
    @Test
    fun theSpecialPaywallLinkShowsAWatchsOnboarding() = routed("app://host/paywall_special", "watch") { parent, _ ->
        waitFor("the watch onboarding") { parent.supportFragmentManager.findFragmentByTag("WatchOnboardingFragment") is WatchOnboardingFragment }
        assertNull(paywall(parent))
    }

    @Test
    fun theHelpCentreLinkOpensTheHelpPageOfItsScreenForTheChild() =
        routed("app://host/help_center?screen=geo&screenName=feed&childId=5150") { _, shown ->
            waitFor("the help page") { shown().any { it is WebViewFragment } }
            val page = shown().filterIsInstance<WebViewFragment>().single().requireArguments()
                .getSerializable("web_view_arguments") as BottomSheetArguments
            assertEquals("geo", page.from)
            assertEquals("feed", page.openAfterParentAuth)
            assertTrue(page.url, "screen=geo" in page.url && "childOperationSystem=android" in page.url)
        }

    /** The widget's instructions and the email confirmation come from the navigator holder's navigator on the next frame. */
    @Test
    fun theWidgetInstructionLinkShowsTheWidgetsInstructions() =
        routed("app://host/location_widget_instruction?childId=5150") { _, shown ->
            waitFor("the widget's instructions", Duration.ofMillis(16)) { shown().any { it is InstructionsFragment } }
        }

    @Test
    fun theEmailSetUpLinkShowsTheEmailConfirmation() = routed("app://host/setUpEmail") { _, shown ->
        waitFor("the email confirmation", Duration.ofMillis(16)) { shown().any { it is InputMailFragment } }
    }
}
