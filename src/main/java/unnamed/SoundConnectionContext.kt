package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the sound connection screen connects for: where the parent came from (the referrer and promo
 * source the sound screen was opened with). The live router keeps the last one, for a retry from the
 * connection error screen.
 */
@Parcelize
data class SoundConnectionContext(val referrer: ReferrerParcel) : Parcelable
