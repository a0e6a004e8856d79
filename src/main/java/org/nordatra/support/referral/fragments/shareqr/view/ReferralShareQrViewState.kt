/*
 * Carries the icon, the rendered QR code bitmap and the text link that the share-QR screen
 * displays.
 */
package org.nordatra.support.referral.fragments.shareqr.view

import android.graphics.Bitmap
import androidx.annotation.DrawableRes

public class ReferralShareQrViewState(
    @DrawableRes
    public val appIcon: Int,
    public val appQrCode: Bitmap,
    public val appLink: String
)
