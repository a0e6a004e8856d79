/*
 * ReferralLauncher that opens the parent activity for a given child by delegating to
 * BaseParentActivity.openForChild.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.nordatra.app.activityes.parent.common.BaseParentActivity

internal class ParentActivityLauncher : ReferralLauncher
{
    override fun openReferer(context: Context, referer: String, extras: Bundle, childId: String, fromAppContext: Boolean)
    {
        // The extras Bundle is copied into a fresh Intent because openForChild receives an Intent
        // here, not the Bundle itself.
        BaseParentActivity.openForChild(context, referer, Intent().apply { putExtras(extras) }, childId,
          fromAppContext = fromAppContext
        )
    }
}
