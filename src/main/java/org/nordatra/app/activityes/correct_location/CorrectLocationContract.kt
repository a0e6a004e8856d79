/*
 * Defines the two interfaces that the correct-location screen and its presenter use to talk to
 * each other. The View forwards map readiness and button taps to the Presenter. The Presenter
 * answers by moving the camera, closing the screen, or reporting a CorrectLocationResult together
 * with the child.
 */
package org.nordatra.app.activityes.correct_location

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.trash.LocationData
import org.nordatra.map.view.MapContainer

interface CorrectLocationContract {

    interface Presenter : MvpPresenter<View> {

        fun onMapReady()

        fun onCloseButtonClicked()

        fun onButtonLocationClicked()

        fun onSendButtonClicked(
            mapView: MapContainer,
            child: Child,
            rating: Int,
            customRateLocation: CustomRateLocation?,
            geoQualityRateReason: GeoQualityRateReason,
            appLocation: LocationData,
        )
    }

    interface View : MvpView {

        fun onCorrectResultSent(
            correctLocationResult: CorrectLocationResult,
            child: Child,
        )

        fun close()

        fun animateToChildLocation()
    }
}
