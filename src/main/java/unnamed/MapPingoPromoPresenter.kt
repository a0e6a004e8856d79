package unnamed

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import android.graphics.PointF
import org.nordatra.app.newarch.service.pinguinator.Penguin
import org.nordatra.map.view.MapContainer

/**
 * The map helper (Pingo) beside the child's pin: its promo point stands next to the pin
 * ("map_main_pingo") while the helper is on and the screen is not paused; a tap on it is the
 * promo's click.
 */
class MapPingoPromoPresenter {

    private var isPaused = false
    private var isShown = false

    fun setPaused(isPaused: Boolean) {
        this.isPaused = isPaused
    }

    fun showPingo(pingo: Penguin, map: MapContainer) {
        if (pingo.enabled == 1) showPromo(map) else clearPromo(map)
    }

    fun showPromo(map: MapContainer) {
        if (isPaused) return
        val pin = map.mapObjects.filterIsInstance<PingoMapObject>().firstOrNull { it.id == "map_main_pingo" } ?: return
        val icon = ContextCompat.getDrawable(map.context, org.nordatra.app.R.drawable.drawable_fi_happy_family_n_pingo)
            ?.toBitmap(PROMO_SIZE, PROMO_SIZE) ?: return
        map.addMapObject(IconMapObject(PROMO_ID, pin.location, icon, PointF(-0.2f, 1f)))
        isShown = true
    }

    fun clearPromo(map: MapContainer) {
        if (isShown) map.removeMapObject(PROMO_ID)
        isShown = false
    }

    fun reset() {
        isShown = false
    }

    private companion object {
        const val PROMO_ID = "pingo_promo_point"
        val PROMO_SIZE = 48.dpToPx
    }
}
