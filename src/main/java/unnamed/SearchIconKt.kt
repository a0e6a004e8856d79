/*
 * Builds the filled search icon as a 24 by 24 ImageVector on first access and caches it, so later
 * reads return the same instance. The first subpath traces a lens of radius 6.5 centred at
 * 9.5,9.5, with a handle running down to about 20.5,19. The second subpath traces an inner circle
 * of radius 4.5.
 */
package unnamed

val Icons.Filled.search: ImageVector
    get() {
        if (_search != null) {
            return _search!!
        }
        val builder = ImageVector.Builder(name = "Filled.Search", defaultWidth = Dp(24.0f), defaultHeight =
                Dp(24.0f), viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = false)
        val fillType = DefaultFillType
        val fill = SolidColor(Color.Black)
        val strokeLineCap = StrokeCap.Butt
        val strokeLineJoin = StrokeJoin.Miter
        val pathBuilder = PathBuilder().apply {
            moveTo(15.5f, 14.0f)
            horizontalLineToRelative(-0.79f)
            lineToRelative(-0.28f, -0.27f)
            curveTo(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
            curveTo(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
            reflectiveCurveTo(3.0f, 5.91f, 3.0f, 9.5f)
            reflectiveCurveTo(5.91f, 16.0f, 9.5f, 16.0f)
            curveToRelative(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
            lineToRelative(0.27f, 0.28f)
            verticalLineToRelative(0.79f)
            lineToRelative(5.0f, 4.99f)
            lineTo(20.49f, 19.0f)
            lineToRelative(-4.99f, -5.0f)
            close()
            moveTo(9.5f, 14.0f)
            curveTo(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
            reflectiveCurveTo(7.01f, 5.0f, 9.5f, 5.0f)
            reflectiveCurveTo(14.0f, 7.01f, 14.0f, 9.5f)
            reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
            close()
        }
        // The arguments give no name, a black fill at full alpha, and no stroke (null), so the
        // icon is fill only. Stroke alpha, width and miter limit are 1.
        _search = builder.addPath(pathBuilder.nodes, fillType, "", fill, 1.0f, null, 1.0f, 1.0f,
                strokeLineCap, strokeLineJoin, 1.0f)
        .build()
        return _search!!
    }

/**
 * Null until the first read of search; it holds the built vector after that.
 */
private var _search: ImageVector? = null
