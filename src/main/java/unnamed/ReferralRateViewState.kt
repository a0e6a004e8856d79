/*
 * Holds an illustration type, title, subtitle and button texts, and flags for the button, rating
 * and comment.
 */
package unnamed

public data class ReferralRateViewState(
    val illustrationType: IllustrationType,
    val title: String,
    val subtitle: String,
    val button: String,
    val isButtonEnabled: Boolean,
    val isRatingVisible: Boolean,
    val isCommentVisible: Boolean,
)
