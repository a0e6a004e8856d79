/*
 * Maps each SubscriptionOfferType to a PaywallDestination that pairs a navigation route with the
 * screen and animations for that offer. toRoute picks the screen for each type and hands it to
 * buildDestination, which derives the route and argument list from the type's path and
 * argumentName and fills in any transition left unset. Screens that need parameters get them back
 * through decodeArgument from the back-stack entry of the same route. The small function objects
 * and classes at the end supply the reusable enter and exit animations.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument
import kotlinx.serialization.json.Json
import org.koin.compose.koinInject

/**
 * Defaults give no enter animation and a 300 ms fade on exit. popEnterTransition and
 * popExitTransition default to whatever enter and exit were passed, so overriding only
 * exitTransition also changes the pop exit, while overriding only popExitTransition leaves the
 * forward exit at the fade. Deep links are always empty.
 */
private fun buildDestination(
    type: SubscriptionOfferType,
    enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = defaultEnterTransition(),
    exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = DefaultExitTransition,
    popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = enterTransition,
    popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = exitTransition,
    content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit
): PaywallDestination {
    // A null argumentName means no placeholder and no arguments; otherwise the key becomes a path
    // segment, so path "p" with key "k" gives route "p/{k}" with one string argument named "k".
    val key = type.argumentName
    return PaywallDestination(
        route = if (key == null) type.path else "${type.path}/{$key}",
        arguments = if (key == null) listOf() else listOf(navArgument(key, StringNavArgument)),
        deepLinks = emptyList(),
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = popEnterTransition,
        popExitTransition = popExitTransition,
        content = content
    )
}

// Reads the destination's string argument and decodes it with the injected Json.
@Composable
private inline fun <reified T> NavBackStackEntry.decodeArgument(type: SubscriptionOfferType): T {
    // requireNotNull throws IllegalArgumentException when arguments is null, instead of falling
    // through to decoding.
    val arguments = requireNotNull(this.arguments)
    // With the "" default, a missing key yields an empty string, which decodeFromString then
    // rejects with an exception rather than producing some default T.
    val value = arguments.getString(type.argumentName, "")
    // koinInject is itself composable, which is why this extension can only be called from
    // composable content.
    val json = koinInject<Json>()
    // T is reified, so the serializer is chosen from the type named at the call site, such as
    // SerializableFlags in the UPGRADE_AFTER_SUCCESS branch.
    return json.decodeFromString<T>(value!!)
}

/**
 * The when is used as an expression, so it must have a branch for every SubscriptionOfferType.
 * Each branch ignores the AnimatedContentScope parameter. Branches whose screen takes parameters
 * decode them with this@toRoute, so they read the same key that buildDestination placed in the
 * route.
 */
fun SubscriptionOfferType.toRoute(dependencies: AppDependencies): PaywallDestination = when(this) {
    SubscriptionOfferType.REGULAR -> {
        buildDestination(this) { _, _ ->
            RegularScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.UPGRADE_AFTER_SUCCESS -> buildDestination(this) { _, entry ->
        UpgradeAfterSuccessScreen(
            dependencies = dependencies,
            parameters = entry.decodeArgument<SerializableFlags>(this@toRoute)
        )
    }
    SubscriptionOfferType.UPGRADE_AFTER_SUCCESS_STARTER -> {
        buildDestination(this) { _, _ ->
            UpgradeAfterSuccessStarterScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.BEAUTIFUL_OFFER -> {
        buildDestination(this) { _, _ ->
            BeautifulOfferScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.PREMIUM_ALL_SECOND_DAY -> {
        buildDestination(this) { _, _ ->
            PremiumAllSecondDayScreen(
                dependencies = dependencies,
            )
        }
    }
    // Passing ExitTransition.None as exitTransition also makes the pop exit None, because
    // popExitTransition falls back to exitTransition; enter and pop enter stay None, so this
    // screen never animates.
    SubscriptionOfferType.STATISTICS_TOGGLE -> {
        buildDestination(
            type = this,
            exitTransition = defaultExitTransition(),
        ) { _, _ ->
            StatisticsToggleScreen(
                dependencies = dependencies,
            )
        }
    }
    // Only the pop exit is switched off: leaving forward still fades over 300 ms, while popping
    // removes the screen with no animation.
    SubscriptionOfferType.STATISTICS_PAYWALL -> {
        buildDestination(
            type = this,
            popExitTransition = defaultExitTransition(),
        ) { _, entry ->
            StatisticsPaywallScreen(
                dependencies = dependencies,
                parameters = entry.decodeArgument<StatisticsParameters>(this@toRoute)
            )
        }
    }
    SubscriptionOfferType.UPGRADE_FULL -> {
        buildDestination(this) { _, _ ->
            UpgradeFullScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.FOREVER_LICENSE -> {
        buildDestination(this) { _, _ ->
            UpgradeForeverLicenseScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.MINUTES -> {
        buildDestination(this) { _, _ ->
            MinutesScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.MINUTES_UNLIMITED -> {
        buildDestination(this) { _, _ ->
            MinutesUnlimitedScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.MINUTES_UNLIMITED_UPGRADE -> {
        buildDestination(this) { _, _ ->
            MinutesUnlimitedUpgradeScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.INTERCOM_MINUTES -> {
        buildDestination(this) { _, _ ->
            IntercomMinutesScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.INTERCOM_SUBSCRIPTION -> {
        buildDestination(this) { _, _ ->
            IntercomSubscriptionScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.DOWNGRADE -> {
        buildDestination(this) { _, _ ->
            DowngradePaywallScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.MTS_JUNIOR -> {
        buildDestination(this) { _, _ ->
            MtsJrPaywallScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.PREMIUM_FOR_UNPAID -> {
        buildDestination(this) { _, _ ->
            PremiumForUnpaidScreen(dependencies = dependencies)
        }
    }
    SubscriptionOfferType.UPGRADE_TO_YEAR -> {
        buildDestination(this) { _, _ ->
            UpgradeToYearScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.WITH_FEEDBACK -> {
        buildDestination(this) { _, _ ->
            WithFeedbackScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.WITH_FEEDBACK_V4 -> {
        buildDestination(this) { _, _ ->
            WithFeedbackV4Screen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.CARDS -> {
        buildDestination(this) { _, _ ->
            CardsScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.PREMIUM_ALL_TABLE -> {
        buildDestination(this) { _, _ ->
            PremiumAllTableScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.WATCH_LICENSE -> {
        buildDestination(this) { _, _ ->
            WatchLicenseScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.PROMO_POPUP -> {
        buildDestination(this) { _, _ ->
            PromoPopupScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.HARD -> {
        buildDestination(this) { _, _ ->
            HardScreen(
                dependencies = dependencies,
            )
        }
    }
    // This screen takes its counts from dependencies rather than from a route argument. The cast
    // on mode throws ClassCastException unless the configured trigger is a
    // PaywallTrigger.RoutesCount, so that mode must be set before this type is navigated to.
    SubscriptionOfferType.FEED -> {
        buildDestination(this) { _, _ ->
            val counts = dependencies.container.screenConfig.mode as PaywallTrigger.RoutesCount
            // Unlike the other branches, the screen receives a RouteCounts built from the today
            // and week counts plus the promo module's output, not the dependencies object itself.
            FeedPaywallScreen(RouteCounts(counts.todayRoutesCount, counts.weekRoutesCount), dependencies.promoModule().output())
        }
    }
    SubscriptionOfferType.BEFORE_FULL_REG -> {
        buildDestination(this) { _, _ ->
            BeforeFullRegScreen(
                dependencies = dependencies,
            )
        }
    }
    SubscriptionOfferType.SUCCESS_STUB -> {
        buildDestination(this) { _, entry ->
            SuccessStubScreen(
                dependencies = dependencies,
                parameters = entry.decodeArgument<SuccessStubParameters>(this@toRoute)
            )
        }
    }
    SubscriptionOfferType.ENGAGING_SUCCESS_STARTER -> {
        buildDestination(this) { _, _ ->
            EngagingSuccessStarterScreen(dependencies = dependencies)
        }
    }
    // Enters by sliding up from one full height below. Leaving forward waits 300 ms before fading
    // over 300 ms, and because popExitTransition falls back to exitTransition, popping uses the
    // same delayed fade. Coming back to it after a pop has no enter animation.
    SubscriptionOfferType.ENGAGING_SUCCESS -> {
        buildDestination(
            type = this,
            enterTransition = ScaleInEnterTransition(),
            exitTransition = DelayedFadeOutTransition(),
            popEnterTransition = defaultEnterTransition(),
        ) { _, entry ->
            EngagingSuccessScreen(
                dependencies = dependencies,
                parameters = entry.decodeArgument<EngagingSuccessParameters>(this@toRoute),
            )
        }
    }
    // Slides in from the right on enter and, since popEnterTransition falls back to
    // enterTransition, also on pop enter. Popping slides it out to the right, while leaving
    // forward keeps the default 300 ms fade.
    SubscriptionOfferType.ENGAGING_SUCCESS_FUNCTIONS -> {
        buildDestination(
            type = this,
            enterTransition = SlideInEnterTransition(),
            popExitTransition = SlideOutExitTransition(),
        ) { _, entry ->
            EngagingSuccessFunctionsScreen(
                dependencies = dependencies,
                parameters = entry.decodeArgument<EngagingSuccessFunctionsParameters>(this@toRoute),
            )
        }
    }
    SubscriptionOfferType.RESUBSCRIBE_SDK -> {
        buildDestination(this) { _, entry ->
            ResubscribeSdkScreen(
                dependencies = dependencies,
                parameters = entry.decodeArgument<ResubscribeParams>(this@toRoute)
            )
        }
    }
}

/**
 * Holds no state, so a single object serves every destination that keeps the default exit.
 */
private object DefaultExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return fadeOut(tween(300))
    }
}

/**
 * Each call creates a new NoEnterTransition, which always yields EnterTransition.None.
 */
private fun defaultEnterTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = NoEnterTransition()
/**
 * Passed in place of a default to switch an exit or pop exit animation off.
 */
private fun defaultExitTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = { ExitTransition.None }

/**
 * tween(300, 300) sets a 300 ms duration after a 300 ms delay, so the outgoing screen stays fully
 * visible for 300 ms and is gone at 600 ms.
 */
private class DelayedFadeOutTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return fadeOut(tween(300, 300))
    }

}

/**
 * Marks a route argument as a string; the parameterised destinations carry JSON text in it for
 * decodeArgument.
 */
private object StringNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}

private class NoEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return EnterTransition.None
    }
}

/**
 * The offset lambda receives the full width and returns it unchanged, so on a 1080 px wide screen
 * the content starts at x = 1080 and slides to 0.
 */
private class SlideInEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return slideInHorizontally { offset -> offset }
    }
}

/**
 * Mirrors SlideInEnterTransition: the content ends one full width to the right, moving off the
 * right edge.
 */
private class SlideOutExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return slideOutHorizontally { offset -> offset }
    }
}

/**
 * Slides rather than scales: slideInVertically gets a 300 ms tween and ScaleInIntMapper as its
 * initial offset, so the screen starts one full height below and moves up into place.
 */
private class ScaleInEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * Identity mapping: given the full height, such as 2000 px, it returns 2000 as the starting
     * offset.
     */
    object ScaleInIntMapper : (Int) -> Int {
        override fun invoke(scale: Int) = scale
    }
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // The slides' axes are a guess from their arguments.
        return slideInVertically(
            tween(300),
            ScaleInIntMapper
        )
    }
}
