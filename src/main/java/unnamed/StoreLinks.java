/*
 * Builds market and campaign links. Campaign links start from config values, get a uid query when
 * App.getUid is non-empty, and then get the user's phone or email. Each query piece joins with ?
 * when the link has none yet and with & otherwise.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.nordatra.app.App;
import org.nordatra.auth.ParentUser;
import org.nordatra.config.ConfigProvider;
import org.nordatra.utils.LocaleUtils;
import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;

/**
 * Public methods to obtain links to application markets and subscription services.
 */
public class StoreLinks {
    /**
     * Resolved from Koin when the class initializes, whereas userProvider is injected lazily and
     * resolved only at its first getValue.
     */
    private static final ConfigProvider linkConfig = (ConfigProvider) KoinJavaComponent.get(ConfigProvider.class);
    private static final Lazy<UserProvider> userProvider = KoinJavaComponent.inject(UserProvider.class);

    /**
     * Appends phone if present, otherwise email, otherwise nothing. With no user the link is
     * returned unchanged. The phone and the email are URL-encoded (a plus kept).
     */
    private static String appendUserParams(String link) {
        ParentUser user = (ParentUser) userProvider.getValue().get();
        String phone;
        String email;

        if (user == null) {
            return link;
        }

        phone = user.getPhoneNumber() == null ? "" : user.getPhoneNumber();
        // A null email maps to an empty string.
        email = user.getEmail() == null ? "" : user.getEmail();


        if (!TextUtils.isEmpty(phone)) {
            link = link + (link.contains("?") ? "&" : "?") + "phone=" + Uri.encode(phone);
        } else if (!TextUtils.isEmpty(email)) {
            link = link + (link.contains("?") ? "&" : "?") + "email=" + Uri.encode(email);
        }

        return link;
    }


    @NonNull
    public static String appendUid(@NonNull String link) {
        String uid = App.getUid();
        if (!TextUtils.isEmpty(uid)) {
            // Example: a link without ? becomes link?uid= followed by the uid. With an empty or
            // null uid the link comes back unchanged.
            link = appendQuery(link, "uid=" + uid);
        }
        return link;
    }

    public static String appendQuery(String link, String query) {
        if (link.contains("?")) {
            link += "&" + query;
        } else {
            link += "?" + query;
        }
        return link;
    }

    public static String withUtmSource(String campaign) {
        String url = linkConfig.getConfig().getBlogChildAgainstLink();

        if (!url.contains("?")) {
            url += "?";
        }

        // The campaign text is appended as given, after fixed utm_source and utm_medium values.
        url += "&utm_source=app&utm_medium=android&utm_campaign=" + campaign;

        return url;
    }

    public static String playStoreUrl() {
        return "https://play.google.com/store/apps/details?id=com.example.app";
    }

    /**
     * Returns the subscription management link for the given SKU.
     */
    public static String subscriptionsUrl(String sku) {
        return "https://play.google.com/store/account/subscriptions/?sku=" + sku + "&package=com.example.app";
    }



    public static String buildCampaignUrl(String campaign, Context context) {
        // On devices that isSpecialDevice accepts, the menu and route_screen_no_device campaigns
        // are renamed. Other campaigns, and every campaign on other devices, pass through
        // unchanged.
        if (isSpecialDevice(context)) {
            switch (campaign) {
                case "menu":
                    campaign = "appandroidshopbutton";
                    break;
                case "route_screen_no_device":
                    campaign = "appAndroidbuywatch";
                    break;
            }
        }
        // The watch store link already carries a ? after this step, so the uid and user params
        // added next join with &.
        String url = linkConfig.getConfig().getWatchStoreLink() +
                "?utm_source=app" +
                "&utm_medium=" + campaign;

        url = appendUid(url);
        url = appendUserParams(url);

        return url;
    }


    private static boolean isSpecialDevice(Context context) {
        // A result of -1 from MccReader.getMcc sends the check to the LocaleUtils country methods.
        // Any other value is decided by the MccReader methods alone.
        int mcc = MccReader.getMcc(context);
        if (mcc != -1) return MccReader.isRussia(mcc) || MccReader.isKazakhstan(mcc) || MccReader.isBelarus(mcc);
        return LocaleUtils.isRussiaCountry() || LocaleUtils.isKazakhstanCountry() || LocaleUtils.isBelarusCountry();

    }
}
