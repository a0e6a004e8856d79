package unnamed

import androidx.annotation.DrawableRes
import org.nordatra.tenetds.R

/**
 * The picture at the top of a dialog. The order is the order of the headerType XML values; NONE
 * shows no picture.
 */
enum class DialogImage(@DrawableRes val imageRes: Int?) {
    NONE(null),
    CP_HAPPY_HAND_UP(R.drawable.dialog_image_cp_happy_hand_up),
    CP_MAGIC(R.drawable.dialog_image_cp_magic),
    CP_NEUTRAL(R.drawable.dialog_image_cp_neutral),
    CP_SERIOUS(R.drawable.dialog_image_cp_serious),
    CP_SOS_SIGNAL(R.drawable.dialog_image_cp_sos_signal),
}
