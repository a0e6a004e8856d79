package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The store-review prompt's argument: whether it was started on its own (embedded) or from the like prompt. */
interface FeedbackStoreArguments : Parcelable {
    fun isEmbedded(): Boolean
}

/** The arguments the store-feedback router hands the store-review prompt. */
@Parcelize
class FeedbackStoreArgs(private val embedded: Boolean) : FeedbackStoreArguments {
    override fun isEmbedded(): Boolean = embedded
}
