package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The product catalogue: the products the app sells, each with its store product id (sku).
 * Written from its callers (not in the first commit): [PlanTier] sorts a purchase into its tier
 * by [fromSku]. A sku pattern holds "#" where the parent's price group number stands, as the price
 * group names its skus ("group_4_month", see [ProductIdsProvider]); the skus are a guess from the
 * entries' names. A [Product] parcels its type.
 */
sealed interface ProductType : Parcelable {

    /** The product's sku, "#" for the price group's number where it has one. */
    fun sku(): String

    /** Whether [sku] is this product's sku, in any price group. */
    fun matches(sku: String): Boolean =
        Regex(Regex.escape(sku()).replace("#", "\\E\\d+\\Q")).matches(sku)

    /** The premium plan's products. */
    fun isPremium(): Boolean = sku().contains("premium")

    /** A renewing subscription rather than a one-time package. */
    fun isSubscription(): Boolean =
        this is SubscriptionId || this == ProductId.CARE_MONTH_INTRODUCTORY || (isPremium() && !sku().contains("minutes"))

    /** The introductory (first-purchase) offer of a subscription. */
    fun isIntroductory(): Boolean = sku().endsWith("_offer")

    /**
     * Whether the payment site sells it (the fallback link after a failed store purchase): not the
     * store's own introductory offer. A guess from the handler's use.
     */
    fun isEligible(): Boolean = !isIntroductory()

    /** Whether the catalogue sells it (a sku it does not name is not). A guess from the handler's use. */
    fun isActive(): Boolean = this !is Custom

    /** The price groups it is sold in: every one (a guess; the catalogue names no range). */
    fun groupRange(): GroupRange = GroupRange.allGroups()

    /** The stores that sell it: every one (a guess; the catalogue names none). */
    fun stores(): List<BuildConfigProvider.StoreType> = BuildConfigProvider.StoreType.entries

    /** The product bought as its trial only. */
    @Parcelize
    data class TrialOnly(val product: ProductType) : ProductType {
        override fun sku(): String = product.sku()
    }

    /** Products sold in each price group. */
    @Parcelize
    enum class ProductId(private val sku: String) : ProductType {
        MINUTES_PACKAGE_SMALL("group_#_minutes_package_small"),
        MINUTES_PACKAGE_MEDIUM("group_#_minutes_package_medium"),
        MINUTES_PACKAGE_LARGE("group_#_minutes_package_large"),
        MINUTES_UNLIM_DAY("group_#_minutes_unlim_day"),
        MINUTES_UNLIMITED_MONTH("group_#_minutes_unlimited_month"),
        MINUTES_UNLIMITED_MONTH_V2("group_#_minutes_unlimited_month_v2"),
        MINUTES_UNLIM_WEEKLY("group_#_minutes_unlim_weekly"),
        PREMIUM_SUBSCRIPTION_MONTH("group_#_premium_month"),
        PREMIUM_SUBSCRIPTION_YEAR("group_#_premium_year"),
        PREMIUM_SUBSCRIPTION_YEAR_10X("group_#_premium_year_10x"),
        PREMIUM_SUBSCRIPTION_MONTH_OFFER("group_#_premium_month_offer"),
        DOWNGRADE_YEAR("group_#_premium_year_downgrade"),
        SUBSCRIPTION_MONTH("group_#_month"),
        SUBSCRIPTION_YEAR("group_#_year"),
        SUBSCRIPTION_YEAR_10X_MONTH("group_#_year_10x_month"),
        SUBSCRIPTION_YEAR_8X_MONTH("group_#_year_8x_month"),
        SUBSCRIPTION_YEAR_8X_MONTH_WITH_INTRODUCTORY("group_#_year_8x_month_offer"),

        /** The care plan's month with its introductory price (the second promo popup's), one sku for all price groups. */
        CARE_MONTH_INTRODUCTORY(CareSubscriptionPlan.CARE_MONTH_INTRODUCTORY.productId);

        override fun sku(): String = sku
    }

    /** A price group's own offers, loaded with the site's methods (ProductsRepositoryImpl); the first commit names none. */
    @Parcelize
    enum class ProductGroup(private val sku: String) : ProductType {
        ;

        override fun sku(): String = sku
    }

    /** The store's subscriptions, one id for all price groups. */
    @Parcelize
    enum class SubscriptionId(private val sku: String) : ProductType {
        PREMIUM_SUBSCRIPTION_MONTH("premium_subscription_month"),
        PREMIUM_SUBSCRIPTION_YEAR("premium_subscription_year");

        override fun sku(): String = sku
    }

    /** A sku that the catalogue does not name, such as one the backend reports. */
    @Parcelize
    data class Custom(val sku: String) : ProductType {
        override fun sku(): String = sku
    }

    companion object {
        /**
         * The second promo popup's product: the care plan's month with its introductory price. Read on each call, not
         * held in a field: the first use of [ProductId] initializes this interface (its default methods) and with it
         * this companion before the entries exist, so a field would hold null.
         */
        val SUBSCRIPTION_MONTH_WITH_INTRODUCTORY: ProductType get() = ProductId.CARE_MONTH_INTRODUCTORY

        /** The catalogue's product with this sku; a sku it does not name is [Custom]. */
        fun fromSku(sku: String): ProductType =
            ProductId.entries.firstOrNull { it.matches(sku) }
                ?: SubscriptionId.entries.firstOrNull { it.matches(sku) }
                ?: Custom(sku)
    }
}
