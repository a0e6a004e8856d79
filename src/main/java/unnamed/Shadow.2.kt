/*
 * Builds a shadow modifier when elevation is positive or clip is set. It returns a graphics layer
 * that holds the elevation in pixels, the shape, the clip flag and both shadow colours, wrapped
 * with inspector data. Otherwise the receiver is returned as it is. With the defaults, clip
 * follows elevation, so zero elevation gives back the receiver.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.shadow(
    elevation: Dp,
    shape: Shape = RectangleShape,
    clip: Boolean = elevation > 0.dp,
    ambientColor: Color = DefaultShadowColor,
    spotColor: Color = DefaultShadowColor
) =
    if (elevation > 0.dp || clip) {
        inspectableWrapper(
            // Inspector properties are only collected when debug inspection is enabled
            if (isDebugInspectorInfoEnabled) {
                {
                    name = "shadow"
                    properties["elevation"] = elevation
                    properties["shape"] = shape
                    properties["clip"] = clip
                    properties["ambientColor"] = ambientColor
                    properties["spotColor"] = spotColor
                }
            } else {
                NoInspectorInfo
            },
            Modifier.graphicsLayer {
                // The layer scope supplies the density, so 4.dp becomes 8f at density 2.
                shadowElevation = elevation.toPx()
                this.shape = shape
                this.clip = clip
                this.ambientShadowColor = ambientColor
                this.spotShadowColor = spotColor
            }
        )
    } else {
        this
    }
