package org.nordatra.paywalls.starter

import android.content.Context
import androidx.fragment.app.Fragment
import javax.inject.Provider
import unnamed.CloseResult
import unnamed.FragmentHolder
import unnamed.PaywallTrigger
import unnamed.ReferrerInfo

/**
 * Single entry point other modules use to open the paywall.
 */
interface PaywallsStarter {

    /**
     * Метод для открытия экрана доступных тарифов
     * @param context - контекст запускающего экрана
     * @param referrer - источник перехода для аналитики
     */
    fun showPaywall(context: Context, referrer: String)

    /**
     * The paywall to embed in a screen as its promo banner (the map's banner): created when the
     * provider is asked.
     * @param source - the place of the banner on the screen
     * @param referrer - источник перехода для аналитики
     */
    fun createPromoFragment(source: String, referrer: String): Provider<Fragment>

    /**
     * Opens the paywall over the screen now in the foreground (none is open while no screen is);
     * onPaywallClosed hears how it closed.
     */
    fun open(
        paywallMode: PaywallTrigger,
        referrer: String,
        onPaywallClosed: ((CloseResult) -> Unit)? = null
    )

    /**
     * Opens the paywall over the given screen, or, without one, over the screen now in the
     * foreground; paywallClosedCallback hears how it closed.
     */
    fun openPaywall(
        trigger: PaywallTrigger,
        analyticsParams: ReferrerInfo,
        context: Context? = null,
        paywallClosedCallback: ((CloseResult) -> Unit)? = null
    )

    /** The same with the referrer alone. */
    fun openPaywall(
        trigger: PaywallTrigger,
        entryPoint: String,
        context: Context? = null,
        paywallClosedCallback: ((CloseResult) -> Unit)? = null
    )

    /** openPaywall under the name and argument names its screens' calls use. */
    fun start(
        trigger: PaywallTrigger,
        report: ReferrerInfo,
        activity: Context?,
        paywallClosedCallback: ((CloseResult) -> Unit)? = null
    ) = openPaywall(trigger, report, activity, paywallClosedCallback)

    /** The same with the referrer alone. */
    fun start(
        trigger: PaywallTrigger,
        analyticsContext: String,
        context: Context? = null,
        paywallClosedCallback: ((CloseResult) -> Unit)? = null
    ) = openPaywall(trigger, analyticsContext, context, paywallClosedCallback)

    /**
     * The subscription base's form (its event, referrer, reason, source, type, a flag and an extra): the
     * subscription's paywall over the screen with the referrer; nothing reads the other arguments.
     */
    fun start(
        activity: Context,
        event: String?,
        referrer: String?,
        reason: String?,
        source: String?,
        type: String?,
        flag: Boolean,
        extra: Any?
    ) = openPaywall(PaywallTrigger.Subscription, referrer.orEmpty(), activity)

    /**
     * The web screens' form (the referrer and eleven arguments that nothing reads): the subscription's
     * paywall over the screen with the referrer.
     */
    fun start(
        activity: Context,
        referrer: String?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?,
        arg5: Any?,
        arg6: Any?,
        flag7: Boolean,
        arg8: Any?,
        flag9: Boolean,
        arg10: Any?,
        arg11: Any?,
        arg12: Any?
    ) = openPaywall(PaywallTrigger.Subscription, referrer.orEmpty(), activity)

    /**
     * The paywall to embed in a screen's list (the feed's routes banner): the holder of its
     * fragment, which hears the list's new data and whether it is in sight.
     * @param trigger - what opens it (the routes' counts)
     * @param referrer - источник перехода для аналитики
     */
    fun start(trigger: PaywallTrigger, referrer: ReferrerInfo): FragmentHolder

    /** Whether the paywall is showing. */
    fun isOpened(): Boolean
}
