/*
 * Builds the filled check-mark vector icon as an extension on Icons.Filled, creating the
 * ImageVector on first access and handing back the cached instance afterwards.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val Icons.Filled.Check: ImageVector
    get() {
        // The builder runs only while the file-level cache is null, so every later read returns
        // the same ImageVector instance.
        if (cachedCheck != null) {
            return cachedCheck!!
        }
        cachedCheck = ImageVector.Builder(
            name = "Filled.Check",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // On the 24 by 24 viewport the outline runs from (9, 16.17) to (4.83, 12), then to
                // (3.41, 13.41), (9, 19), (21, 7) and (19.59, 5.59), and closes back to the start,
                // forming a thick tick.
                moveTo(9.0f, 16.17f)
                lineTo(4.83f, 12.0f)
                lineToRelative(-1.42f, 1.41f)
                lineTo(9.0f, 19.0f)
                lineTo(21.0f, 7.0f)
                lineToRelative(-1.41f, -1.41f)
                close()
            }
        }.build()
        return cachedCheck!!
    }

/**
 * Holds the built icon for the Check getter; it is null until the first access.
 */
private var cachedCheck: ImageVector? = null
