package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding
import org.nordatra.app.views.MapMainUpgradeAnimatedShieldView

/** The map's upgrade shield, inflated from its stub: the shield view is the root. */
class MapMainUpgradeShieldBinding private constructor(private val rootView: MapMainUpgradeAnimatedShieldView) : ViewBinding {
    override fun getRoot(): MapMainUpgradeAnimatedShieldView = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): MapMainUpgradeShieldBinding = MapMainUpgradeShieldBinding(rootView as MapMainUpgradeAnimatedShieldView)
    }
}
