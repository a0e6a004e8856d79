package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The connection root view model's own state: the last loaded code (written from ConnectionRootViewModel). */
@Parcelize
data class ConnectionRootState(val code: String = "") : Parcelable
