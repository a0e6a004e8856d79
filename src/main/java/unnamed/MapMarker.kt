/*
 * Map object with a settable style, optional position and optional bitmap icon.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.PointF

interface MapMarker : MapObject {
    var style: GeoPoint2
    var position: PointF?
    var icon: Bitmap?
}
