/*
 * Builds the query parameters for help pages from locale, device, license state and environment.
 * Child device fields are added only when the child id is non-blank and matches a known child;
 * otherwise only the base parameters come back.
 */
package org.nordatra.app.activityes.faq

import java.util.Locale

import org.nordatra.base.utils.ext.getAndroidVersionFromApiLevel
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.utils.LocaleUtils
import unnamed.EnvironmentProvider
import unnamed.ExperimentStateProvider
import unnamed.LicenseType

class FaqParamsProvider(
    private val childrenUtils: ChildrenUtils,
    private val uid: String,
    private val experimentsToolKit: ExperimentStateProvider,
    private val environmentProvider: EnvironmentProvider
) {

    fun get(childId: String?, screen: String?): Map<String, String> {
        // Mutable so the child fields can be added below.
        val settings = mutableMapOf(
            "locale" to LocaleUtils.getLocale(),
            "parentOperationSystem" to "android",
            "screen" to screen.orEmpty(),
            "deviceUid" to uid,
            // The help pages take the paid flag as "1" once anything is paid, "0" for a free user.
            "paid" to if (experimentsToolKit.getState() == LicenseType.Free) "0" else "1",
            "parentAppVersionCode" to "2005917",
            "country" to Locale.getDefault().country,
            "env" to environmentProvider.get()
        )

        if (!childId.isNullOrBlank()) {
            // An unknown id returns the base parameters with no child keys.
            val child = childrenUtils.getChildByChildId(childId) ?: return settings

            // Any child that is neither Android nor iOS is reported as "watch".
            settings["childOperationSystem"] = when {
                child.isAndroid() -> "android"
                child.isIOS() -> "ios"
                else -> "watch"
            }
            // Spaces become %20, so "Pixel 7" is sent as "Pixel%207".
            settings["childVendor"] = child.deviceModel.replace(" ", "%20")
            settings["childOsVersion"] = child.getSDKInt().getAndroidVersionFromApiLevel().toString()
        }
        return settings
    }
}
