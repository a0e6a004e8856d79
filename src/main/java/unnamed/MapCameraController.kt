package unnamed

/**
 * The map screen's camera and its focus button, as the map presenter drives them (the newer form
 * of the old screen's focus-button strategies): the presenter hands on the map's readiness, the
 * child's locations, the camera's moves, the loader and the focus button's taps.
 */
interface MapCameraController {
    fun attach(view: MapMainView)
    fun onMapReady()
    fun onResume()
    fun onPause()
    fun onLocationUpdated(location: ChildLocations, isCameraMoving: Boolean, cameraPosition: CameraPosition?)
    fun onCameraMoveStarted()
    fun onCameraIdle(zoom: Int, cameraPosition: CameraPosition)

    /** Puts the camera back where the controller keeps it (the map's "update screen"). */
    fun centerMap()

    /** The focus button's tap. */
    fun centerOnChild(childId: String)
    fun setLoaderVisible(isLoaderVisible: Boolean)

    /** After this the view is dropped and running requests are cancelled. */
    fun detach()
}
