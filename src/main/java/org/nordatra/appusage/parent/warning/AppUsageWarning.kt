package org.nordatra.appusage.parent.warning

import java.io.Serializable

/**
 * Why a child's app statistics or app blocking may not work, as the child's phone reports it: the
 * accessibility service is off, usage access is not granted, the child refused statistics, the app
 * may not draw over other apps, the iPhone has no MDM profile; or nothing is wrong (blocking is on).
 */
sealed class AppUsageWarning : Serializable {
    /**
     * Lower is more urgent (StatWarningInteractorImpl sorts by it): the child's refusal first, then
     * the phone settings that stop statistics or blocking, then the statistics card's own warning.
     */
    val priority: Int
        get() = when (this) {
            ChildDenyStat -> 0
            AccessibilityOff -> 1
            DisplayOverApps -> 2
            IosMdm -> 3
            AppStats -> 4
            NoWarning -> 5
        }

    data object AccessibilityOff : AppUsageWarning()

    data object AppStats : AppUsageWarning()

    data object ChildDenyStat : AppUsageWarning()

    data object DisplayOverApps : AppUsageWarning()

    data object IosMdm : AppUsageWarning()

    data object NoWarning : AppUsageWarning()
}
