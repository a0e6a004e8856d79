/*
 * Builds a mutable string map of query parameters describing the parent device and app state, plus
 * the child's device when a child id is given. The base keys are always present. Child keys, and
 * either a screen or a deeplink article, are added only for non-blank inputs.
 */
package unnamed

import java.util.Locale

class ArgsBuilder(
    private val childrenUtils: ChildRepository,
    private val uid: String,
    private val experimentsToolKit: ExperimentStateProvider,
    private val environmentProvider: EnvironmentProvider
) {

    fun buildParams(
        childId: String?,
        screen: String? = null,
        articleId: String? = null
    ): MutableMap<String, String> {
        val params = mutableMapOf(
            "locale" to LocaleProvider.getCurrentLocale(),
            "parentOperationSystem" to ANDROID_PARENT_OPERATION_SYSTEM,
            "deviceUid" to uid,
            // The help pages take the paid flag as "1" or "0", as FaqParamsProvider sends it.
            "paid" to if (experimentsToolKit.getState().isPaid) "1" else "0",
            "parentAppVersionCode" to "2008131",
            "country" to Locale.getDefault().country,
            "env" to environmentProvider.get()
        )

        // A null or blank childId skips all three child keys; otherwise the child is looked up by
        // its id.
        if (!childId.isNullOrBlank()) {
            val child = childrenUtils.getChildById(childId)
            // Android is checked before iOS, so a child flagged as both reports android; a child
            // flagged as neither reports watch.
            params["childOperationSystem"] = when {
                child.isAndroid -> ANDROID_CHILD_OPERATION_SYSTEM
                child.isIOS -> IOS_CHILD_OPERATION_SYSTEM
                else -> WATCH_CHILD_OPERATION_SYSTEM
            }
            // Spaces in the model are percent-encoded, e.g. "Pixel 7" becomes "Pixel%207".
            params["childVendor"] = child.deviceModel.replace(" ", "%20")
            params["childOsVersion"] = ConverterUtils.androidSdkToVersion(child.sdkInt).toString()
        }

        // screen wins over articleId: when both are non-blank, only screen is set and no deeplink
        // keys are added.
        if (!screen.isNullOrBlank()) {
            params["screen"] = screen
        } else if (!articleId.isNullOrBlank()) {
            params["type"] = "deeplink"
            params["articleId"] = articleId
        }

        return params
    }

    private companion object {
        private const val ANDROID_PARENT_OPERATION_SYSTEM = "android"
        private const val ANDROID_CHILD_OPERATION_SYSTEM = "android"
        private const val IOS_CHILD_OPERATION_SYSTEM = "ios"
        private const val WATCH_CHILD_OPERATION_SYSTEM = "watch"
    }
}
