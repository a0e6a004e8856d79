/*
 * One-off commands for the add-parent view: close it, or confirm a copy using the app name
 * resource.
 */
package org.nordatra.support.referral.fragments.parent

import androidx.annotation.StringRes

internal sealed class ReferralParentEvent {
    object Dismiss : ReferralParentEvent()
    class ShowCopyDialog(@StringRes val appNameRes: Int) : ReferralParentEvent()
}
