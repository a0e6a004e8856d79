/*
 * Adapts ChildMarkerFactory to ChildMarkerCreator. It picks a marker colour and lets the wrapped
 * factory build the point, bitmaps and sizes. It then copies that base model into a
 * ChildMarkerModel, adding accuracy and millisecondsToNextCoordinate taken straight from the Geo
 * location. reset only forwards to the wrapped factory.
 */
package unnamed

import android.graphics.Bitmap

internal class ChildMarkerFactoryImpl(
    private val factory: ChildMarkerFactory
) : ChildMarkerCreator {
    override fun createChildMarker(
        photo: Bitmap?,
        childLocationModelGeo: ChildLocation.Geo,
        childStateModel: ChildState,
        isFirstSessionState: Boolean,
        speedUnits: DistanceUnit,
        isRedStateActive: Boolean
    ): ChildMarkerModel {
        // Red state wins over gray, so a gray child with isRedStateActive true still gets
        // SATURATE_R_500. BLUE is used only when neither condition holds.
        val markerColor = when {
            isRedStateActive -> MarkerColor.SATURATE_R_500
            childStateModel.isGray -> MarkerColor.GRAY
            else -> MarkerColor.BLUE
        }
        val childMarkerBaseModel = factory.buildMarkerModel(photo, childLocationModelGeo, childStateModel, isFirstSessionState, markerColor)
        // Accuracy and next-coordinate timing come from the Geo input rather than the base model,
        // so they bypass the factory entirely.
        return ChildMarkerModel(
            point = childMarkerBaseModel.point,
            pinSize = childMarkerBaseModel.pinSize,
            pinBitmap = childMarkerBaseModel.pinBitmap,
            redSize = childMarkerBaseModel.redSize,
            redBitmap = childMarkerBaseModel.redBitmap,
            blueSize = childMarkerBaseModel.blueSize,
            blueBitmap = childMarkerBaseModel.blueBitmap,
            greySize = childMarkerBaseModel.greySize,
            greyBitmap = childMarkerBaseModel.greyBitmap,
            isPinned = childMarkerBaseModel.isPinned,
            isFaded = childMarkerBaseModel.isFaded,
            accuracy = childLocationModelGeo.accuracy,
            millisecondsToNextCoordinate = childLocationModelGeo.millisecondsToNextCoordinate,
            points = childMarkerBaseModel.points
        )
    }

    override fun reset() {
        factory.reset()
    }
}
