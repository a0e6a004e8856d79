package unnamed

import android.graphics.Color
import androidx.core.graphics.ColorUtils

// The parent's own place is a guess: nothing puts one yet.
/**
 * Draws the parent's own location (UserLocationMapObject): a dot and its accuracy circle; a moved
 * location moves both.
 */
class UserLocationFeature : MapPrimitiveManager<UserLocationMapObject, UserLocationFeature.Holder>() {

    class Holder(val dot: CircleWrapperHandle, val accuracy: CircleWrapperHandle) : MapPrimitiveManager.PrimitiveHolder

    override fun createHolder(mapObject: UserLocationMapObject): Holder =
        Holder(
            circleFactory.createCircle(mapObject.id, 5f, true, false, mapObject.location, COLOR, Color.WHITE, DOT_RADIUS, 2f),
            circleFactory.createCircle(
                mapObject.id, 4f, true, false, mapObject.location,
                ColorUtils.setAlphaComponent(COLOR, 0x33), null, mapObject.accuracy.toDouble(), 0f
            ),
        )

    override fun updateHolder(primitiveHolder: Holder, mapObject: UserLocationMapObject) {
        primitiveHolder.dot.setMode(mapObject.location)
        primitiveHolder.accuracy.setMode(mapObject.location)
        primitiveHolder.accuracy.setSpeed(mapObject.accuracy.toDouble())
    }

    override fun removeHolder(primitiveHolder: Holder) {
        primitiveHolder.dot.clear()
        primitiveHolder.accuracy.clear()
    }

    private companion object {
        val COLOR = Color.rgb(0x21, 0x96, 0xF3)
        const val DOT_RADIUS = 4.0
    }
}
