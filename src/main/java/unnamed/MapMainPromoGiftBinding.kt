package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding
import org.nordatra.app.views.MapMainPromoGiftView

/** The map's promo gift, inflated from its stub: the gift view is the root. */
class MapMainPromoGiftBinding private constructor(private val rootView: MapMainPromoGiftView) : ViewBinding {
    override fun getRoot(): MapMainPromoGiftView = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): MapMainPromoGiftBinding = MapMainPromoGiftBinding(rootView as MapMainPromoGiftView)
    }
}
