/*
 * Builds the share link for the live-minutes referral: config link + "/" + message + "/" + user
 * id, so base B, message m and id 42 give "B/m/42". When the experiment supplies a link, that link
 * is used instead with the id appended directly, with no separator. With no signed-in user the
 * result is "".
 */
package org.nordatra.app.controllers;

import org.nordatra.app.experiments.ShareMinutesExperiments;
import org.nordatra.auth.User;
import org.nordatra.auth.UserManagerHolder;
import org.nordatra.config.ConfigProvider;
import org.koin.java.KoinJavaComponent;

public class ReferrerManager {

    private static final ConfigProvider configProvider = KoinJavaComponent.get(ConfigProvider.class);

    public static String getLiveMinutesReferralUrl(String message) {
        User user = UserManagerHolder.getInstance().getUser();
        if (user == null) return "";

        String retVal = configProvider.getConfig().getMinutesSharingLink() + String.format("/%s", message) +
                String.format("/%s" , user.getId());

        ShareMinutesExperiments exp = KoinJavaComponent.get(ShareMinutesExperiments.class);
        if (exp.getLink() != null) {
            retVal = exp.getLink() + user.getId();
        }

        return retVal;
    }
}
