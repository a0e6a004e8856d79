package org.nordatra.billing.domain.external

/** The payment method choice was closed without a method: the purchase ends there. */
class ChooseMethodClosedException : Exception("Choose method closed")
