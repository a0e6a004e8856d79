/*
 * Reacts to each camera move: reports user interaction to the fragment, passes the move to its
 * presenter, then refreshes the pingo and marker presenters for the current map container.
 */
package org.nordatra.app.activityes.parent.common.map

import kotlin.jvm.functions.Function1
import org.nordatra.map.view.MapContainer
import unnamed.CameraPosition2

internal class CameraMoveListener(private val container: MapContainer, private val fragment: BaseMapMainFragment) : Function1<CameraPosition2, Unit> {
    override fun invoke(cameraPos: CameraPosition2) {
        if (container.isUserInteracting()) {
            fragment.onUserInteracting()
        }
        // The presenter is not told of the move when no map point is found at (0, 0).
        container.getPointAt(0, 0)?.let {
            fragment.presenter.onCameraMoved(container.isUserInteracting(), cameraPos, it)
        }
        fragment.getInformerViews()?.getMapContainer()?.let {
            fragment.pingoPresenter().updateForZoom(it)
            fragment.markerPresenter().refresh(it)
        }
    }
}
