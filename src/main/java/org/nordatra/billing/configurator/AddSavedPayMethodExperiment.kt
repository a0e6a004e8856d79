/*
 * Runs an A/B experiment on how saved payment methods are offered on the buy screen, and reports
 * the related analytics events. On construction it waits for the first child device that is
 * Android or iOS, then enrolls users who have no email login and no purchase. Each tracking method
 * turns the caller's params into a string map, sends it, and stores it in SharedPreferences as one
 * JSON snapshot. The latest snapshot wins, and it is reread for the purchase-success event and by
 * getPaymentMethodsParams.
 */
package org.nordatra.billing.configurator

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.billing.configurator.domain.PayMethod
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.experiments.Experiment
import org.nordatra.experiments.ExperimentOffersProvider

class AddSavedPayMethodExperiment(
    private val sharedPreferences: SharedPreferences,
    childProvider: ChildProvider,
    private val billingInteractor: BillingInteractor,
    private val analyticTracker: AnalyticsTracker,
    private val appPreferencesProvider: AppPreferencesProvider,
    experimentOffersProvider: ExperimentOffersProvider,
) : Experiment(experimentOffersProvider) {

    init {
        // firstOrError makes this a one-shot check: only the first emission that contains an
        // Android or iOS child goes further, and the subscription then ends.
        childProvider.observeChanged()
            .filter { children -> children.any { it.isAndroid() || it.isIOS() } }
            .firstOrError()
            .subscribe({
                // The new-user test runs when that child appears, not at construction, so a
                // purchase or email login made before then keeps the user out of the experiment.
                if (isNewUser()) {
                    maybeTrackExperiment()
                }
            }, {})
    }

    /**
     * Both checks compare the group that Experiment assigned, so any other group value leaves the
     * experiment inactive.
     */
    fun isExperimentActive(): Boolean {
        return isLastCardAvailable() || isChooseCardAvailable()
    }

    fun isLastCardAvailable(): Boolean {
        return group == "new_last_card"
    }

    private fun isChooseCardAvailable(): Boolean {
        return group == "new_choose_card"
    }

    fun trackedShowSavedCardPopup(params: Map<String, Any>?) {
        val analyticsParams = getAnalyticsParams(params)
        analyticTracker.trackMap(ACTION_SAVED_CARD_POPUP_SHOWED, analyticsParams, true, true)
    }

    fun trackCloseSavedCardPopup(params: Map<String, Any>?) {
        val analyticsParams = getAnalyticsParams(params)
        analyticTracker.trackMap(ACTION_SAVED_CARD_POPUP_CLOSED, analyticsParams, true, true)
    }

    fun trackPaySavedCardMethodClicked(params: Map<String, Any>?) {
        val analyticsParams = getAnalyticsParams(params)
        analyticTracker.trackMap(ACTION_SAVED_CARD_POPUP_PAY, analyticsParams, true, true)
        // The params were already saved inside getAnalyticsParams, so this second save writes the
        // same map again.
        savePaymentParams(analyticsParams)
    }

    fun trackAnotherPaymentMethodsClicked(params: Map<String, Any>?) {
        val analyticsParams = getAnalyticsParams(params)
        analyticTracker.trackMap(ACTION_ANOTHER_PAYMENT_METHODS_CLICKED, analyticsParams, true, true)
    }

    fun trackedShowChooserExperiment(
        params: Map<String, Any>?,
        paymentMethods: List<PayMethod>,
        savedMethods: List<PayMethod>,
    ) {
        val map = getAnalyticsParamsForChosenFragment(params, paymentMethods, savedMethods)
        analyticTracker.trackMap(ACTION_CHOOSER_SHOWED, map, true, true)
    }

    fun trackedCloseChooserExperiment(
        params: Map<String, Any>?,
        paymentMethods: List<PayMethod>,
        savedMethods: List<PayMethod>,
    ) {
        val map = getAnalyticsParamsForChosenFragment(params, paymentMethods, savedMethods)
        analyticTracker.trackMap(ACTION_CHOOSER_CLOSE, map, true, true)
    }

    fun trackedChooserSelectedExperiment(
        params: Map<String, Any>?,
        paymentMethods: List<PayMethod>,
        savedMethods: List<PayMethod>,
        selectedPaymentMethod: PayMethod? = null,
        methodIndex: Int? = null,
    ) {
        val map = getAnalyticsParamsForChosenFragment(params, paymentMethods, savedMethods, selectedPaymentMethod, methodIndex)
        analyticTracker.trackMap(ACTION_CHOOSER_CHOOSE, map, true, true)
        savePaymentParams(map)
    }

    /**
     * Every value becomes its toString(), so a missing child gives the literal "null". Example:
     * {child=3, payment_methods=[card]} ends as {selected_child_device=3,
     * payment_method=saved_card}.
     */
    private fun getAnalyticsParams(params: Map<String, Any>?): Map<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        params?.forEach {
            map[it.key] = it.value.toString()
        }
        map[NEW_PARAM_CHILD] = map[OLD_PARAM_CHILD].toString()
        map[NEW_PAYMENTS_METHOD] = map[KEY_PAYMENT_METHODS].toString()
        map.remove(OLD_PARAM_CHILD)
        map.remove(KEY_PAYMENT_METHODS)
        // This runs after the renames, so payment_method is always "saved_card" here, and
        // payment_methods has already been removed.
        map[KEY_PAYMENT_METHOD] = "saved_card"
        savePaymentParams(map)
        return map
    }

    private fun getAnalyticsParamsForChosenFragment(
        params: Map<String, Any>?,
        paymentMethods: List<PayMethod>,
        savedMethods: List<PayMethod>,
        selectedPaymentMethod: PayMethod? = null,
        methodIndex: Int? = null,
    ): Map<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        // Saved methods are put first, so methodIndex refers to this combined order, and the list
        // strings below follow the same order.
        val allMethods = savedMethods + paymentMethods
        params?.forEach {
            map[it.key] = it.value.toString()
        }
        // List toString gives text such as "[a, b]". This value replaces any payment_methods the
        // caller passed.
        map[KEY_PAYMENT_METHODS] = allMethods.map { it.groupProduct }.toString()
        map[NEW_PARAM_CHILD] = map[OLD_PARAM_CHILD].toString()
        map.remove(OLD_PARAM_CHILD)
        map[KEY_PAYMENT_METHOD_NAMES] = (savedMethods + paymentMethods).map { it.methodName }.toString()
        // methodIndex must be below savedMethods.size + paymentMethods.size, or indexing
        // allMethods throws. Example: with saved [A] and other methods [B, C], index 1 gives
        // is_saved=false and payment_method=B's groupProduct.
        if (methodIndex != null) {
            map[KEY_IS_SAVED] = isSavedMethod(methodIndex, savedMethods)
            map[KEY_PAYMENT_METHOD] = allMethods[methodIndex].groupProduct.toString()
            map[KEY_PAYMENT_METHOD_NAME] = allMethods[methodIndex].methodName.toString()
        }
        // This is checked after methodIndex, so an explicit selection overrides the payment_method
        // taken from the index.
        if (selectedPaymentMethod != null) {
            map[KEY_PAYMENT_METHOD] = selectedPaymentMethod.groupProduct
        }
        savePaymentParams(map)
        return map
    }

    // Saved methods come first in the combined list
    private fun isSavedMethod(methodIndex: Int, savedMethods: List<PayMethod>) = (methodIndex < savedMethods.size).toString()

    /**
     * There is one key for all events, so each call overwrites the previous snapshot. apply()
     * updates the in-memory prefs at once and writes to disk in the background.
     */
    private fun savePaymentParams(params: Map<String, String>) {
        sharedPreferences
            .edit()
            .putString(KEY_SAVED_PAYMENT_PARAMS, Gson().toJson(params))
            .apply()
    }

    /**
     * Only the five payment-method keys are returned. The child device and other caller params
     * stay in the stored snapshot.
     */
    fun getPaymentMethodsParams(): Map<String, String> {
        val keysList = arrayOf(KEY_PAYMENT_METHOD, KEY_PAYMENT_METHODS, KEY_PAYMENT_METHOD_NAME, KEY_PAYMENT_METHOD_NAMES, KEY_IS_SAVED)
        val loadedMap = loadPaymentParams()
        return loadedMap
            .filter { keysList.contains(it.key) }
    }

    fun loadPaymentParams(): Map<String, String> {
        // If nothing has been saved yet, this returns an empty map instead of parsing.
        val savedParams = sharedPreferences.getString(KEY_SAVED_PAYMENT_PARAMS, null) ?: return mapOf()

        // The anonymous TypeToken subclass keeps the Map<String, String> generic type at runtime,
        // so Gson can deserialize the stored JSON into that type.
        val type = object : TypeToken<Map<String, String>>() {}.type
        return try {
            Gson().fromJson(savedParams, type)
        } catch (e: Exception) {
            mapOf()
        }
    }

    fun trackedSuccessBuyBrowserPaymentMethod() {
        val map = loadPaymentParams()
        // The full last snapshot is sent, including the child device, so this event repeats
        // whatever the most recent popup or chooser call stored.
        analyticTracker.trackMap(ACTION_BUY_SUCCESS, map, true, true)
    }

    private fun isLicencedBought() = billingInteractor.get().isAppBought

    /**
     * Both conditions must hold: a user who logged in with email, or who has already bought a
     * licence, is not new.
     */
    private fun isNewUser(): Boolean {
        return !appPreferencesProvider.isAuthenticatedWithEmail() && !isLicencedBought()
    }

    private companion object {
        /**
         * The child key arrives as "child" and is renamed to "selected_child_device" in every
         * event map.
         */
        const val OLD_PARAM_CHILD = "child"
        const val NEW_PARAM_CHILD = "selected_child_device"
        const val NEW_PAYMENTS_METHOD = "payment_method"
        const val KEY_PAYMENT_METHODS = "payment_methods"
        const val KEY_PAYMENT_METHOD = "payment_method"
        const val KEY_PAYMENT_METHOD_NAMES = "payment_method_names"
        const val KEY_PAYMENT_METHOD_NAME = "payment_method_name"
        const val KEY_IS_SAVED = "is_saved"
        /**
         * Preference key under which the latest JSON snapshot of event params is stored.
         */
        const val KEY_SAVED_PAYMENT_PARAMS = "payment_params"

        /**
         * Event names for the saved-card popup, the method chooser and a completed purchase.
         */
        const val ACTION_SAVED_CARD_POPUP_SHOWED = "buy_screen_use_saved_payment_method"
        const val ACTION_SAVED_CARD_POPUP_CLOSED = "buy_screen_use_saved_payment_method_close"
        const val ACTION_SAVED_CARD_POPUP_PAY = "buy_screen_use_saved_payment_method_clicked"
        const val ACTION_ANOTHER_PAYMENT_METHODS_CLICKED = "buy_screen_use_saved_payment_method_other"
        const val ACTION_CHOOSER_SHOWED = "buy_screen_choose_payment_method"
        const val ACTION_CHOOSER_CLOSE = "buy_screen_choose_payment_method_close"
        const val ACTION_CHOOSER_CHOOSE = "buy_screen_choose_payment_method_clicked"
        const val ACTION_BUY_SUCCESS = "buy_screen_buy_success"
    }

    /**
     * This id is the experiment's identity returned to the Experiment base.
     */
    override fun getExperimentId() = "GMD_32377_save_payment_methods_experiment"
}
