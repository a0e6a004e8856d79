package org.nordatra.appusage.parent.warning

import java.io.Serializable

/**
 * Why a child's app statistics or app blocking may not work, as the child's phone reports it: the
 * accessibility service is off, usage access is not granted, the child refused statistics, the app
 * may not draw over other apps, the iPhone has no MDM profile; or nothing is wrong (blocking is on).
 */
sealed class AppUsageWarning : Serializable {
    data object AccessibilityOff : AppUsageWarning()

    data object AppStats : AppUsageWarning()

    data object ChildDenyStat : AppUsageWarning()

    data object DisplayOverApps : AppUsageWarning()

    data object IosMdm : AppUsageWarning()

    data object NoWarning : AppUsageWarning()
}
