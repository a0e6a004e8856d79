package org.nordatra.places.databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import org.nordatra.map.view.MapContainer
import org.nordatra.places.R
import org.nordatra.places.presentation.view.ZoneView
import unnamed.required

/**
 * Binding of fragment_safe_zone_add.
 */
class FragmentSafeZoneAddBinding private constructor(
    private val rootView: View,
    val mapContainer: MapContainer,
    val zoneView: ZoneView,
    val toolbar: MaterialToolbar,
    val lastVisitText: TextView,
    val deleteButton: MaterialButton,
    val continueButton: MaterialButton,
    val progress: ProgressBar,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): FragmentSafeZoneAddBinding = FragmentSafeZoneAddBinding(
            rootView,
            rootView.required(R.id.mapContainer),
            rootView.required(R.id.zoneView),
            rootView.required(R.id.toolbar),
            rootView.required(R.id.lastVisitText),
            rootView.required(R.id.deleteButton),
            rootView.required(R.id.continueButton),
            rootView.required(R.id.progress),
        )
    }
}
