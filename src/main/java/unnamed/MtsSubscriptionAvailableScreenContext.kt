package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the MTS subscription-available screen was opened from. */
@Parcelize
class MtsSubscriptionAvailableScreenContext(val referrer: EntryPoint) : Parcelable
