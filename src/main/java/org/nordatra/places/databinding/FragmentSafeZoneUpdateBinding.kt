package org.nordatra.places.databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.ViewSwitcher
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import org.nordatra.map.view.MapContainer
import org.nordatra.places.R
import org.nordatra.places.presentation.view.ZoneView
import unnamed.required

/**
 * Binding of fragment_safe_zone_update: the switcher shows the error space (first child) or the map
 * with the zone and its buttons (second child).
 */
class FragmentSafeZoneUpdateBinding private constructor(
    private val rootView: View,
    val toolbar: MaterialToolbar,
    val switcher: ViewSwitcher,
    val mapContainer: MapContainer,
    val zoneView: ZoneView,
    val nameButton: MaterialButton,
    val saveButton: MaterialButton,
    val progress: ProgressBar,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): FragmentSafeZoneUpdateBinding = FragmentSafeZoneUpdateBinding(
            rootView,
            rootView.required(R.id.toolbar),
            rootView.required(R.id.switcher),
            rootView.required(R.id.mapContainer),
            rootView.required(R.id.zoneView),
            rootView.required(R.id.nameButton),
            rootView.required(R.id.saveButton),
            rootView.required(R.id.progress),
        )
    }
}
