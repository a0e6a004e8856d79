/*
 * Bridges an abstract paint model and android.graphics.Paint. Getters turn the platform paint's
 * state into integer codes, 0..1 floats and packed color longs, and setters turn them back. Each
 * function reads or writes one property of the paint it is given, so calls share no state beyond
 * that object.
 */
package unnamed

import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.os.Build
import kotlin.math.rint

fun createPaint(): Paint {
	return PaintImpl()
}

fun wrapPaint(paint: android.graphics.Paint): Paint {
	return PaintImpl(paint)
}

fun getAlpha(paint: android.graphics.Paint): Float {
	// Platform alpha runs from 0 to 255, so dividing by 255 gives 0..1; for example, 128 becomes
	// about 0.502.
	return paint.alpha.toFloat() / 255.0f
}

fun getColor(paint: android.graphics.Paint): Long {
	return ColorUtils.fromArgb(paint.color)
}

internal fun getFilterQuality(paint: android.graphics.Paint): Int {
	// Only two levels come back: any filtering is reported as low.
	return if (!paint.isFilterBitmap) FilterQualityConstants.none() else FilterQualityConstants.low()
}

internal fun getStrokeCap(paint: android.graphics.Paint): Int {
	// BUTT and any other cap map to butt.
	return when (paint.strokeCap) {
		android.graphics.Paint.Cap.ROUND -> StrokeCap.round()
		android.graphics.Paint.Cap.SQUARE -> StrokeCap.square()
		else -> StrokeCap.butt()
	}
}

fun getStrokeJoin(paint: android.graphics.Paint): Int {
	return when (paint.strokeJoin) {
		android.graphics.Paint.Join.BEVEL -> StrokeJoin.bevel()
		android.graphics.Paint.Join.ROUND -> StrokeJoin.round()
		else -> StrokeJoin.miter()
	}
}

fun getStrokeMiter(paint: android.graphics.Paint): Float {
	return paint.strokeMiter
}

fun getStrokeWidth(paint: android.graphics.Paint): Float {
	return paint.strokeWidth
}

fun newPaint(): android.graphics.Paint {
	return android.graphics.Paint(7)
}

fun setAlpha(paint: android.graphics.Paint, value: Float) {
	// rint rounds half to even, so 0.5 gives 127.5, which becomes 128.
	paint.alpha = rint(value * 255.0f).toInt()
}

fun setAntiAlias(paint: android.graphics.Paint, value: Boolean) {
	paint.isAntiAlias = value
}

fun setBlendMode(paint: android.graphics.Paint, value: Int) {
	// API 29 and later set the blend mode directly; older versions fall back to a PorterDuff
	// xfermode mapped from the same value.
	if (Build.VERSION.SDK_INT >= 29) {
		Api29BlendMode.setBlendMode(paint, value)
	} else {
		paint.setXfermode(PorterDuffXfermode(BlendModeMapper.toPorterDuffMode(value)))
	}
}

fun setColor(paint: android.graphics.Paint, value: Long) {
	paint.color = ColorUtils.toArgb(value)
}

fun setColorFilter(paint: android.graphics.Paint, value: ComposeColorFilter?) {
	paint.colorFilter = value?.toAndroidColorFilter()
}

internal fun setFilterQuality(paint: android.graphics.Paint, value: Int) {
	// Any quality other than none turns filtering on, so getFilterQuality then reports low, not
	// the value that was set.
	paint.isFilterBitmap = !FilterQualityConstants.matches(value, FilterQualityConstants.none())
}

internal fun setPathEffect(paint: android.graphics.Paint, value: PathEffectHolder?) {
	// A non-null value must be a PathEffectImpl or the cast throws; null clears the effect.
	val effectImpl = value as PathEffectImpl?
	paint.pathEffect = effectImpl?.nativePathEffect()
}

fun setShader(paint: android.graphics.Paint, value: Shader?) {
	paint.shader = value
}

internal fun setStrokeCap(paint: android.graphics.Paint, value: Int) {
	// Unknown codes fall back to BUTT, just as butt does.
	paint.strokeCap = when {
		StrokeCap.matches(value, StrokeCap.square()) -> android.graphics.Paint.Cap.SQUARE
		StrokeCap.matches(value, StrokeCap.round()) -> android.graphics.Paint.Cap.ROUND
		StrokeCap.matches(value, StrokeCap.butt()) -> android.graphics.Paint.Cap.BUTT
		else -> android.graphics.Paint.Cap.BUTT
	}
}

internal fun setStrokeJoin(paint: android.graphics.Paint, value: Int) {
	// Unknown codes fall back to MITER.
	paint.strokeJoin = when {
		StrokeJoin.matches(value, StrokeJoin.miter()) -> android.graphics.Paint.Join.MITER
		StrokeJoin.matches(value, StrokeJoin.bevel()) -> android.graphics.Paint.Join.BEVEL
		StrokeJoin.matches(value, StrokeJoin.round()) -> android.graphics.Paint.Join.ROUND
		else -> android.graphics.Paint.Join.MITER
	}
}

fun setStrokeMiter(paint: android.graphics.Paint, value: Float) {
	paint.strokeMiter = value
}

fun setStrokeWidth(paint: android.graphics.Paint, value: Float) {
	paint.strokeWidth = value
}

fun setStyle(paint: android.graphics.Paint, value: Int) {
	// Only the stroke code gives STROKE; every other code becomes FILL, so FILL_AND_STROKE is
	// never set here.
	paint.style = if (PaintStyleConstants.matches(value, PaintStyleConstants.stroke())) {
		android.graphics.Paint.Style.STROKE
	} else {
		android.graphics.Paint.Style.FILL
	}
}
