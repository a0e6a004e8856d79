/*
 * Inserts a reorder or inorder barrier into a Canvas. From Q on it hands the call to
 * CanvasBarrierApi29Helper. Below Q it looks up the two hidden Canvas methods by reflection on the
 * first call, caches them in the object's fields and invokes the one that matches the flag. Lookup
 * and invocation exceptions are swallowed, so a method that cannot be found leaves the call doing
 * nothing.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.os.Build
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Toggles reorder barriers on a [Canvas][android.graphics.Canvas].
 */
object CanvasBarrierHelper {
    /**
     * Both fields stay null when the lookup fails, and the null-safe invoke below then makes the
     * call a no-op.
     */
    private var reorderBarrierMethod: Method? = null
    private var inorderBarrierMethod: Method? = null
    /**
     * Set after the first attempt whether it succeeded or not, so the lookup is never retried.
     */
    private var reflectionInitialized = false

    /**
     * Inserts a reorder barrier into [canvas] when [enable] is true and an inorder barrier
     * otherwise. From Q on the platform helper is used, before that the hidden canvas
     * methods are looked up once through reflection.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    fun setBarrierEnabled(canvas: android.graphics.Canvas, enable: Boolean) {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.Q) {
            CanvasBarrierApi29Helper.setBarrierEnabled(canvas, enable)
            return
        }

        if (!reflectionInitialized) {
            try {
                if (sdk == Build.VERSION_CODES.P) {
                    // On P the lookup goes through Class.getDeclaredMethod, itself fetched and
                    // invoked reflectively, with Canvas as receiver and an empty parameter-type
                    // array.
                    val getDeclaredMethod = Class::class.java.getDeclaredMethod(
                        "getDeclaredMethod", String::class.java,
                        Array<Class<*>>::class.java
                    )
                    reorderBarrierMethod = getDeclaredMethod.invoke(
                        Canvas::class.java, "insertReorderBarrier",
                        emptyArray<Class<*>>()
                    ) as Method
                    inorderBarrierMethod = getDeclaredMethod.invoke(
                        Canvas::class.java, "insertInorderBarrier",
                        emptyArray<Class<*>>()
                    ) as Method
                } else {
                    reorderBarrierMethod = Canvas::class.java.getDeclaredMethod(
                        "insertReorderBarrier"
                    )
                    inorderBarrierMethod = Canvas::class.java.getDeclaredMethod(
                        "insertInorderBarrier"
                    )
                }
                reorderBarrierMethod?.setAccessible(true)
                inorderBarrierMethod?.setAccessible(true)
            } catch (ignored: NoSuchMethodException) {
            } catch (ignored: IllegalAccessException) {
            } catch (ignored: InvocationTargetException) {
            }
            reflectionInitialized = true
        }

        try {
            // Exactly one of the two branches runs for a given flag.
            if (enable) {
                reorderBarrierMethod?.invoke(canvas)
            }
            if (!enable) {
                inorderBarrierMethod?.invoke(canvas)
            }
        } catch (ignored: IllegalAccessException) {
        } catch (ignored: InvocationTargetException) {
        }
    }
}
