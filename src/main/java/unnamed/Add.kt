/*
 * Defines the filled "add" icon as a 24 by 24 dp vector whose single black path draws a plus sign.
 * The getter builds the vector on first access, stores it in a file-level cache, and returns that
 * same instance on later reads.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Holds the built icon; it stays null until the getter has run once.
 */
private var _add: ImageVector? = null

public val Icons.Filled.Add: ImageVector
    get() {
        val cached = _add
        if (cached != null) return cached
        // The viewport matches the 24 dp size, so path units map one to one onto dp.
        return ImageVector.Builder(
            name = "Filled.Add",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            path(
                fill = SolidColor(Color.Companion.Black),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Companion.Butt,
                strokeLineJoin = StrokeJoin.Companion.Miter,
                strokeLineMiter = 1f,
                pathFillType = DefaultFillType,
            ) {
                // Tracing from (19,13): left to (13,13), down to (13,19), left to (11,19), up to
                // (11,13), left to (5,13), up to (5,11), right to (11,11), up to (11,5), right to
                // (13,5), down to (13,11), right to (19,11), down to (19,13). This gives a plus
                // with arms 2 units thick, spanning 5 to 19.
                moveTo(19f, 13f)
                horizontalLineToRelative(-6f)
                verticalLineToRelative(6f)
                horizontalLineToRelative(-2f)
                verticalLineToRelative(-6f)
                horizontalLineTo(5f)
                verticalLineToRelative(-2f)
                horizontalLineToRelative(6f)
                verticalLineTo(5f)
                horizontalLineToRelative(2f)
                verticalLineToRelative(6f)
                horizontalLineToRelative(6f)
                verticalLineToRelative(2f)
                close()
            }
        }.build().also { _add = it }
    }
