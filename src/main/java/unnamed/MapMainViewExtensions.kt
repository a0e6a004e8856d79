package unnamed

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import org.koin.core.context.GlobalContext
import org.nordatra.app.R

/** Clips the view to its bounds with rounded corners (16 dp). */
fun View.applyRoundedCorners(radius: Int = 16.dpToPx) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }
    clipToOutline = true
}

/** The string of the app's current language. */
fun Context.getLocalizedString(@StringRes resId: Int): String = getString(resId)

/** Whether the screen is laid out right to left. */
fun Fragment.isRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

/** A short message; the icon is the message's kind, which a system toast does not show. */
@Suppress("UNUSED_PARAMETER")
fun Context.showToast(@DrawableRes icon: Int, @StringRes text: Int, duration: Int) {
    Toast.makeText(this, text, duration).show()
}

/** The icon of the map's chosen tiles (Google, OSM, 2GIS or Petal). */
fun Fragment.getMapStyleIcon(): Drawable? {
    val tile = GlobalContext.get().get<MapTileSettings>().selectTile()
    val icon = when (tile) {
        MapProvider.GOOGLE -> R.drawable.ic_google_tile
        MapProvider.OSM -> R.drawable.ic_osm_tile
        MapProvider.TWO_GIS -> R.drawable.ic_2gis_tile
        MapProvider.PETAL -> R.drawable.ic_petal_tile
    }
    return ContextCompat.getDrawable(requireContext(), icon)
}
