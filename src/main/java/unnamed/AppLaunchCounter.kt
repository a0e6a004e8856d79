/*
 * Exposes the cold-start flag and launch count held in LaunchPreferences through the two tracker
 * interfaces it implements.
 */
package unnamed

class AppLaunchCounter(private val preferences: LaunchPreferences) : ColdStartTracker, SessionCounter {

    override fun onAppStart(isColdStart: Boolean) {
        preferences.isColdStart = isColdStart
    }

    override fun getLaunchCount(): Long {
        return preferences.launchCount
    }

    override fun isEnabled(): Boolean {
        return preferences.isColdStartEnabled
    }

    override fun clear() {
        // clear does not zero the count: it stores false as the cold-start flag, then adds one to
        // the stored launchCount.
        onAppStart(false)
        preferences.launchCount += 1
    }
}
