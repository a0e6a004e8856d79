package unnamed

/** The Compose paywalls' name for the product's analytics type. */
typealias BillingPeriod = org.nordatra.paywalls.common.container.analytics.PaywallProductAnalyticsType

/** The Compose paywalls' name for the container's mode. */
typealias PaywallMode = PaywallTrigger
