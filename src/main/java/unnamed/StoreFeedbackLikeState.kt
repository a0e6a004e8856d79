package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The store-feedback like prompt's state: its title, which names the app. */
@Parcelize
data class StoreFeedbackLikeState(val title: String) : Parcelable
