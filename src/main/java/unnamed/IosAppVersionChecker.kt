/*
 * Reports an MDM feature as supported only for an iOS child whose app version meets the minimum
 * for the build flavour.
 */
package unnamed

import org.nordatra.family.parent.Child

internal class IosAppVersionChecker(
    private val childrenUtils: ChildRepository2,
    private val buildConfigProvider: BuildConfigProvider,
) : MdmStatusProvider.MdmFeatureProvider {

    override fun isSupported(): Boolean {
        return isIosAppVersionSupported()
    }

    private fun isIosAppVersionSupported(): Boolean {
        val child: Child = childrenUtils.getChild()
        // The minimum supported iOS app version depends on the build flavor
        val isVersionSupported = if (buildConfigProvider.isRuBuild()) {
            // For example, version 21390 passes on a ru build but fails on any other build, where
            // at least 21411 is needed.
            child.appVersion >= 21381
        } else {
            child.appVersion >= 21411
        }
        return child.isIOS && isVersionSupported
    }

}
