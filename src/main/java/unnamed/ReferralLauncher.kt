/*
 * Contract for opening a referral flow for a child from a given context.
 */
package unnamed

import android.content.Context
import android.os.Bundle

interface ReferralLauncher {

    fun openReferer(context: Context, referer: String, extras: Bundle, childId: String, fromAppContext: Boolean)
}
