/*
 * Declares the configuration values the app reads: web, blog, store and invite links, child-app
 * details, Android version numbers, hosts, a TTL, on-site purchase links and supported payment
 * methods.
 */
package org.nordatra.config

interface Config {

    val termsOfUseLink: String
    val privacyPolicyLink: String
    val faqLink: String
    val inviteToFamilyLink: String
    val notificationSettingsLink: String
    val minutesSharingLink: String
    val blogAppStatLink: String
    val blogChildAgainstLink: String
    val blogSoundStopLink: String
    val blogNegotiate11Link: String
    val blogNegotiate14Link: String
    val blogNegotiate17Link: String
    /**
     * Unlike its neighbours this holds an email address, not a link.
     */
    val logsEmail: String
    val informerLink: String
    val successBuyShareLink: String
    val parentAppStoreDirectLink: String

    /**
     * Both version values are plain integers; the interface itself sets no relation between them.
     */
    val androidActualAppVersion: Int
    val androidMinimalAppVersion: Int

    val childAppName: String
    val childAppIconUrl: String
    val childAppLink: String

    val watchStoreLink: String
    val appleWatchAppLink: String
    val inviteChildLink: String
    val mtsLandingUrl: String

    val hosts: Hosts

    val ttl: Long

    /**
     * Ссылки для покупки подписки на сайте
     */
    val purchaseOnSiteSubscriptionLink: String

    /**
     * Ссылки для покупки minutesSharing на сайте
     */
    val purchaseOnSiteMinutesLink: String

    /**
     * Поддерживаемые методы оплаты (PaymentMethod.code)
     */
    val paymentMethods: Map<String, *>
}
