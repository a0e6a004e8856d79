/*
 * A grab bag of static helpers that answer device and environment questions, build display strings
 * and adjust bitmaps. They cover power, network and battery state, vendor and build detection
 * through system properties and reflection, and cache directories. They also format subscription
 * prices from billing SKU details. Most helpers read the shared application context held in
 * App.CONTEXT rather than taking a context argument. The price helpers chain through
 * removeDecimalPartInPrice and two regex constants, so changing those constants changes every
 * price string built here.
 */
package org.nordatra.app.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.nordatra.app.App;
import org.nordatra.app.R;
import org.nordatra.app.dialogs.ConfirmDialog;
import org.nordatra.base.utils.CrashUtils;
import org.nordatra.billing.domain.external.AppSkuDetails;

import timber.log.Timber;

public class Utils {

    public static final String EMPTY_STRING = "";
    public static final String TAG = "Utils";
    /**
     * System property key whose value the EMUI version checks match by prefix.
     */
    private final static String EMUI_NAME = "ro.build.version.emui";
    /**
     * Matches a ".00" or ",00" fraction followed by end of text or by a non-digit run kept in
     * group 2. Replacing it with "$2" drops only the fraction, so "$4.00" becomes "$4" and "9,00
     * €" becomes "9 €", while "$4.99" stays unchanged.
     */
    private static final String PRICE_REGEX = "([\\.,]00)($|[^0-9]+)";
    /**
     * Greedy match from the first digit to the last digit, with at least one character between
     * them. It is used to swap the whole numeric part of a formatted price for a computed amount
     * while keeping the currency symbol around it.
     */
    private static final String PRICE_REPLACE_PATTERN = "[0-9]+.+[0-9]+";
    /**
     * Hidden method and field names that are looked up by reflection on AppOpsManager, so they
     * must match the platform's member names exactly.
     */
    private static final String APP_OPS_MANAGER_METHOD_NAME_CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String XIAOMI_AUTO_START_FIELD = "OP_AUTO_START";


    /**
     * Indicates whether this app is ignoring battery optimizations.
     * Methods always returns true if the API level is less than 23.
     *
     * @param ctx the context used to get the power service and package name
     * @return true if this app is ignoring battery optimizations, false
     * otherwise.
     */
    public static boolean isIgnoringBatteryOptimizations(Context ctx) {
        // Before API 23 there is no battery optimization to be exempted from, so the app counts as
        // exempt.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        }

        PowerManager systemService = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // A missing power service is reported as not exempt rather than throwing.
        return systemService != null && systemService.isIgnoringBatteryOptimizations(ctx.getPackageName());
    }

    /**
     * Checks if background data transfer is allowed
     */
    public static boolean isAllowBackgroundData(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 24 only the data saver status matters, and only the ENABLED state blocks.
        // Whitelisted and disabled states fall through to true.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (connectivityManager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                return false;
            }
        } else {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Before API 24 a missing active network counts as allowed; only a BLOCKED detailed
            // state denies background data.
            return activeNetwork == null || NetworkInfo.DetailedState.BLOCKED != activeNetwork.getDetailedState();
        }

        return true;
    }

    public static boolean isPlayServicesAvailable(Context ctx) {
        // Same check as isGoogleServicesAvailable but against the given context instead of the
        // application context.
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);
        return result == ConnectionResult.SUCCESS;
    }

    public static boolean isConnected(Context ctx) {
        ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // A network that is still connecting already counts as connected; no active network means
        // offline.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            return false;
        }

        return true;
    }

    /**
     * @return Battery level from 0 to 100. Or 0 if battery info is not accessible.
     */
    public static int getBatteryLevel(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns the last broadcast
        // intent without subscribing to later ones.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) {
            return 0;
        }

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if (level == -1 || scale == -1) {
            return 0;
        }

        // Scales the raw level to a percentage. For example, level 45 with scale 50 gives 0.9 ×
        // 100 = 90, and the cast truncates any fraction.
        return (int) ((level / (float) scale) * 100.0f);
    }

    /**
     * Returns 1 or 0 rather than a boolean, and 0 as well when battery info is unavailable.
     */
    public static int isBatteryCharging(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) {
            return 0;
        }

        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery still on the charger counts as charging.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        return isCharging ? 1 : 0;
    }

    public static void showAppPermissionsQuery(final Context context, String appName) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setCancelText(R.string.dialog_cancel);
        confirmDialog.setConfirmText(R.string.warnings_10);
        // The given app name is shown as the dialog message, not as the title.
        confirmDialog.setMessage(appName);
        confirmDialog.setTitle(R.string.parent_app_title);
        confirmDialog.swapButtonsPositions();
        confirmDialog.setConfirmBackground(R.drawable.bg_dialog_confirm_green);

        confirmDialog.setDialogsActions(new ConfirmDialog.DialogActions() {
            @Override
            public void onConfirmClicked(ConfirmDialog dialog) {
                // Dismisses before leaving for settings, so the dialog does not linger when the
                // user returns.
                confirmDialog.dismiss();
                openAppDetailsSettings(context);
            }

            @Override
            public void onCancelClicked(ConfirmDialog dialog) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    public static void openAppDetailsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme URI selects this app's own details page in system settings.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Linear search that returns the first matching index, or -1 for a null array or no match.
     */
    public static int indexOf(Object[] array, Object objectToFind) {
        if (array == null) {
            return -1;
        }

        int i = 0;
        // A null target is matched by identity because calling equals on it would throw.
        if (objectToFind == null) {
            for (; i < array.length; i++) {
                if (array[i] == null) {
                    return i;
                }
            }
        } else {
            for (; i < array.length; i++) {
                if (objectToFind.equals(array[i])) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Primitive variant of the search, with the same -1 for a null array or no match.
     */
    public static int indexOf(int[] array, int valueToFind) {
        if (array == null) {
            return -1;
        }

        for (int i = 0; i < array.length; i++) {
            if (valueToFind == array[i]) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Prefers the first writable external cache directory and falls back to internal cache
     * storage.
     */
    public static File getCacheDir() {
        File[] cachedDirs = ContextCompat.getExternalCacheDirs(App.CONTEXT);
        File cacheDir = null;

        if (cachedDirs != null && cachedDirs.length > 0) {
            for (File cachedDir : cachedDirs) {
                if (cachedDir != null && cachedDir.canWrite()) {
                    cacheDir = cachedDir;
                    break;
                }
            }
        }

        if (cacheDir == null) {
            cacheDir = App.CONTEXT.getCacheDir();
        }

        // Creates the directory if it is missing; the result of mkdirs is ignored, so callers get
        // the path even if creation failed.
        cacheDir.mkdirs();

        return cacheDir;
    }

    public static File getInternalCacheDir() {
        File cacheDir = App.CONTEXT.getCacheDir();
        cacheDir.mkdirs();
        return cacheDir;
    }

    public static long getBootTime() {
        // Wall-clock time minus time since boot gives the boot moment in epoch milliseconds; it
        // shifts if the user changes the clock.
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        return bootTime;
    }

    /**
     * Flattens a bundle into "key=value" pairs joined by commas, recursing into nested bundles.
     * For example, a=1 and b holding c=2 becomes "a=1,b=(c=2)". Pair order follows the key set's
     * iteration order.
     */
    public static String bundleToString(Bundle in) {
        if (in == null) {
            return EMPTY_STRING;
        }

        StringBuilder sb = new StringBuilder();
        for (String key : in.keySet()) {
            Object obj = in.get(key);

            sb.append(key);
            sb.append('=');
            if (obj instanceof Bundle) {
                //need to examine this bundle
                sb.append('(').append(bundleToString((Bundle) obj)).append(')');
            } else {
                sb.append(obj);
            }

            sb.append(',');
        }

        if (sb.length() > 0) {
            // Removes the trailing comma left after the last pair; an empty bundle stays an empty
            // string.
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }


    /**
     * Joins items using their own toString, since the converter passed on is null.
     */
    public static <T> String iterableToString(Iterable<T> in, String devider) {
        return iterableToString(in, devider, null);
    }

    /**
     * Appends each item, converted by the optional callback, followed by the divider. For example,
     * "x" and "y" with ", " give "x, y".
     */
    public static <T> String iterableToString(Iterable<T> in, String devider, IIterableToString<T> iterableToString) {
        StringBuilder sb = new StringBuilder();
        for (T i : in) {
            if (iterableToString == null) {
                sb.append(i);
            } else {
                sb.append(iterableToString.process(i));
            }
            sb.append(devider);
        }

        if (sb.length() > 0) {
            // Trims exactly one trailing divider by its length. An empty iterable produces nothing
            // to trim.
            sb.delete(sb.length() - devider.length(), sb.length());
        }

        return sb.toString();
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework dimension by name. getIdentifier returns 0 when it is absent, so
        // the height then stays 0.
        int resourceId = App.CONTEXT.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = App.CONTEXT.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavBarHeight() {
        int result = 0;
        // Same name-based lookup as the status bar height, for the navigation bar dimension.
        int resourceId = App.CONTEXT.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = App.CONTEXT.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isGoogleServicesAvailable() {
        int googleServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.CONTEXT);
        return googleServicesAvailable == ConnectionResult.SUCCESS;
    }

    public static boolean isHuaweiMobileServicesAvailable() {
        int huaweiPlayServicesAvailable = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(App.CONTEXT);
        // Uses the HMS ConnectionResult by full name because the Play Services ConnectionResult is
        // already imported.
        return huaweiPlayServicesAvailable == com.huawei.hms.api.ConnectionResult.SUCCESS;
    }

    public static boolean isRtl(Context ctx) {
        return ctx.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getTimeZoneOffsetInMinutes() {
        // Raw offset ignores daylight saving. For example, a UTC+5:30 zone gives 19,800,000 ms,
        // which is 330 minutes.
        return (int) TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().getRawOffset());
    }

    /**
     * Validates a 15-digit IMEI with the Luhn check digit. Any exception, such as a non-digit
     * character, is logged with the value and yields false.
     */
    public static boolean checkIMEI(String imei) {
        try {
            if (imei.length() != 15) return false;
            int sum = 0;
            for (int i = 0; i < imei.length() - 1; i++) {
                int j = Integer.parseInt(imei.substring(i, i + 1));
                // Every second digit (odd index) is doubled, and a two-digit product adds its
                // digits. For example, 7 becomes 14, contributing 1 + 4 = 5.
                if (i % 2 == 1) {
                    j = j * 2;
                    if (j >= 10) {
                        sum = sum + j / 10;
                        j = j % 10;
                    }
                }
                sum = sum + j;
            }
            // The check digit is the amount that brings the sum up to a multiple of ten. A sum of
            // 52 gives 8, and a sum of 50 gives 10, which is folded to 0.
            int calculation = 10 - (sum % 10);
            if (calculation == 10) calculation = 0;
            if (calculation == Integer.parseInt(imei.substring(14, 15))) return true;
        } catch (Exception e) {
            CrashUtils.setCustomKey("imei", imei);
            CrashUtils.logException(e);
        }

        return false;
    }

    public static boolean isSamsung() {
        // Accepts a match either against the localized string resource or against the fixed
        // lowercase literal.
        return Build.MANUFACTURER.toLowerCase().equalsIgnoreCase(App.CONTEXT.getString(R.string.device_samsung))
                || Build.MANUFACTURER.toLowerCase().equals("samsung");
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.toLowerCase().equalsIgnoreCase(App.CONTEXT.getString(R.string.device_huawei))
                || Build.MANUFACTURER.toLowerCase().equals("huawei");
    }

    public static boolean isXiaomi() {
        // isMij is true when no vendor UI version could be read, so the result needs both a
        // manufacturer match and a readable version.
        boolean isMij = isXiaomiWithoutMiui() == -1;
        boolean isXiaomi = Build.MANUFACTURER.toLowerCase().equalsIgnoreCase(App.CONTEXT.getString(R.string.device_xiaomi))
                || Build.MANUFACTURER.toLowerCase().equals("xiaomi");

        return isXiaomi && !isMij;
    }

    public static boolean isXiaomiNoGoogleOne() {
        // Matches on brand and excludes three specific model names.
        return "Xiaomi".equalsIgnoreCase(Build.BRAND)
                && !"Mi A2".equalsIgnoreCase(Build.MODEL)
                && !"Mi A2 Lite".equalsIgnoreCase(Build.MODEL)
                && !"Mi A1".equalsIgnoreCase(Build.MODEL);
    }

    /**
     * Reads the vendor UI version name, drops its first character and parses the rest. For
     * example, "V12" gives 12. A missing or unparsable value gives -1.
     */
    public static int isXiaomiWithoutMiui() {
        String miuiVersionName = getSystemProperty("ro.miui.ui.version.name");

        if (miuiVersionName != null) {
            try {
                return Integer.parseInt(miuiVersionName.substring(1));
            } catch (Exception ex) {
                Timber.tag(TAG).e("get miui version code error, version : " + miuiVersionName);
            }
        }

        return -1;
    }

    public static boolean isEmuiVersion8() {
        // Uses the reflective overload with an empty default, so an absent property simply fails
        // the prefix test.
        String emuiVer = getSystemProperty(EMUI_NAME, "");
        // The trailing dot in each prefix keeps major versions apart, so "EmotionUI_1" does not
        // also match "EmotionUI_10.".
        return emuiVer.startsWith("EmotionUI_8.");
    }

    public static boolean isEmuiVersion9() {
        String emuiVer = getSystemProperty(EMUI_NAME, "");
        return emuiVer.startsWith("EmotionUI_9.");
    }

    public static boolean isEmuiVersion10() {
        String emuiVer = getSystemProperty(EMUI_NAME, "");
        return emuiVer.startsWith("EmotionUI_10.");
    }

    /**
     * Runs the getprop shell command and returns its first output line. Returns null if the
     * process or the read fails with an IOException.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;

        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Timber.tag(TAG).e(ex, "Unable to read sysprop %s", propName);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Timber.tag(TAG).e(e, "Exception while closing InputStream");
                }
            }
        }

        return line;
    }

    public static String getSystemProperty(String key, String defValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. Any
            // reflection failure returns defValue.
            return (String) get.invoke(c, key, defValue);
        } catch (Exception e) {
            Timber.e(e);
        }
        return defValue;
    }

    public static boolean isMainThread() {
        // Looper.myLooper is null on threads without a looper, which makes the comparison false
        // there.
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    public static boolean isFMKInstalled() {
        boolean isFmkInstalled;
        try {
            // Presence is tested by asking the package manager for this fixed package name; any
            // exception means not installed.
            App.PM.getPackageInfo("org.nordatra.app", 0);
            isFmkInstalled = true;
        } catch (Exception e) {
            isFmkInstalled = false;
        }
        return isFmkInstalled;
    }

    public static String removeDecimalPartInPrice(String price) {
        if (price == null) {
            return null;
        }
        // Only the first match is replaced, so at most one ".00" or ",00" fraction is removed.
        return price.replaceFirst(PRICE_REGEX, "$2");
    }

    public static String getYearDiscount(AppSkuDetails month, AppSkuDetails year) {
        String disccount;
        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        // Savings of yearly over twelve monthly payments, written into the yearly price's format.
        // For example, year "$39.99" (39.99) and month 4.99 give 59.88 − 39.99 = 19.89, truncated
        // to 19, so the result is "$19".
        disccount = removeDecimalPartInPrice(year.getPrice())
                .replaceAll(PRICE_REPLACE_PATTERN, numberFormat.format((int) (month.getPriceAmount() * 12 - year.getPriceAmount())));
        return disccount;
    }

    public static String getPremiumYearDiscount(AppSkuDetails month, AppSkuDetails year) {
        String discount;
        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        discount = removeDecimalPartInPrice(year.getPrice())
                .replaceAll(PRICE_REPLACE_PATTERN, numberFormat.format((int) (year.getPriceAmount() - month.getPriceAmount() * 12)));
        return discount;
    }

    public static String getMonthPriceForYear(AppSkuDetails month) {
        String monthForYear;
        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        // Twelve monthly payments in the monthly price's format. For example, 4.99 × 12 = 59.88 is
        // truncated to 59.
        monthForYear = removeDecimalPartInPrice(month.getPrice())
                .replaceAll(PRICE_REPLACE_PATTERN, numberFormat.format((int) (month.getPriceAmount() * 12)));
        return monthForYear;
    }

    public static String getYearPricePerMonth(AppSkuDetails year) {
        String yearMonth;
        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        // Yearly amount per month, truncated. For example, 39.99 / 12 = 3.33 gives "$3" from
        // "$39.99".
        yearMonth = removeDecimalPartInPrice(year.getPrice())
                .replaceAll(PRICE_REPLACE_PATTERN, numberFormat.format((int) (year.getPriceAmount() / 12)));
        return yearMonth;
    }

    public static String getForeverWithNoDiscount(AppSkuDetails forever) {
        String foreverForYear;
        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        // Doubles the one-time price. For example, 49.99 gives 99.98, truncated to 99.
        foreverForYear = removeDecimalPartInPrice(forever.getPrice())
                .replaceAll(PRICE_REPLACE_PATTERN, numberFormat.format((int) (forever.getPriceAmount() * 2)));
        return foreverForYear;
    }


    /**
     * Returns a bare grouped integer with no currency. For example, 39.99 / 12 truncates to "3". A
     * null SKU gives "0".
     */
    public static String getYearTariffPricePerMonth(AppSkuDetails year) {
        if (year == null) return "0";

        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        double pricePerMonth = year.getPriceAmount() / 12;

        return numberFormat.format((int) (pricePerMonth)).replaceFirst(PRICE_REGEX, "$2");
    }

    public static String getYearUpgradePricePerMonth(AppSkuDetails year) {
        if (year == null) return "0";

        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        double pricePerMonth = year.getPriceAmount() / 12;

        // Same computation as getYearTariffPricePerMonth without the fraction-stripping regex.
        return numberFormat.format((int) (pricePerMonth));
    }

    public static boolean isCanDrawOverlay() {
        // Before API 23 the overlay permission is granted at install, so it counts as held.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(App.CONTEXT) : true;
    }

    public static boolean isNeedXiaomiAutoStartPermission() {
        // Only devices that pass isXiaomi are checked; every other device reports no need.
        if (!isXiaomi()) return false;

        AppOpsManager aom = (AppOpsManager) App.CONTEXT.getSystemService(Context.APP_OPS_SERVICE);
        final Integer opCode = getOpByName(aom, XIAOMI_AUTO_START_FIELD);

        // If the platform lacks the op field, the permission is treated as not needed.
        if (opCode == null) return false;

        final int status = checkOpNoThrow(aom, opCode, Binder.getCallingUid(), App.CONTEXT.getPackageName());

        // Taken together, both branches return true for any status other than MODE_ALLOWED,
        // including MODE_ERRORED from a failed reflective call.
        if (status != AppOpsManager.MODE_ALLOWED && status != AppOpsManager.MODE_IGNORED) {
            return true;
        } else return status != AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Attempts to call AppOpsManager#checkOpNoThrow method.
     */
    private static int checkOpNoThrow(AppOpsManager aom, int op, int uid, String packageName) {
        try {
            final Class<? extends AppOpsManager> aomClass = aom.getClass();
            final Method checkOp = aomClass.getDeclaredMethod(APP_OPS_MANAGER_METHOD_NAME_CHECK_OP_NO_THROW, int.class, int.class, String.class);
            // Calls the hidden method by reflection because it is not part of the public API.
            return (Integer) checkOp.invoke(aom, op, uid, packageName);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException ignored) {
        }
        // Returned when the method cannot be found or invoked, which
        // isNeedXiaomiAutoStartPermission then reads as not allowed.
        return AppOpsManager.MODE_ERRORED;
    }

    /**
     * Attempts to retrieve an AppOpsManager op code by its field name via reflection.
     */
    private static Integer getOpByName(AppOpsManager aom, String opName) {
        try {
            final Field opField = aom.getClass().getDeclaredField(opName);
            // The field is static, so the object passed to get is ignored and the op code value is
            // read directly.
            return (Integer) opField.get(AppOpsManager.class);
        } catch (IllegalAccessException | NoSuchFieldException ignored) {
        }
        return null;
    }

    public static boolean isIntentCallable(Intent intent) {
        final PackageManager mgr = App.CONTEXT.getPackageManager();
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Requires both a non-empty default-category match list and a resolvable activity before
        // reporting the intent as launchable.
        return list.size() > 0 && intent.resolveActivity(mgr) != null;
    }

    /**
     * Shrinks the bitmap so its longer side equals maxSize, keeping aspect ratio. The rotation is
     * only applied when shrinking happens; otherwise the input bitmap is returned as is.
     */
    public static Bitmap downScaleBitmap(Bitmap bitmap, float maxSize, int rotation) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > maxSize || height > maxSize) {
            // The ratio is taken from the longer side. For example, 4000×3000 with maxSize 1000
            // gives 1000 / 4000 = 0.25, producing 1000×750.
            float ratio = width <= height ? maxSize / height : maxSize / width;
            Matrix matrix = new Matrix();
            if (ratio != 1) {
                matrix.setScale(ratio, ratio);
            }
            if (rotation != 0) {
                matrix.postRotate(rotation);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        }

        return bitmap;
    }

    public static String convertHoursAndMinuteToText(long hoursLeft, long minutesLeft) {

        // Whole hours win and minutes are dropped, so 2 hours 30 minutes reads as "2" plus the
        // hour unit.
        if (hoursLeft > 0) {
            return hoursLeft + " " + App.CONTEXT.getString(R.string.app_stat_time_unit_hour);
        }

        // Minutes from 2 to 60 are shown as a count. Zero, one, negative or above-60 minutes with
        // no hours fall through to the one-minute text.
        if (hoursLeft < 1 && minutesLeft <= 60 && minutesLeft > 1) {
            return minutesLeft + " " + App.CONTEXT.getString(R.string.app_stat_time_unit_min);
        }

        return App.CONTEXT.getString(R.string.time_left_one_minute);
    }

    /**
     * Per-item converter callback for iterableToString.
     */
    public interface IIterableToString<T> {

        public String process(T arg);
    }

    /**
     * Walks the ContextWrapper chain through base contexts until it finds a FragmentActivity.
     * Returns null for null or when it reaches a non-wrapper context.
     */
    public static FragmentActivity getActivityFromContext(@Nullable Context context) {
        if (context == null) {
            return null;
        }

        if (!(context instanceof ContextWrapper)) {
            return null;
        }

        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        } else {
            return getActivityFromContext(((ContextWrapper) context).getBaseContext());
        }
    }
}
