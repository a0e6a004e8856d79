/*
 * Holds typed lists of keypath, property and producer triples and adds them to a LottieDrawable or
 * replaces them with null. applyValueCallbacks walks the ten lists in a fixed order and attaches
 * each producer after converting it with CallbackValueConverter. clearValueCallbacks walks the
 * same lists in the same order and passes null for each keypath and property. Both methods read
 * every list, so all ten must be assigned before either is called, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Typeface
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.value.LottieValueCallback

class LottieValueCallbacks {
    /**
     * The element type of each list fixes the generic value type, so every entry's property must
     * carry values of that type for the typed addValueCallback overload to match.
     */
    private lateinit var integerCallbacks: List<ScopedValue<Int>>
    private lateinit var pointCallbacks: List<ScopedValue<PointF>>
    private lateinit var floatCallbacks: List<ScopedValue<Float>>
    private lateinit var vectorCallbacks: List<ScopedValue<LottieVector>>
    private lateinit var colorFilterCallbacks: List<ScopedValue<ColorFilter>>
    private lateinit var arrayCallbacks: List<ScopedValue<Array<Any>>>
    private lateinit var typefaceCallbacks: List<ScopedValue<Typeface>>
    private lateinit var bitmapCallbacks: List<ScopedValue<Bitmap>>
    private lateinit var textCallbacks: List<ScopedValue<CharSequence>>
    private lateinit var pathCallbacks: List<ScopedValue<Path>>

    fun applyValueCallbacks(drawable: LottieDrawable) {
        // scope goes in as the keypath and value as the property; CallbackValueConverter.convert
        // adapts the stored producer to the callback type addValueCallback accepts.
        for (callback in integerCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                CallbackValueConverter.convert(callback.producer)
            )
        }
        // Every loop repeats the same call, and only the list's element type decides which T the
        // drawable receives.
        for (callback in pointCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                CallbackValueConverter.convert(callback.producer)
            )
        }
        for (callback in floatCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                CallbackValueConverter.convert(callback.producer)
            )
        }
        for (callback in vectorCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                CallbackValueConverter.convert(callback.producer)
            )
        }
        for (callback in colorFilterCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                CallbackValueConverter.convert(callback.producer)
            )
        }
        for (callback in arrayCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                CallbackValueConverter.convert(callback.producer)
            )
        }
        for (callback in typefaceCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                CallbackValueConverter.convert(callback.producer)
            )
        }
        for (callback in bitmapCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                CallbackValueConverter.convert(callback.producer)
            )
        }
        for (callback in textCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                CallbackValueConverter.convert(callback.producer)
            )
        }
        // Path entries are added last; a new list type needs a loop here and a matching one in
        // clearValueCallbacks.
        for (callback in pathCallbacks) {
            drawable.addValueCallback(callback.scope, callback.value, CallbackValueConverter.convert(callback.producer))
        }
    }

    fun clearValueCallbacks(drawable: LottieDrawable) {
        // The explicit cast selects the typed overload, since a bare null gives Kotlin no way to
        // infer the generic value type.
        for (callback in integerCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                null as LottieValueCallback<Int>?,
            )
        }
        for (callback in pointCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                null as LottieValueCallback<PointF>?,
            )
        }
        for (callback in floatCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                null as LottieValueCallback<Float>?,
            )
        }
        for (callback in vectorCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                null as LottieValueCallback<LottieVector>?,
            )
        }
        for (callback in colorFilterCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                null as LottieValueCallback<ColorFilter>?,
            )
        }
        for (callback in arrayCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                null as LottieValueCallback<Array<Any>>?,
            )
        }
        for (callback in typefaceCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                null as LottieValueCallback<Typeface>?,
            )
        }
        for (callback in bitmapCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                null as LottieValueCallback<Bitmap>?,
            )
        }
        for (callback in textCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                null as LottieValueCallback<CharSequence>?,
            )
        }
        // Path entries are cleared last, in the same order applyValueCallbacks used.
        for (callback in pathCallbacks) {
            drawable.addValueCallback(
                callback.scope,
                callback.value,
                null as LottieValueCallback<Path>?,
            )
        }
    }
}
