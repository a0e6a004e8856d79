/*
 * Holds one billing status entry as it arrives in JSON. Each wire field name is bound to a Kotlin
 * property through @JsonProperty. Most fields are nullable, so an absent value comes through as
 * null instead of failing the mapping.
 */
package org.nordatra.billing.data.retrofit

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped, so extra server fields don't break parsing. autoRenewingValue and
 * tarifficationCountValue are non-null Ints defaulting to 0, and hadTrial is a non-null Boolean,
 * so these three never hold null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BillingStatusDto(
    @JsonProperty("id") val contractId: Int?,
    @JsonProperty("state") val stateKey: Int?,
    @JsonProperty("paidTill") val paidTill: String?,
    @JsonProperty("activeFrom") val activeFrom: String?,
    @JsonProperty("period") val periodDays: Int?,
    @JsonProperty("billingType") val billingTypeKey: Int?,
    @JsonProperty("productType") val productTypeKey: Int?,
    @JsonProperty("basis") val basisKey: Int?,
    @JsonProperty("externalProductID") val externalProductId: String?,
    @JsonProperty("autoRenewing") val autoRenewingValue: Int = 0,
    @JsonProperty("tarifficationCount") val tarifficationCountValue: Int = 0,
    @JsonProperty("productID") val productId: Int?,
    @JsonProperty("nextPaid") val nextPayment: String?,
    @JsonProperty("cost") val price: String?,
    @JsonProperty("features") val availableFeatures: List<AvailableFeatureDto>?,
    @JsonProperty("hadTrial") val hadTrial: Boolean,
    @JsonProperty("licenseCount") val licenseCount: Int? = null,
    @JsonProperty("priorityLevel") val priorityLevel: Int? = null,
    @JsonProperty("secondsTotal") val secondsTotal: Int? = null,
    @JsonProperty("secondsLeft") val secondsLeft: Int? = null,
    @JsonProperty("childIds") val childIds: List<String>? = null,
    @JsonProperty("isTrial") val isTrial: Boolean? = null,
    @JsonProperty("updateOptions") val updateOptions: List<String?>? = null
)
