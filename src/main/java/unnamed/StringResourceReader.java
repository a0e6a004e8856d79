/*
 * Looks up string resources by name within a chosen package and returns their text, or null when
 * absent. The package is fixed at construction: the given name if it is non-empty, otherwise the
 * one resolvePackageName picks.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.R;

public final class StringResourceReader {

    private final Resources resources;
    private final String packageName;

    public StringResourceReader(Context context, String str) {
        sk9.l(context);
        this.resources = context.getResources();
        if (!TextUtils.isEmpty(str)) {
            this.packageName = str;
        } else {
            this.packageName = resolvePackageName(context);
        }
    }

    /**
     * Uses the package that owns a known resource from the com.google.android.gms.common R class,
     * and falls back to the context's own package if that resource cannot be found.
     */
    public static String resolvePackageName(Context context) {
        String resourcePackageName;
        try {
            resourcePackageName = context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            resourcePackageName = context.getPackageName();
        }
        return resourcePackageName;
    }

    public final String getStringResource(String str) {
        int identifier = this.resources.getIdentifier(str, "string", this.packageName);
        // getIdentifier returns 0 when no string resource has that name.
        if (identifier == 0) {
            return null;
        }
        try {
            return this.resources.getString(identifier);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
