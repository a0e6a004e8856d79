package org.nordatra.config.impl.data

import org.nordatra.config.Config

/**
 * A configuration as the server or a push gives it: each value under its snake_case name (a guess from the hosts'
 * names, which [HostsImpl] reads); what it lacks, and its hosts, come from [defaults].
 */
internal class ConfigImpl(private val values: Map<String, Any?>, defaults: Config) : Config {
    override val termsOfUseLink = text("terms_of_use_link", defaults.termsOfUseLink)
    override val privacyPolicyLink = text("privacy_policy_link", defaults.privacyPolicyLink)
    override val faqLink = text("faq_link", defaults.faqLink)
    override val inviteToFamilyLink = text("invite_to_family_link", defaults.inviteToFamilyLink)
    override val notificationSettingsLink = text("notification_settings_link", defaults.notificationSettingsLink)
    override val minutesSharingLink = text("minutes_sharing_link", defaults.minutesSharingLink)
    override val blogAppStatLink = text("blog_app_stat_link", defaults.blogAppStatLink)
    override val blogChildAgainstLink = text("blog_child_against_link", defaults.blogChildAgainstLink)
    override val blogSoundStopLink = text("blog_sound_stop_link", defaults.blogSoundStopLink)
    override val blogNegotiate11Link = text("blog_negotiate11_link", defaults.blogNegotiate11Link)
    override val blogNegotiate14Link = text("blog_negotiate14_link", defaults.blogNegotiate14Link)
    override val blogNegotiate17Link = text("blog_negotiate17_link", defaults.blogNegotiate17Link)
    override val logsEmail = text("logs_email", defaults.logsEmail)
    override val informerLink = text("informer_link", defaults.informerLink)
    override val successBuyShareLink = text("success_buy_share_link", defaults.successBuyShareLink)
    override val parentAppStoreDirectLink = text("parent_app_store_direct_link", defaults.parentAppStoreDirectLink)
    override val androidActualAppVersion = number("android_actual_app_version", defaults.androidActualAppVersion)
    override val androidMinimalAppVersion = number("android_minimal_app_version", defaults.androidMinimalAppVersion)
    override val childAppName = text("child_app_name", defaults.childAppName)
    override val childAppIconUrl = text("child_app_icon_url", defaults.childAppIconUrl)
    override val childAppLink = text("child_app_link", defaults.childAppLink)
    override val watchStoreLink = text("watch_store_link", defaults.watchStoreLink)
    override val appleWatchAppLink = text("apple_watch_app_link", defaults.appleWatchAppLink)
    override val inviteChildLink = text("invite_child_link", defaults.inviteChildLink)
    override val mtsLandingUrl = text("mts_landing_url", defaults.mtsLandingUrl)
    override val hosts = defaults.hosts
    override val ttl = (values["ttl"] as? Number)?.toLong() ?: defaults.ttl
    override val purchaseOnSiteSubscriptionLink = text("purchase_on_site_subscription_link", defaults.purchaseOnSiteSubscriptionLink)
    override val purchaseOnSiteMinutesLink = text("purchase_on_site_minutes_link", defaults.purchaseOnSiteMinutesLink)
    override val paymentMethods: Map<String, *> = values["payment_methods"] as? Map<String, *> ?: defaults.paymentMethods

    private fun text(name: String, default: String) = values[name] as? String ?: default

    private fun number(name: String, default: Int) = (values[name] as? Number)?.toInt() ?: default
}
