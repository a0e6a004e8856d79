/*
 * Maps a server BillingStatusDto into the BillingInformation domain model. toModel parses the
 * three date strings into epoch milliseconds. It then hands them, with the raw keys, to
 * createBillingInformation, which decodes each key through the matching domain type and fills in
 * defaults. Parse problems are not thrown. A single logger lambda built in toModel reports them to
 * CrashUtils, and the affected field falls back to null or a default.
 */
package org.nordatra.billing.data.retrofit

import org.nordatra.base.utils.CrashUtils
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationBasis
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.utils.CalendarUtils

/**
 * Fields arrive partly as separate arguments and partly through dto, which supplies the contract,
 * trial, license and feature data directly. Null paidTill and activeFrom become 0, while
 * nextPayment stays nullable. Blank externalProductId and price become null, so an empty value and
 * a missing one look the same. Any nonzero autoRenewingValue counts as true, so 2 gives true. A
 * null isTrial counts as false, and null childIds or availableFeatures become empty lists.
 */
private fun createBillingInformation(
    stateKey: Int?,
    paidTill: Long?,
    activeFrom: Long?,
    periodDays: Int?,
    billingTypeKey: Int?,
    productTypeKey: Int?,
    basisKey: Int?,
    externalProductId: String?,
    autoRenewingValue: Int,
    tarifficationCountValue: Int,
    unableToDecodeExceptionLogger: (message: String) -> Unit,
    productId: Int?,
    nextPayment: Long?,
    price: String?,
    dto: BillingStatusDto,
): BillingInformation {
    return BillingInformation(
        state = BillingInformationState.fromKey(stateKey, unableToDecodeExceptionLogger),
        paidTill = paidTill ?: 0,
        activeFrom = activeFrom ?: 0,
        billingType = BillingInformationBillingType.fromKey(billingTypeKey, unableToDecodeExceptionLogger),
        productType = BillingInformationProductType.fromKey(productTypeKey, unableToDecodeExceptionLogger),
        externalProductId = externalProductId.takeIf { !it.isNullOrBlank() },
        basis = BillingInformationBasis.fromKey(basisKey, unableToDecodeExceptionLogger),
        period = BillingInformationPeriod.fromDays(periodDays, unableToDecodeExceptionLogger),
        autoRenewingState = autoRenewingValue != 0,
        tarifficationCount = tarifficationCountValue,
        productId = productId,
        nextPayment = nextPayment,
        price = price.takeIf { !it.isNullOrBlank() },
        contractId = dto.contractId,
        childIds = dto.childIds.orEmpty(),
        secondsLeft = dto.secondsLeft,
        secondsTotal = dto.secondsTotal,
        licenseCount = dto.licenseCount,
        priorityLevel = dto.priorityLevel,
        hadTrial = dto.hadTrial,
        trial = dto.isTrial == true,
        featureKeys = dto.availableFeatures.orEmpty().map { it.featureKey },
    )
}

internal fun BillingStatusDto.toModel(): BillingInformation {
    // Each message is wrapped in an Exception with a fixed prefix before CrashUtils logs it. The
    // same lambda is shared by the date resolvers and the key decoders.
    val unableToDecodeExceptionLogger: (message: String) -> Unit = { message ->
        CrashUtils.logException(Exception("Unable to decode BillingInformation from json: $message"))
    }

    return createBillingInformation(
        stateKey = stateKey,
        paidTill = paidTill.resolvePaidTill(unableToDecodeExceptionLogger),
        activeFrom = activeFrom.resolveActiveFrom(unableToDecodeExceptionLogger),
        periodDays = periodDays,
        billingTypeKey = billingTypeKey,
        productTypeKey = productTypeKey,
        basisKey = basisKey,
        externalProductId = externalProductId,
        autoRenewingValue = autoRenewingValue,
        tarifficationCountValue = tarifficationCountValue,
        unableToDecodeExceptionLogger = unableToDecodeExceptionLogger,
        productId = productId,
        nextPayment = nextPayment.resolveNextPayment(unableToDecodeExceptionLogger),
        price = price,
        dto = this,
    )
}

/**
 * Returns epoch milliseconds for the activeFrom string in the server date format. When the string
 * is missing or cannot be parsed, it logs the problem and returns null.
 */
private fun String?.resolveActiveFrom(unresolvedErrorLogger: (message: String) -> Unit): Long? {
    if (this == null) {
        unresolvedErrorLogger("ActiveFrom not presented")
        return null
    }
    return try {
        // The try also covers the format getter, and any Throwable is caught. The logged message
        // falls back to Unknown error when the exception has none.
        CalendarUtils.getDateFormatServerZ().parse(this)?.time
    } catch (t: Throwable) {
        unresolvedErrorLogger(t.message ?: "Unknown error")
        null
    }
}

/**
 * Parses the same way as resolveActiveFrom; only the missing-value message differs.
 */
private fun String?.resolvePaidTill(unresolvedErrorLogger: (message: String) -> Unit): Long? {
    if (this == null) {
        unresolvedErrorLogger("PaidTill not presented")
        return null
    }
    return try {
        CalendarUtils.getDateFormatServerZ().parse(this)?.time
    } catch (t: Throwable) {
        unresolvedErrorLogger(t.message ?: "Unknown error")
        null
    }
}

/**
 * Parses the same way as the other resolvers, but the null result here reaches BillingInformation
 * unchanged instead of being defaulted to 0.
 */
private fun String?.resolveNextPayment(unresolvedErrorLogger: (message: String) -> Unit): Long? {
    if (this == null) {
        unresolvedErrorLogger("nextPaid not presented")
        return null
    }

    return try {
        CalendarUtils.getDateFormatServerZ().parse(this)?.time
    } catch (t: Throwable) {
        unresolvedErrorLogger(t.message ?: "Unknown error")
        null
    }
}
