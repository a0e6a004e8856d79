/*
 * Navigation contract for warning flows. It opens an app-usage warning popup, shows a place over a
 * number of days and starts a child's flow. Optional flags give the caller's origin.
 */
package unnamed

import org.nordatra.appusage.parent.warning.AppUsageWarning

public interface WarningNavigator {

	public fun openWarningPopup(
		childId: String,
		warning: AppUsageWarning,
		isAfterBought: Boolean = false,
		ar: String
	)

	public fun showPlace(
		childId: String,
		placeId: Long,
		periodDays: Int
	)

	public fun start(
		childId: String,
		referrer: String?,
		period: Int? = null,
		isFromDeeplink: Boolean = false,
		isFromProtectionLevel: Boolean = false
	)
}
