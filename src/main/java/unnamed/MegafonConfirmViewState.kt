/*
 * Immutable screen state for entering a confirmation code, with loading, error, countdown, resend,
 * license link and price-description fields.
 */
package unnamed

data class MegafonConfirmViewState(
    val code: String = "",
    val isLoading: Boolean = false,
    val isButtonEnabled: Boolean = false,
    val isIncorrectCode: Boolean = false,
    val secondsCount: Int = 0,
    val isSendAgainButtonVisible: Boolean = false,
    val licenseLink: String? = null,
    val descriptionWithActualPrice: String = "",
)
