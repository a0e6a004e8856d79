/*
 * Looks up the remote config entry whose MCC list matches the current mobile country code and
 * turns its price list for the current store's device type into PayMethod objects. It returns null
 * when no entry matches or that device type has no list.
 */
package org.nordatra.billing.configurator.data.source

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.nordatra.billing.configurator.data.DeviceTypeDto
import org.nordatra.billing.configurator.data.PaymentMethodDto
import org.nordatra.billing.configurator.data.toPayMethod
import org.nordatra.billing.configurator.domain.PayMethod
import org.nordatra.config.ConfigProvider

internal class PayMethodsConfigSource(
    private val configProvider: ConfigProvider,
    private val gson: Gson,
    private val mcc: Int,
    private val storeMethod: PayMethod.Store,
    private val isRuMarket: Boolean
) {
    fun get(): List<PayMethod>? {
        val type : Type = object : TypeToken<Map<String, PaymentMethodDto>>() {}.type
        val methods = configProvider.getConfig().paymentMethods
        // The paymentMethods value is written back to JSON and parsed again with the map type, so
        // its entries become PaymentMethodDto objects; the map keys are not used.
        val json = gson.toJson(methods)
        val methodDto = gson.fromJson<Map<String, PaymentMethodDto>>(json, type)
        // 250 — MCC России; на RU-маркете он подходит и при mcc == -1
        val paymentMethod =
            methodDto?.values?.find {
                it.mcc.contains(mcc) || (isRuMarket && it.mcc.contains(250) && mcc == -1)
            }
        // The Huawei store reads the HUAWEI list and any other store reads the ANDROID list.
        return paymentMethod?.pricesMethod?.get(
            if (storeMethod == PayMethod.Store.HUAWEI) DeviceTypeDto.HUAWEI
            else DeviceTypeDto.ANDROID
        )?.map {
            it.toPayMethod(storeMethod)
        }
    }
}
