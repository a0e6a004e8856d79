/*
 * Decides whether the phenotype content provider can be used for a Uri, and caches the answer for
 * the rest of the process. isPhenotypeAvailable rejects any other authority on every call. On the
 * first call it checks that the provider resolves to the com.google.android.gms package and that
 * this package is installed as a system app. Later calls read the cached result from a volatile
 * field under double-checked locking.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public final class PhenotypeClientHelper {
    /**
     * Absent until the first check for a supported authority; once set it is never cleared, so a
     * later install or removal is not seen.
     */
    private static volatile OptionalValue<Boolean> gmsCheckCache = OptionalValue.absent();
    private static final Object cacheLock = new Object();

    private static boolean isGmsInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // 129 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
        return (applicationInfo.flags & 129) != 0;
    }

    public static boolean isPhenotypeAvailable(Context context, Uri uri) {
        boolean available;
        String authority = uri.getAuthority();
        if (!"com.google.android.gms.phenotype".equals(authority)) {
            Log.e("PhenotypeClientHelper", authority + " is an unsupported authority. Only com.google.android.gms.phenotype authority is supported.");
            return false;
        }
        // Checked first without the lock and again inside it, so threads that race on the first
        // call compute the value only once.
        if (!gmsCheckCache.isPresent()) {
            synchronized (cacheLock) {
                if (gmsCheckCache.isPresent()) {
                    return gmsCheckCache.get().booleanValue();
                }
                // When the caller is the gms package itself, provider resolution is skipped and
                // only the system-app check applies.
                if (!"com.google.android.gms".equals(context.getPackageName())) {
                    PackageManager packageManager = context.getPackageManager();
                    int i = Build.VERSION.SDK_INT >= 29 ? 268435456 : 0;
                    ProviderInfo providerInfo = packageManager.resolveContentProvider("com.google.android.gms.phenotype", i);
                    // A missing provider, or one owned by any other package, makes the answer
                    // false without the system-app check.
                    if (providerInfo == null || !"com.google.android.gms".equals(providerInfo.packageName)) {
                        available = false;
                    } else {
                        available = isGmsInstalled(context);
                    }
                } else {
                    available = isGmsInstalled(context);
                }
                gmsCheckCache = OptionalValue.of(available);
            }
        }
        return gmsCheckCache.get().booleanValue();
    }
}
