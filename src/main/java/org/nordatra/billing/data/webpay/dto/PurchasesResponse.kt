/*
 * Flattens a purchases reply into one WebPayPurchaseDto list. handleResult expects a map from sku
 * to a map of purchase entries. It converts each entry's value to a PurchaseResult, then maps that
 * with the sku.
 */
package org.nordatra.billing.data.webpay.dto

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper

import unnamed.ApiResponse
import unnamed.WebPayPurchaseDto

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
internal class PurchasesResponse @JsonCreator constructor(
    delegate: Map<String, Any>,
) : ApiResponse<List<WebPayPurchaseDto>>(delegate) {

    override fun handleResult(result: Any): List<WebPayPurchaseDto> {
        // A result that is not a HashMap leaves the returned list empty.
        val purchasesMap = result as? HashMap<*, *>
        val mapper = ObjectMapper()
        val purchases = mutableListOf<WebPayPurchaseDto>()
        purchasesMap?.toList()?.forEach { (k, v) ->
            val sku = k as String
            // The inner map's keys are dropped, and only its values become purchases. A value that
            // is not a map throws ClassCastException.
            val purchasesResults = (v as Map<*, *>).toList().map {
                val purchaseResult = it.second
                mapper.convertValue(purchaseResult, PurchaseResult::class.java)
            }
            val dto = purchasesResults.map {
                it.toBillingInformation(sku = sku)
            }
            purchases.addAll(dto)
        }
        return purchases
    }
}
