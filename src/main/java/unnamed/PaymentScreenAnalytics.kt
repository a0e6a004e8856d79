/*
 * Builds event parameter maps for the purchase flow and sends them through an AnalyticsTracker.
 * The base parameters combine the purchase parameters with the device uid, app version, launch
 * count, price group and the child's device type. Payment-method events add the available method
 * types and names and, when given, the chosen method. Failed-popup events add the card, action and
 * screen name. Every call to tracker passes force and sendToOneSignal as true, while the marketing
 * screen sends a parameterless event through the second tracker.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

class PaymentScreenAnalytics(
	private val uidProvider: UidProvider,
	private val buildConfigProvider: BuildConfigProvider,
	private val priceGroupProvider: EventFlowProvider,
	private val childrenUtils: ChildRepository2,
	private val sessionCounter: SessionCounter,
	private val tracker: AnalyticsTracker,
	private val storeRepository: StoreRepository,
	private val marketingAnalytics: AnalyticsTracker,
) {

	/**
	 * Base parameters plus the available payment methods and, when given, the selected `selectedPaymentMethod`
	 */
	fun buildPaymentParameters(parameters: ProductPurchaseParams, selectedPaymentMethod: PaymentOption? = null): Map<String, Any?> {
		// Base values are copied as strings through toString, so a null value becomes the text
		// "null".
		return buildMap<String, Any?> {
			val baseParameters = buildBaseParameters(parameters.parameters)
			for (entry in baseParameters) {
				put(entry.key, entry.value.toString())
			}
			put("payment_methods", parameters.methods.map { it.type })
			// This runs after the copy. A present child entry, for example "tablet", is moved to
			// selected_child_device, and child is removed. If child is absent, the value stored is
			// the string "null".
			put("selected_child_device", get("child").toString())
			remove("child")
			put("payment_names", parameters.methods.map { it.name })
			if (selectedPaymentMethod != null) {
				// is_saved is true only for PaymentOption.SavedCard. Without a selected method,
				// none of these three keys appear.
				put("is_saved", selectedPaymentMethod is PaymentOption.SavedCard)
				put("payment_method", selectedPaymentMethod.type)
				put("payment_name", selectedPaymentMethod.name)
			}
		}
	}

	/**
	 * Values keep their own types here. For example, sessionNumber holds whatever getLaunchCount
	 * returns, not a string.
	 */
	fun buildBaseParameters(parameters: PurchaseParameters.BaseParameters): Map<String, Any?> {
		return buildMap<String, Any?> {
			put("ar", parameters.ar)
			put("type", parameters.type)
			put("product", parameters.product)

			put("deviceUid", uidProvider.uid)
			put("appVersion", buildConfigProvider.appVersion.toString())
			put("deviceType","android")
			put("sessionNumber", sessionCounter.getLaunchCount())
			// The cast throws ClassCastException if the events flow holds anything other than a
			// PriceGroup.
			put("price_group", (priceGroupProvider.events.value as PriceGroup).group)
			// A null or empty device type leaves the child key out entirely.
			val deviceType = childrenUtils.getChild().deviceType ?: ""
			if (deviceType.isNotEmpty()) {
				put("child", deviceType)
			}
		}
	}

	/**
	 * Uses the same keys in the same order as buildBaseParameters, but converts sessionNumber and
	 * price_group to strings to fit Map<String, String>.
	 */
	fun buildBaseParametersAsStrings(parameters: PurchaseParameters.BaseParameters): Map<String, String> {
		return buildMap<String, String> {
			put("ar", parameters.ar)
			put("type", parameters.type)
			put("product", parameters.product)

			put("deviceUid", uidProvider.uid)
			put("appVersion", buildConfigProvider.appVersion.toString())
			put("deviceType","android")
			put("sessionNumber", sessionCounter.getLaunchCount().toString())
			put("price_group", (priceGroupProvider.events.value as PriceGroup).group.toString())
			val deviceType = childrenUtils.getChild().deviceType ?: ""
			if (deviceType.isNotEmpty()) {
				put("child", deviceType)
			}
		}
	}

	fun reportFailedPopupClosed(parameters: BuyErrorState, reason: String){
		tracker.trackEvent("purchase_flow_failed_popup_closed", buildMap<String, Any?> {
			putAll(buildBaseParameters(parameters.parameters))
			// A missing card description is reported as the string "0", as in the other
			// failed-popup events.
			put("card", parameters.cardDescription ?: "0")
			put("action", parameters.action.name)
			put("screen_name", parameters.action.screenName)
			// Only the closed event adds the caller-supplied reason, under the key with.
			put("with", reason)
		}, force = true, sendToOneSignal = true)
	}

	fun reportFailedPopupSupportClicked(parameters: BuyErrorState){
		tracker.trackEvent("purchase_flow_failed_popup_support_clicked", buildMap<String, Any?> {
			putAll(buildBaseParameters(parameters.parameters))
			put("card", parameters.cardDescription ?: "0")
			put("action", parameters.action.name)
			put("screen_name", parameters.action.screenName)
		}, force = true, sendToOneSignal = true)
	}

	fun reportFailedPopupClicked(parameters: BuyErrorState){
		tracker.trackEvent("purchase_flow_failed_popup_clicked", buildMap<String, Any?> {
			putAll(buildBaseParameters(parameters.parameters))
			put("card", parameters.cardDescription ?: "0")
			put("action", parameters.action.name)
			put("screen_name", parameters.action.screenName)
		}, force = true, sendToOneSignal = true)
	}

	fun reportFailedPopupShown(parameters: BuyErrorState){
		tracker.trackEvent("purchase_flow_failed_popup_shown", buildMap<String, Any?> {
			putAll(buildBaseParameters(parameters.parameters))
			put("card", parameters.cardDescription ?: "0")
			put("action", parameters.action.name)
			put("screen_name", parameters.action.screenName)
		}, force = true, sendToOneSignal = true)
	}

	fun reportFailedPopupAnotherTryClicked(parameters: BuyErrorState){
		tracker.trackEvent("purchase_flow_failed_popup_another_try_clicked", buildMap<String, Any?> {
			putAll(buildBaseParameters(parameters.parameters))
			put("card", parameters.cardDescription ?: "0")
			put("action", parameters.action.name)
			put("screen_name", parameters.action.screenName)
		}, force = true, sendToOneSignal = true)
	}

	fun trackMarketingScreen(){
		marketingAnalytics.trackEmpty("upgrade_subscription")
	}

	fun trackPaymentMethodChosen(parameters: ProductPurchaseParams, selectedPayMethod: PaymentOption) {
		// Only this payment event passes the chosen method, which adds is_saved, payment_method
		// and payment_name. The close and shown events send the method lists alone.
		tracker.trackEvent("buy_screen_choose_payment_method_clicked", buildPaymentParameters(parameters, selectedPayMethod), force = true, sendToOneSignal = true)
	}

	fun trackPaymentMethodClose(parameters: ProductPurchaseParams) {
		tracker.trackEvent("buy_screen_choose_payment_method_close", buildPaymentParameters(parameters), force = true, sendToOneSignal = true)
	}

	fun trackPaymentMethodShown(parameters: ProductPurchaseParams) {
		tracker.trackEvent("buy_screen_choose_payment_method", buildPaymentParameters(parameters), force = true, sendToOneSignal = true)
	}
}
