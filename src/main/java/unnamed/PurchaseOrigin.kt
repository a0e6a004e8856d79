package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes the primary constructor properties, so each one must be a type it can write.
 */
@Parcelize
class PurchaseOrigin(
    /** Тип действия, которое привело к переходу. */
    val type: LaunchTarget,

    /** Место перехода. */
    val referrer: EntryPoint,

    /** Дополнительная ссылка. */
    val url: String? = null,

    val isMtsJrSite: Boolean = false
) : Parcelable
