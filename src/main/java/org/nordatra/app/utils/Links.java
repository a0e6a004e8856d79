/*
 * Builds outbound links for site purchases, the watch shop, blog posts and store pages. Base
 * addresses come from ConfigProvider or constants, and tracking parameters are appended by string
 * concatenation. User data joins through getUserIdParam, addUID and addPhoneOrEmail.
 * addUrlParameter picks "?" or "&" depending on whether the url already has a query, while the
 * fixed concatenations assume the base either has no query or already ends in one.
 */
package org.nordatra.app.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.nordatra.app.App;
import org.nordatra.app.classes.price_group.PriceGroupManager;
import org.nordatra.auth.ParentUser;
import org.nordatra.auth.User;
import org.nordatra.auth.UserManager;
import org.nordatra.auth.UserManagerHolder;
import org.nordatra.base.utils.MobileNetworksUtils;
import org.nordatra.config.ConfigProvider;
import org.nordatra.utils.LocaleUtils;
import org.koin.java.KoinJavaComponent;

public class Links {

    private static final String CHILD_APP_GOOGLE_PLAY_PAGE_URL = "https://play.google.com/store/apps/details?id=org.nordatra.child";
    private static final String GOOGLE_PLAY_SUBSCRIPTION_MANAGEMENT_URL = "https://play.google.com/store/account/subscriptions/";
    private static final String GOOGLE_PLAY_APP_PAGE = "https://play.google.com/store/apps/details";
    /**
     * Resolved when the class loads, so Koin must be started before any Links method is first
     * called.
     */
    private static final ConfigProvider configProvider = (ConfigProvider) KoinJavaComponent.get(ConfigProvider.class);

    public static String getPaymentFAQ(String source) {
        // A null source becomes empty, giving "utm_medium=" with no value. Example: base B yields
        // B/?utm_source=app&utm_medium=S&utm_campaign=faq&dopay=G, and addUID then appends
        // &uid=... because a "?" is already present.
        source = source != null ? source : "";
        return addUID(
                createPaymentOnSiteUrl(getCreateUrl() + "/?utm_source=app", source, "faq")
        );
    }

    private static String createPaymentOnSiteUrl(String url, String utmMedium, String utmCampaign) {
        // The url must already hold a query, since every parameter here is joined with "&".
        return url + "&utm_medium=" + utmMedium + "&utm_campaign=" + utmCampaign + "&dopay=" + PriceGroupManager.getPriceGroup().getDiscountSiteGroup();
    }

    private static boolean isRuByKz(Context context) {
        // A readable SIM country code wins; -1 means none was read, and only then does the device
        // locale decide.
        int mcc = MobileNetworksUtils.getSimMCC(context);
        if (mcc != -1) {
            return MobileNetworksUtils.isRussiaMcc(mcc)
                    || MobileNetworksUtils.isKazakhstanMcc(mcc)
                    || MobileNetworksUtils.isBelarusMcc(mcc);
        }
        return LocaleUtils.isRussiaCountry() || LocaleUtils.isBelarusCountry() || LocaleUtils.isKazakhstanCountry();
    }

    public static String getWatchShopUrl(String utmKey, Context context) {
        if (isRuByKz(context)) {
            // utmKey must be non-null here, since a switch on a null String throws
            // NullPointerException; keys other than the two listed pass through unchanged.
            switch (utmKey) {
                case "menu":
                    utmKey = "appandroidshopbutton";
                    break;
                case "route_screen_no_device":
                    utmKey = "appAndroidbuywatch";
                    break;
            }
        }

        // The config link is taken to have no query, since "?utm_source" is added directly; uid
        // and then phone or email follow through addUrlParameter.
        String urlWithUtmKey = configProvider
                .getConfig()
                .getWatchStoreLink()
                + "?utm_source=app&utm_medium=" + utmKey;
        String storeUrl = addUID(urlWithUtmKey);
        storeUrl = addPhoneOrEmail(storeUrl);
        return storeUrl;
    }

    public static String getChildAgreementBlog(String utmKey) {
        String childAgreementLink = configProvider.getConfig().getBlogChildAgainstLink();
        // Adding a bare "?" lets the format always join with "&": a link "L" becomes
        // "L?&utm_source=app...", while "L?x=1" becomes "L?x=1&utm_source=app...".
        if (!childAgreementLink.contains("?")) {
            childAgreementLink += "?";
        }
        return String.format(
                "%s&utm_source=app&utm_medium=android&utm_campaign=%s",
                childAgreementLink,
                utmKey
        );
    }

    public static String getBuyProductOnSiteUrl(String utmCampaign, String sku, String currency, String locale, String country, String deviceUid) {
        String url = "https://shop.example/app/product?";

        int sessionNumber = App.getSessionNumber();

        User user = ((UserManager) KoinJavaComponent.get(UserManager.class)).getUser();
        // Without a signed-in user, userId is empty, so the parameter is still sent, as "userId=".
        String userId = user != null ? String.valueOf(user.getId()) : "";

        String params = "sku=" + sku +
                "&currency=" + currency +
                "&locale=" + locale +
                "&country=" + country +
                "&userId=" + userId +
                "&deviceUid=" + deviceUid +
                "&s=" + utmCampaign +
                "&appVersion=" + 2005917 +
                "&deviceType=" + "android" +
                "&sessionNumber=" + sessionNumber;

        return url + params;
    }

    public static String getBuyMinutesOnSiteUrl(String utmMedium, String utmCampaign, String discountSiteGroup) {
        String link = configProvider.getConfig().getPurchaseOnSiteMinutesLink();
        // getUserIdParam contributes "&user_id=<id>" or nothing, so the query stays well formed
        // either way.
        String params = "?dopay=" + discountSiteGroup +
                "&utm_source=app" +
                "&utm_medium=" + utmMedium +
                "&utm_campaign=" + utmCampaign +
                getUserIdParam();

        return link + params;
    }

    public static String getBuyMinutesOnSiteUrl(String utmMedium, String utmCampaign, String discountSiteGroup, String s) {
        String link = configProvider.getConfig().getPurchaseOnSiteMinutesLink();
        String params = "?dopay=" + discountSiteGroup +
                "&utm_source=app" +
                "&utm_medium=" + utmMedium +
                "&utm_campaign=" + utmCampaign +
                getUserIdParam() +
                "&s=" + s;

        return link + params;
    }

    public static String getBuySubscriptionOnSiteUrl(String utmMedium, String utmCampaign) {
        // The user id parameter rides on the campaign argument: campaign "c" for user 5 gives
        // "&utm_campaign=c&user_id=5&dopay=G".
        return createPaymentOnSiteUrl(getCreateUrl() + "/?utm_source=app", utmMedium, utmCampaign + getUserIdParam());
    }

    public static String getCreateUrl() {
        return configProvider.getConfig().getPurchaseOnSiteSubscriptionLink();
    }

    public static String getUserIdParam() {
        User user = ((UserManager) KoinJavaComponent.get(UserManager.class)).getUser();
        return user != null ? "&user_id=" + user.getId() : "";
    }

    public static String getGooglePlaySubscriptionControlUrl(String sku) {
        return GOOGLE_PLAY_SUBSCRIPTION_MANAGEMENT_URL + "?sku=" + sku + "&package=ru.gdemoideti.parent";
    }

    public static String addUID(String url) {
        String uid = App.getUid();
        // TextUtils.isEmpty also covers null, so a missing uid leaves the url unchanged.
        if (!TextUtils.isEmpty(uid)) {
            url = addUrlParameter(url, "uid=" + uid);
        }
        return url;
    }

    private static String addPhoneOrEmail(String url) {
        final ParentUser user = (ParentUser) UserManagerHolder.getInstance().getUser();
        if (user == null) {
            return url;
        }
        String phone = user.getPhoneNumber();
        String email = user.getEmail();

        // The phone takes precedence and is percent-encoded with Uri.encode; the email is used
        // only when no phone is stored, and it is appended as given.
        if (!TextUtils.isEmpty(phone)) {
            url = addUrlParameter(url, "phone=" + Uri.encode(phone));
        } else if (!TextUtils.isEmpty(email)) {
            url = addUrlParameter(url, "email=" + email);
        }
        return url;
    }

    public static String addUrlParameter(String url, String parameterWithValue) {
        // Example: "a?b=1" with "c=2" gives "a?b=1&c=2", and "a" gives "a?c=2".
        if (url.contains("?")) {
            url += "&" + parameterWithValue;
        } else {
            url += "?" + parameterWithValue;
        }
        return url;
    }

    public static String getChildGooglePlayPageUrl() {
        return CHILD_APP_GOOGLE_PLAY_PAGE_URL;
    }

    public static String getGooglePlayAppPageUrl() {
        return GOOGLE_PLAY_APP_PAGE + "?id=ru.gdemoideti.parent";
    }

}
