/*
 * Decides whether the current user registered at least a given number of days ago, measured from
 * registration time to now.
 */
package unnamed

import android.content.SharedPreferences
import java.util.concurrent.TimeUnit

class TrialEligibilityChecker(
    private val userProvider: UserProvider,
    private val experimentOffersProvider: OffersProvider,
    private val sharedPreferences: SharedPreferences,
    private val sessionCounter: SessionCounter,
    private val buildConfigProvider: BuildConfigProvider
) : SessionDelegate {
    override fun isUserOlderThan(daysTrackLimit: Int): Boolean {
        val user = this.userProvider.get()
        // The limit is counted in seconds instead of days when the provider's flag is set
        return user != null && (System.currentTimeMillis() - user.registrationTime).let {
            if (this.buildConfigProvider.isDebug) {
                TimeUnit.MILLISECONDS.toSeconds(it)
            } else {
                TimeUnit.MILLISECONDS.toDays(it)
            }
        } >= daysTrackLimit.toLong()
    }
}
