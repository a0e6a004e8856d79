/*
 * Reports subscription-manager actions on unlimited minutes to an analytics tracker, and sends buy
 * clicks to a marketing listener as well. The methods share no state. Only the add-minutes event
 * depends on the experiment flag and the billing information, and it adds a type parameter when
 * the experiment is active.
 */
package unnamed

import org.nordatra.analytics.domain.model.AnalyticsEvent

class UnlimMinutesAnalytics(
	private val tracker: AnalyticsTracker2,
	private val marketingAnalytics: EventListener,
	private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
	private val billingInteractor: SubscriptionManager
) {
	
	fun trackManageClicked() {
		tracker.track(AnalyticsEvent.Empty("subscription_manage_clicked", true))
	}
	
	fun trackAddMinutes() {
		if (minutesUnlimitedExperiment.isActive()) {
			val info = billingInteractor.getBillingInformation()
			// The day check runs first, so billing info flagged as both day and week is reported
			// as extend_unlim.
			val type = if (info.isUnlimMinutesDaySubscription()) {
				"extend_unlim"
			} else if (info.isUnlimMinutesWeekSubscription()) {
				"week_to_month"
			} else {
				"no_unlim"
			}
			tracker.trackWithParams(
				"subscription_manage_add_minutes",
				mapOf("type" to type),
				true,
				true
			)
		} else {
			tracker.track(AnalyticsEvent.Empty("subscription_manage_add_minutes", true))
		}
	}
	
	fun trackUnlimSwitch(isUpgrade: Boolean) {
		// One switch fires three events: the marketing buy click, the manage-screen switch event
		// and a buy-click map.
		marketingAnalytics.onEvent(AnalyticsEvent2.BuyClicked)
		tracker.track(AnalyticsEvent.Empty("subscription_manage_unlim_switch", true))
		tracker.track(
			AnalyticsEvent.Map(
				"buy_screen_buy_clicked",
				mapOf(
					"ar" to "subscription_manager",
					"type" to (if (isUpgrade) "minutes_upgrade" else "minutes"),
					"from" to "unlim_minutes_switch",
					"product" to "unlim"
				),
				true
			)
		)
	}
	
	fun trackBuySuccess(isUpgrade: Boolean) {
		// Uses the same parameter map as the switch's buy-click event, so clicks and successes
		// carry matching attributes.
		tracker.track(
			AnalyticsEvent.Map(
				"buy_screen_buy_success",
				mapOf(
					"ar" to "subscription_manager",
					"type" to (if (isUpgrade) "minutes_upgrade" else "minutes"),
					"from" to "unlim_minutes_switch",
					"product" to "unlim"
				),
				true
			)
		)
	}
}
