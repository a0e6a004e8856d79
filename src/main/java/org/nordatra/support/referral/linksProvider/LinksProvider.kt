/*
 * Builds the referral links from the current user's id and the app's uid. Every property is a
 * getter, so each read reflects the signed-in user at that moment.
 */
package org.nordatra.support.referral.linksProvider

import org.nordatra.auth.UserManager
import org.nordatra.support.referral.AppConfigProvider

public class LinksProvider(
    private val userManager: UserManager,
    private val appConfigProvider: AppConfigProvider
) {

    private companion object {
        private const val LINK_FOR_SHARED_APP_PARENT_NEW_GROUP = "https://r.referral.example/ref/in_app/n/"
    }

    private val userID get() = userManager.user?.id
    private val uid get() = appConfigProvider.uid

    /**
     * When no user is signed in, the id interpolates as the literal text null.
     */
    public val linkForSharedAppParent: String
        get() = "$LINK_FOR_SHARED_APP_PARENT_NEW_GROUP${userID}"

    /**
     * Unlike the parent link, this link also carries the app uid as a query parameter.
     */
    public val linkForSharedQrCode: String
        get() = "https://l.referral.example/xY6s" +
                "?af_xp=referral" +
                "&pid=Referral_QR" +
                "&c=in_app_sharing" +
                "&af_adset=GMD_32861_new" +
                "&referral_user_id=$userID" +
                "&referral_user_uid=$uid"
}
