package org.nordatra.billing.domain.billingInformation

/**
 * The user's purchase state as billing reports it (license, minutes or a one-time feature).
 * childIds lists the children it is bound to (empty: every child). Each "is" state reads both as a
 * property and as a call, as the callers use it.
 */
data class BillingInformation(
    val state: BillingInformationState = BillingInformationState.UNKNOWN,
    val paidTill: Long = 0,
    val activeFrom: Long = 0,
    val billingType: BillingInformationBillingType = BillingInformationBillingType.UNKNOWN,
    val productType: BillingInformationProductType = BillingInformationProductType.UNKNOWN,
    val externalProductId: String? = null,
    val basis: BillingInformationBasis = BillingInformationBasis.UNKNOWN,
    val period: BillingInformationPeriod = BillingInformationPeriod.NONE,
    val autoRenewingState: Boolean = false,
    val tarifficationCount: Int = 0,
    val productId: Int? = null,
    val nextPayment: Long? = null,
    val price: String? = null,
    val contractId: Int? = null,
    val childIds: List<String> = emptyList(),
    val secondsLeft: Int? = null,
    val secondsTotal: Int? = null,
    val licenseCount: Int? = null,
    val priorityLevel: Int? = null,
    val hadTrial: Boolean = false,
    val trial: Boolean = false,
    val contractUsers: List<ContractUser> = emptyList(),
    val isMtsJuniorSubscription: Boolean = false,
    /** The keys of the features the purchase opens (the status's "features"). */
    val featureKeys: List<String> = emptyList(),
) {
    /** Paid time runs: active, or closing only at the end of the paid period. */
    @get:JvmName("appActive")
    val isAppActive: Boolean
        get() = state == BillingInformationState.ACTIVE || state == BillingInformationState.CLOSE_DELAYED

    fun isAppActive(): Boolean = isAppActive

    /** An active license (a subscription or a one-time purchase of the app, not minutes). */
    @get:JvmName("appBought")
    val isAppBought: Boolean
        get() = isAppActive && (productType == BillingInformationProductType.SUBSCRIPTION ||
            productType == BillingInformationProductType.PURCHASE)

    fun isAppBought(): Boolean = isAppBought

    /** The premium plan: a priority level above the basic one. */
    @get:JvmName("premium")
    val isPremium: Boolean
        get() = (priorityLevel ?: 0) >= PREMIUM_PRIORITY_LEVEL

    fun isPremium(): Boolean = isPremium

    @get:JvmName("premiumBought")
    val isPremiumBought: Boolean
        get() = isAppBought && isPremium

    fun isPremiumBought(): Boolean = isPremiumBought

    @get:JvmName("trialValue")
    val isTrial: Boolean
        get() = trial || basis == BillingInformationBasis.TRIAL

    fun isTrial(): Boolean = isTrial

    /** A trial that runs now. */
    val isFreeTrialActivated: Boolean
        get() = isTrial && isAppActive

    @get:JvmName("paused")
    val isPaused: Boolean
        get() = state == BillingInformationState.PAUSED

    fun isPaused(): Boolean = isPaused

    @get:JvmName("blocked")
    val isBlocked: Boolean
        get() = state == BillingInformationState.BLOCKED

    fun isBlocked(): Boolean = isBlocked

    @get:JvmName("hold")
    val isHold: Boolean
        get() = state == BillingInformationState.HOLD

    fun isHold(): Boolean = isHold

    @get:JvmName("gracePeriod")
    val isGracePeriod: Boolean
        get() = state == BillingInformationState.GRACE_PERIOD

    fun isGracePeriod(): Boolean = isGracePeriod

    @get:JvmName("minutesSubscription")
    val isMinutesSubscription: Boolean
        get() = productType == BillingInformationProductType.SUBSCRIPTION_MINUTES

    fun isMinutesSubscription(): Boolean = isMinutesSubscription

    /** Unlimited live minutes by subscription. */
    fun isUnlimMinutesSubscription(): Boolean = isMinutesSubscription

    fun isUnlimMinutesWeekSubscription(): Boolean = isMinutesSubscription && isWeek

    /** The day's unlimited minutes: its store product. */
    fun isUnlimMinutesDaySubscription(): Boolean =
        isMinutesSubscription && externalProductId?.let { unnamed.ProductType.ProductId.MINUTES_UNLIM_DAY.matches(it) } == true

    val isForever: Boolean get() = period == BillingInformationPeriod.FOREVER
    val isWeek: Boolean get() = period == BillingInformationPeriod.WEEK
    val isMonth: Boolean get() = period == BillingInformationPeriod.MONTH
    val isYear: Boolean get() = period == BillingInformationPeriod.YEAR

    val autoRenewing: Boolean get() = autoRenewingState

    /** Bought in the app: in a store or on the site, not through a partner. */
    val isActivatedInApp: Boolean
        get() = billingType.category == BillingTypeCategory.STORE || billingType.category == BillingTypeCategory.SITE

    /** A renewing subscription paid on the site: the app itself may cancel or pause it. */
    val canBeCancelledInternally: Boolean
        get() = billingType.category == BillingTypeCategory.SITE && autoRenewingState && productId != null

    /** The same renewing site subscription: the app pauses it itself rather than the store's page. */
    val canBePausedInternally: Boolean
        get() = canBeCancelledInternally

    val canBePaused: Boolean
        get() = canBeCancelledInternally && isAppActive && !isForever

    @get:JvmName("closed")
    val isClosed: Boolean
        get() = state == BillingInformationState.CLOSED

    fun isClosed(): Boolean = isClosed

    /** Access given by a code (a promo code or a partner's), not bought. */
    @get:JvmName("activatedByCode")
    val isActivatedByCode: Boolean
        get() = basis == BillingInformationBasis.PROMO

    fun isActivatedByCode(): Boolean = isActivatedByCode

    /** The all-inclusive plan: every function, the locks and the protection included. */
    @get:JvmName("allInclusive")
    val isAllInclusive: Boolean
        get() = isAppActive && FEATURE_ALL_INCLUSIVE in featureKeys

    fun isAllInclusive(): Boolean = isAllInclusive

    /** The plan lets the parent prohibit purchases in the child's apps. */
    val isInAppPurchaseLockAvailable: Boolean
        get() = hasFeature(FEATURE_IN_APP_PURCHASE_LOCK)

    /** The plan lets the parent block adult sites on the child's phone. */
    val isAdultContentLockAvailable: Boolean
        get() = hasFeature(FEATURE_ADULT_CONTENT_LOCK)

    /** The plan protects the child's app from removal. */
    val isAppLockAvailable: Boolean
        get() = hasFeature(FEATURE_APP_LOCK)

    /** The plan includes the digital identity protection. */
    val isDigitalIdProtection: Boolean
        get() = hasFeature(FEATURE_DIGITAL_ID_PROTECTION)

    /** A feature that runs now: the purchase is active and names it, or it is all-inclusive. */
    private fun hasFeature(key: String): Boolean = isAppActive && (key in featureKeys || isAllInclusive)

    /** Nothing known yet: the billing information as it stands before any status came. */
    fun isDefault(): Boolean = this == DEFAULT

    companion object {
        private const val PREMIUM_PRIORITY_LEVEL = 2
        private const val FEATURE_ALL_INCLUSIVE = "all_inclusive"
        private const val FEATURE_IN_APP_PURCHASE_LOCK = "in_app_purchase_lock"
        private const val FEATURE_ADULT_CONTENT_LOCK = "adult_content_lock"
        private const val FEATURE_APP_LOCK = "app_lock"
        private const val FEATURE_DIGITAL_ID_PROTECTION = "digital_id_protection"

        /** Nothing known: not bought. */
        @JvmField
        val DEFAULT = BillingInformation()
    }
}
