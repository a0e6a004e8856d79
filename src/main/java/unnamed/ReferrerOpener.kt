/*
 * Declares how to open a possibly null referrer from a FragmentActivity.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

interface ReferrerOpener {
    fun openReferrer(activity: FragmentActivity, referer: String?)
}
