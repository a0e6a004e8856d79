package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * This interface has all the methods needed for showing the rating dialog
 */
interface RatingDialogLauncher {
    /** Shows the rating dialog */
    fun start(
        activity: FragmentActivity,
        childId: String,
        onShow: () -> Unit,
        wasShown: (Boolean) -> Unit,
        onSendRating: ((rating: Int, commentRating: String?) -> Unit)? = null
    )
}
