package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens what a tap on the map's partner pin asks for: one partner's link in the browser. A pin of
 * several partners would open their list, whose screen (PartnersListFragment) stays out of the
 * build, so such a tap opens nothing.
 */
internal class PartnerLinkStarter(private val context: Context) : PartnerCallback {

    override fun onPartnersChanged(partnerIds: List<Long>) {}

    override fun onUrlReceived(ulr: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ulr)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
