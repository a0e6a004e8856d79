/*
 * Holds the app name and icon resource IDs and the referral link that the share-link screen
 * displays.
 */
package org.nordatra.support.referral.fragments.sharelink.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

public class ReferralShareLinkViewState(
    @StringRes
    public val appName: Int,
    @DrawableRes
    public val appIcon: Int,
    public val appLink: String
)
