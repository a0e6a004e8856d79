/*
 * Helpers for a Compose image painter built on Coil: they build or reuse an ImageRequest, clamp
 * sizes to layout constraints, and map content scale and constraints into the painter's fit mode
 * and size. The listener and transform factories return null or the shared DefaultTransform when
 * given nothing, and otherwise a lambda that dispatches on the PainterState subtype.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import coil.request.ImageRequest
import coil.request.NullRequestDataException
import unnamed.ImagePainter.PainterState

private val ZeroSize = Constraints.fixed(0, 0)

/**
 * Shared size source built from ScreenSize.ORIGINAL, used as the request size for
 * ContentScale.None without needing a remember.
 */
private val placeholderState = ScreenSizeSource.create(ScreenSize.ORIGINAL)

/**
 * Clamps into [minHeight, maxHeight]; 250 within 0..200 gives 200.
 */
fun coerceHeight(constraints: Constraints, height: Float): Float {
    return height.coerceIn(constraints.minHeight.toFloat(), constraints.maxHeight.toFloat())
}

fun coerceWidth(constraints: Constraints, width: Float): Float {
    return width.coerceIn(constraints.minWidth.toFloat(), constraints.maxWidth.toFloat())
}

/**
 * A null description returns the modifier unchanged; otherwise the description and the Image role
 * are added.
 */
fun contentDescriptionModifier(modifier: Modifier, description: String?): Modifier {
    return if (description != null) {
        modifier.semantics(
            mergeDescendants = false,
            properties = {
                setContentDescription(description)
            }
        )
    } else {
        modifier
    }
}

private fun SemanticsPropertyReceiver.setContentDescription(description: String) {
    contentDescription = description
    role = Role.Image
}

fun getZeroSize(): Constraints {
    return ZeroSize
}

/**
 * Both sides must reach half a pixel; a 0.4 by 10 size fails.
 */
fun isLargeEnough(size: Size): Boolean {
    return size.width >= 0.5 && size.height >= 0.5
}

/**
 * Null when all callbacks are null, so callers can skip dispatch; otherwise one lambda routes each
 * state to its callback and ignores Empty.
 */
fun createListener(
    onSuccess: Function1<PainterState.Success, Unit>?,
    onLoading: Function1<PainterState.Loading, Unit>?,
    onError: Function1<PainterState.Error, Unit>?
): Function1<PainterState, Unit>? {
    return if (onSuccess == null && onLoading == null && onError == null) {
        null
    } else {
        { state: PainterState -> dispatchListener(onSuccess, onLoading, onError, state) }
    }
}

private fun dispatchListener(
    onSuccess: Function1<PainterState.Success, Unit>?,
    onLoading: Function1<PainterState.Loading, Unit>?,
    onError: Function1<PainterState.Error, Unit>?,
    state: PainterState
) {
    when (state) {
        is PainterState.Success -> onSuccess?.invoke(state)
        is PainterState.Loading -> onLoading?.invoke(state)
        is PainterState.Error -> onError?.invoke(state)
        is PainterState.Empty -> {}
    }
}

/**
 * An ImageRequest model is returned as is; other models are wrapped once per context and model, so
 * recomposition reuses the same request.
 */
@Composable
fun rememberImageRequest(model: Any?): ImageRequest {
    return if (model is ImageRequest) {
        model
    } else {
        val context = LocalContext.current
        remember(context, model) {
            ImageRequest.Builder(context)
                .data(model)
                .build()
        }
    }
}

/**
 * A request that already has its own size resolver is kept. Otherwise the size comes from the
 * shared placeholder for ContentScale.None or from a remembered ImagePlaceholderState, and the
 * rebuilt request is remembered against the request or model plus that placeholder.
 */
@Composable
fun rememberImageRequestWithScale(model: Any?, contentScale: ContentScale): ImageRequest {
    if (model is ImageRequest && model.defined.sizeResolver != null) {
        return model
    }
    val placeholder = if (contentScale == ContentScale.None) {
        placeholderState
    } else {
        remember { ImagePlaceholderState() }
    }
    return if (model is ImageRequest) {
        val request = model
        remember(request, placeholder) {
            request.newBuilder()
                .size(placeholder)
                .build()
        }
    } else {
        val context = LocalContext.current
        remember(context, model, placeholder) {
            ImageRequest.Builder(context)
                .data(model)
                .size(placeholder)
                .build()
        }
    }
}

fun roundToIntSize(size: Size): Long {
    return IntSizeUtils.packIntSize(
        MathUtils.toIntFromFloat(size.width),
        MathUtils.toIntFromFloat(size.height)
    )
}

/**
 * Only Fit and Inside give FIT; Crop, FillBounds and the rest give FILL.
 */
fun toContentScale(contentScale: ContentScale): FitMode {
    return if (contentScale == ContentScale.Fit || contentScale == ContentScale.Inside) FitMode.FIT else FitMode.FILL
}

/**
 * Zero constraints give null; bounded axes use their max and unbounded ones Dimension.Undefined,
 * so maxWidth 300 with unbounded height gives (300, Undefined).
 */
fun toSize(constraints: Constraints): ScreenSize? {
    if (constraints.isZero) {
        return null
    }
    val width = if (constraints.hasBoundedWidth) dimensionOf(constraints.maxWidth) else Dimension.Undefined
    val height = if (constraints.hasBoundedHeight) dimensionOf(constraints.maxHeight) else Dimension.Undefined
    return ScreenSize(width, height)
}

fun transformListeners(
    successPainter: Painter?,
    errorPainter: Painter?,
    fallbackPainter: Painter?
): Function1<PainterState, PainterState> {
    return if (successPainter == null && errorPainter == null && fallbackPainter == null) {
        ImagePainter.DefaultTransform
    } else {
        { state: PainterState ->
            applyTransformation(successPainter, fallbackPainter, errorPainter, state)
        }
    }
}

/**
 * Success takes the success painter; an error caused by NullRequestDataException takes only the
 * fallback painter, and any other error only the error painter. A missing painter, or a Loading or
 * Empty state, leaves the state unchanged.
 */
private fun applyTransformation(
    successPainter: Painter?,
    fallbackPainter: Painter?,
    errorPainter: Painter?,
    state: PainterState
): PainterState {
    var result = state
    if (state is PainterState.Success) {
        val success = state
        result = success
        if (successPainter != null) {
            result = success.transform(successPainter)
        }
    } else if (state is PainterState.Error) {
        val errorState = state
        result = errorState
        if (errorState.result.throwable is NullRequestDataException) {
            if (fallbackPainter != null) {
                result = errorState.copy(fallbackPainter)
            }
        } else if (errorPainter != null) {
            result = errorState.copy(errorPainter)
        }
    }
    return result
}
