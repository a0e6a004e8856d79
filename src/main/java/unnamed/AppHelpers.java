/*
 * Helpers for app listing screens: they map an age-rating string to a colored circle drawable,
 * build a logo URL from an app id, and check whether a rating string can be shown. The class also
 * holds two pairs of regular expressions for pulling a cover image source and a store category out
 * of page HTML.
 */
package unnamed;

import android.text.TextUtils;

import org.nordatra.app.R;

public class AppHelpers {

    /**
     * In each pair, the first pattern captures a whole tag and the second captures an attribute
     * value inside that tag.
     */
    public static String[] coverImagePatterns = new String[]{"(<img[^>]+cover-image[^>]+>)", "src=\"([^\"]+)"};
    static String[] storeCategoryPatterns = new String[]{"(<a[^>]+document-subtitle[^>]+>)", "href=\"\\/store\\/apps\\/category\\/([^\"]+)\""};

    public static int getAgeBadgeColor(String age) {
        try {
            // Drops the last character before parsing, so "12+" gives 12 and picks yellow, "7+"
            // gives green and "18+" gives red; null, empty or non-numeric input throws and falls
            // to gray.
            int value = Integer.valueOf(age.substring(0, age.length() - 1));
            if (value < 12) {
                return R.drawable.bg_button_shape_circle_green;
            } else if (value < 16) {
                return R.drawable.bg_button_shape_circle_yellow;
            } else {
                return R.drawable.bg_button_shape_circle_red;
            }
        } catch (Exception ignored) {
            return R.drawable.bg_button_shape_circle_gray;
        }
    }

    public static String buildLogoUrl(String appId) {
        return "https://cdn.apkmonk.com/logos/" + appId + "_150x150.png";
    }

    public static boolean isRatingValid(String age) {
        return !TextUtils.isEmpty(age) && !"unrated".equals(age) && !"Parental".equals(age);
    }

}
