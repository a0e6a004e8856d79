package org.nordatra.support.referral.receiver

/** What was shared; its event is the analytics event sent with the app the user chose. */
enum class ReferralShareMode(val event: String) {
    PARENT("referral_share_parent_app_chosen"),
    CHILD("referral_share_child_app_chosen"),
    LINK("referral_share_link_app_chosen")
}

/** Where the share started; its value goes with the chosen app under "from". */
enum class ReferralShareFrom(val value: String) {
    ADD_FAMILY("add_family"),
    LINK("share_link"),
    QR("share_qr")
}
