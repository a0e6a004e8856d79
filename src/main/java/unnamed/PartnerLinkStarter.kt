package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.partners.presentation.screen.list.PartnersListFragment

/**
 * Opens what a tap on the map's partner pin asks for: one partner's link in the browser, or the
 * list of a pin's several partners (PartnersListFragment) on the screen in front.
 */
internal class PartnerLinkStarter(private val context: Context, private val navigatorHolder: NavigatorHolder) : PartnerCallback {

    override fun onPartnersChanged(partnerIds: List<Long>) {
        navigatorHolder.navigator?.showScreen(PartnersListFragment.newInstance(partnerIds))
    }

    override fun onUrlReceived(ulr: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ulr)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
