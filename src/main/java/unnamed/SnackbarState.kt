package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Whether the paywall container shows its message box. */
@Parcelize
data class SnackbarState(val shown: Boolean = false) : Parcelable
