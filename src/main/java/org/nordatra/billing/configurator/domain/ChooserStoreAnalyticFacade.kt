/*
 * Sends analytics events for the payment method chooser sheet and keeps the parameters of the last
 * chosen method in SharedPreferences, so a later successful purchase can be reported with them.
 * getAnalyticsParams builds every chooser event's parameters from the caller's params and the
 * offered methods, and all events go to FMK_ANALYTICS and Firebase. Within this class only
 * trackedChooserSelected saves the parameters. trackedSuccessBuyBrowserPaymentMethod and
 * getPaymentMethodsParams read them back, so they see the most recent selection, or an empty map
 * if nothing was saved.
 */
package org.nordatra.billing.configurator.domain

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem

class ChooserStoreAnalyticFacade(
    private val analyticTracker: AnalyticsTracker,
    private val sharedPreferences: SharedPreferences,
) {

    /**
     * Отображение шторки выбора метода оплаты
     */
    fun trackedShowChooser(params: Map<String, Any>?, paymentMethods: List<PayMethod>) {
        val analyticsMap = getAnalyticsParams(params, paymentMethods)
        analyticTracker.track(AnalyticsEvent.Map(ACTION_CHOOSER_SHOWED, analyticsMap), listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.FIREBASE))
    }

    /**
     * Закрытие шторки выбора метода оплаты
     */
    fun trackedCloseChooser(params: Map<String, Any>?, paymentMethods: List<PayMethod>) {
        val analyticsMap = getAnalyticsParams(params, paymentMethods)
        analyticTracker.track(AnalyticsEvent.Map(ACTION_CHOOSER_CLOSE, analyticsMap), listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.FIREBASE))
    }

    /**
     * Выбор метода оплаты
     *
     * Кидаем аналитику и сохраняем params
     */
    fun trackedChooserSelected(params: Map<String, Any>?, paymentMethods: List<PayMethod>, selectedPaymentMethod: PayMethod) {
        val analyticsMap = getAnalyticsParams(params, paymentMethods, selectedPaymentMethod)
        analyticTracker.track(AnalyticsEvent.Map(ACTION_CHOOSER_CHOOSE, analyticsMap), listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.FIREBASE))

        // The full map is saved, not only the method keys, so the later success event carries the
        // same parameters as this selection.
        savePaymentParams(analyticsMap)
    }

    /**
     * Написание [ACTION_BUY_SUCCESS] с параметрами оплаты, которые закешировали
     */
    fun trackedSuccessBuyBrowserPaymentMethod() {
        // Reads the map saved by the latest trackedChooserSelected; if nothing was saved or the
        // JSON cannot be read, the event is sent with an empty map.
        val map = loadPaymentParams()

        analyticTracker.track(AnalyticsEvent.Map(ACTION_BUY_SUCCESS, map), listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.FIREBASE))
    }

    /**
     * Подстановка PAYMENT_METHOD и PAYMENT_METHODS в аналитику
     */
    fun getPaymentMethodsParams(): Map<String, String?> {
        // Narrows the saved map to payment_method and payment_methods; a chooser close with no
        // selection saves nothing, so these still reflect the previous selection.
        val paymentParamsToSend = arrayOf(KEY_PAYMENT_METHOD, KEY_PAYMENT_METHODS)
        val map = loadPaymentParams()
        val result = mutableMapOf<String, String>()

        map.forEach {
            if (paymentParamsToSend.contains(it.key))
                result[it.key] = it.value
        }

        return result
    }

    /**
     * Сохранение параметров, чтобы потом связать их с покупкой
     */
    private fun savePaymentParams(params: Map<String, String?>) {
        // Each call replaces the previously saved map; apply() updates the in-memory preferences
        // at once and writes to disk in the background.
        val json = Gson().toJson(params)
        sharedPreferences.edit()
            .putString(KEY_SAVED_PAYMENT_PARAMS, json)
            .apply()
    }

    fun loadPaymentParams(): Map<String, String> {
        val json = sharedPreferences.getString(
            KEY_SAVED_PAYMENT_PARAMS,
            null
        ) ?: return emptyMap()

        val type : Type = object : TypeToken<Map<String, String?>?>() {}.type

        // Any parse failure is swallowed and treated as if no parameters were saved.
        return try {
            Gson().fromJson(json, type)
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /**
     * Сборка параметров аналитики
     */
    private fun getAnalyticsParams(params: Map<String, Any>?, paymentMethods: List<PayMethod>, selectedPaymentMethod: PayMethod? = null): Map<String, String> {
        val builder = mutableMapOf<String, String>().apply {
            params?.forEach {
                put(it.key, it.value.toString())
            }
            // The offered methods' groupProduct values are joined with List.toString, so two
            // methods with groupProduct card and sbp give "[card, sbp]".
            put(KEY_PAYMENT_METHODS, paymentMethods.map { it.groupProduct }.toString())
            // The caller's child value is moved to selected_child_device; if params has no child
            // key, the stored value is the text "null".
            put(NEW_PARAM_CHILD, get(OLD_PARAM_CHILD).toString())
            remove(OLD_PARAM_CHILD)

            // Only the selection event passes a method, so only that event carries payment_method.
            selectedPaymentMethod?.let {
                put(KEY_PAYMENT_METHOD, it.groupProduct)
            }
        }
        return builder
    }

    private companion object {
        @Deprecated("используй AnalyticsFictory")
        const val ACTION_CHOOSER_SHOWED = "buy_screen_choose_payment_method"

        @Deprecated("используй AnalyticsFictory")
        const val ACTION_CHOOSER_CHOOSE = "buy_screen_choose_payment_method_clicked"

        @Deprecated("используй AnalyticsFictory")
        const val ACTION_CHOOSER_CLOSE = "buy_screen_choose_payment_method_close"

        @Deprecated("используй AnalyticsFictory")
        const val ACTION_BUY_SUCCESS = "buy_screen_buy_success"

        @Deprecated("используй AnalyticsFictory")
        const val KEY_PAYMENT_METHOD = "payment_method"

        @Deprecated("используй AnalyticsFictory")
        const val KEY_PAYMENT_METHODS = "payment_methods"

        @Deprecated("используй AnalyticsFictory")
        const val NEW_PARAM_CHILD = "selected_child_device"

        @Deprecated("используй AnalyticsFictory")
        const val OLD_PARAM_CHILD = "child"

        @Deprecated("используй AnalyticsFictory")
        const val KEY_SAVED_PAYMENT_PARAMS = "payment_params"
    }
}
