/*
 * Reads the payment methods from the current user's paymentMethods setting, a JSON list of
 * PriceMethodDto, and maps each one to a PayMethod for the configured store; malformed JSON is
 * reported to analytics and yields null.
 */
package org.nordatra.billing.configurator.data.source

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.auth.UserManager
import org.nordatra.billing.configurator.data.PriceMethodDto
import org.nordatra.billing.configurator.data.toPayMethod
import org.nordatra.billing.configurator.domain.PayMethod

internal class PayMethodsSettingsSource(
    private val userManager: UserManager,
    private val storeMethod: PayMethod.Store,
    private val analyticsTracker: AnalyticsTracker
) {
    fun get(): List<PayMethod>? {
        val type : Type = object : TypeToken<List<PriceMethodDto>>() {}.type
        // With no current user or no such setting the string is null, and Gson returns null for
        // null input, so get() returns null without reporting anything.
        val methodDtoString = userManager.user?.getSetting(PAYMENT_METHODS_SETTING)
        val parsedMethodDtoList = try {
            Gson().fromJson<List<PriceMethodDto>>(methodDtoString, type)
        } catch (ex: JsonSyntaxException) {
            // The raw setting text goes into the payments_parse_error event, sent to both
            // analytics systems, before the method falls back to null.
            analyticsTracker.track(
                AnalyticsEvent.Map(
                    eventName = EVENT_EXCEPTION,
                    eventParams = mapOf("value" to methodDtoString.toString())
                ),
                listOf(
                    AnalyticsSystem.FMK_ANALYTICS,
                    AnalyticsSystem.FIREBASE
                )
            )
            null
        }

        return parsedMethodDtoList?.map { it.toPayMethod(storeMethod) }
    }

    companion object {
        private const val PAYMENT_METHODS_SETTING = "paymentMethods"

        private const val EVENT_EXCEPTION = "payments_parse_error"
    }
}
