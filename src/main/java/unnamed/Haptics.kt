package unnamed

import android.os.VibrationEffect
import android.os.Vibrator
import org.nordatra.app.App

/** A short vibration, e.g. when the parent likes a post. */
object Haptics {
    fun vibrate() {
        App.INSTANCE.getSystemService(Vibrator::class.java)
            ?.vibrate(VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
