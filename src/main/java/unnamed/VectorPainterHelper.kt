/*
 * Builds a Compose VectorPainter from an ImageVector. rememberVectorPainter copies the image's
 * root group into a new VGroup tree via copyGroupTree. buildImageVector then turns the image's
 * default dimensions into a packed size through the density, derives the viewport size, builds an
 * optional tint filter, and hands everything to configureVector. The result is remembered per
 * image.f() and density, so the tree is rebuilt only when either changes.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Passes each setting to the painter's setters and returns the same painter, so it can finish a
 * construction chain.
 */
internal fun VectorPainter.configureVector(
    defaultSize: Long,
    viewportSize: Long,
    name: String,
    intrinsicColorFilter: ComposeColorFilter?,
    autoMirror: Boolean
): VectorPainter {
    this.x(defaultSize)
    this.t(autoMirror)
    this.u(intrinsicColorFilter)
    this.y(viewportSize)
    this.w(name)
    return this
}

private fun createTintFilter(
    tintColor: Long,
    tintBlendMode: Int
): ComposeColorFilter? =
    if (tintColor != ContentColor.Companion.unspecified()) {
        ComposeColorFilter.Companion.tint(
            tintColor,
            tintBlendMode
        )
    } else {
        null
    }

internal fun VGroup.copyGroupTree(
    currentGroup: VectorGroup
): VGroup {
    // Walks the source children by index and inserts each copy at the same index, so the copied
    // tree keeps the source order.
    for (i in 0 until currentGroup.s()) {
        when (val vectorNode = currentGroup.d(i)) {
            is VectorPath -> {
                val path = PathComponent()
                path.k(vectorNode.h())
                path.l(vectorNode.j())
                path.j(vectorNode.f())
                path.h(vectorNode.c())
                path.i(vectorNode.d())
                path.m(vectorNode.l())
                path.n(vectorNode.n())
                path.r(vectorNode.u())
                path.o(vectorNode.o())
                path.p(vectorNode.q())
                path.q(vectorNode.s())
                path.u(vectorNode.y())
                path.s(vectorNode.v())
                path.t(vectorNode.w())

                insertChild(i, path)
            }

            is VectorGroup -> {
                val group =
                    VGroup().apply {
                        name = vectorNode.h()
                        rotation = vectorNode.n()
                        scaleX = vectorNode.o()
                        scaleY = vectorNode.q()
                        translationX = vectorNode.u()
                        translationY = vectorNode.v()
                        pivotX = vectorNode.j()
                        pivotY = vectorNode.l()
                        clipPathData = vectorNode.f()
                        // Recurses so the new group receives its own copied subtree before it is
                        // inserted into this one.
                        copyGroupTree(vectorNode)
                    }
                insertChild(i, group)
            }
        }
    }
    return this
}

internal fun buildImageVector(
    density: Density,
    imageVector: ImageVector,
    root: VGroup
): VectorPainter {
    val defaultSize =
        computeDefaultSize(
            density,
            imageVector.e(),
            imageVector.d()
        )
    var portionRect =
        computeViewport(
            defaultSize,
            imageVector.l(),
            imageVector.k()
        )

    return VectorPainter(root).configureVector(
        defaultSize,
        portionRect,
        imageVector.g(),
        createTintFilter(
            imageVector.j(),
            imageVector.i()
        ),
        imageVector.c()
    )
}

private fun computeDefaultSize(
    density: Density,
    defaultWidth: Float,
    defaultHeight: Float
): Long =
    SizeFactory.create(
        density.k1(defaultWidth),
        density.k1(defaultHeight)
    )

/**
 * Each viewport dimension falls back to the matching dimension of the packed default size when it
 * is NaN. For example, with a default of 48 by 48, a NaN width and a height of 24, the viewport
 * becomes 48 by 24.
 */
private fun computeViewport(
    defaultSize: Long,
    viewportWidth: Float,
    viewportHeight: Float
): Long =
    SizeFactory.create(
        if (!viewportWidth.isNaN()) viewportWidth else PackedSize.width(defaultSize),
        if (!viewportHeight.isNaN()) viewportHeight else PackedSize.height(defaultSize)
    )

@Composable
public fun rememberVectorPainter(image: ImageVector): VectorPainter {
    val density =
        LocalDensityProvider.current
    // Keying on density as well means a density change recomputes the default size instead of
    // reusing a stale painter.
    return remember(image.f(), density) {
        VGroup()
            .apply {
                copyGroupTree(
                    image.h() // current root group
                )
            }
            .let { rootGroup: VGroup ->
                buildImageVector(
                    density,
                    image,
                    rootGroup
                )
            }
    }
}
