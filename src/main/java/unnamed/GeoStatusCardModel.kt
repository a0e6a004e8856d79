/*
 * Models each kind of geo status card as a fixed set of display values. The sealed base holds
 * every flag, resource id, text and click callback, and its defaults hide the info view, the icon
 * and both buttons. Each nested subclass takes only the texts, phone info state and callbacks it
 * needs and fills in the rest, so code drawing a card can read the base fields without checking
 * the subclass.
 */
package unnamed

import org.nordatra.geostatuscard.R
import org.nordatra.geostatuscard.views.PhoneInfoViewState

/**
 * Only titleText and subtitleText have no default, so every card carries both. In the nested
 * subclasses a visible button always comes with a non-null text resource and click action.
 * isSharingEnabled and onCardClickedAction are passed only by AddPlaceCard and SharingCard, and
 * every other card leaves them false and null.
 */
sealed class GeoStatusCardModel(
        val isInfoViewVisible: Boolean = false,
        val phoneInfoViewState: PhoneInfoViewState? = null,
        val isTitleIconVisible: Boolean = false,
        val titleIconDrawableRes: Int? = null,
        val titleText: String,
        val subtitleText: String,
        val isBlueButtonVisible: Boolean = false,
        val blueButtonTextRes: Int? = null,
        val onBlueButtonClickAction: (() -> Unit)? = null,
        val isRedButtonVisible: Boolean = false,
        val redButtonTextRes: Int? = null,
        val onRedButtonClickAction: (() -> Unit)? = null,
        val onCardClickedAction: (() -> Unit)? = null,
        val isSharingEnabled: Boolean = false
) {
    /**
     * Shows the info view and the two texts only, with no icon, no buttons and no card tap action.
     */
    class InfoCard(
            phoneInfoViewState: PhoneInfoViewState?,
            titleText: String,
            subtitleText: String
    ) : GeoStatusCardModel(
            isInfoViewVisible = true,
            phoneInfoViewState = phoneInfoViewState,
            titleText = titleText,
            subtitleText = subtitleText
    )

    /**
     * The only nested card with the blue button, which gets the add-new-place string and
     * onAddPlaceClickAction.
     */
    class AddPlaceCard(
            phoneInfoViewState: PhoneInfoViewState?,
            titleText: String,
            subtitleText: String,
            isSharingEnabled: Boolean,
            onAddPlaceClickAction: () -> Unit,
            onCardClickedAction: (() -> Unit)?
    ) : GeoStatusCardModel(
            isInfoViewVisible = true,
            phoneInfoViewState = phoneInfoViewState,
            titleText = titleText,
            subtitleText = subtitleText,
            isBlueButtonVisible = true,
            blueButtonTextRes = R.string.geostatus_card_add_new_place_title,
            onBlueButtonClickAction = onAddPlaceClickAction,
            onCardClickedAction = onCardClickedAction,
            isSharingEnabled = isSharingEnabled
    )

    /**
     * AddPlaceCard without the blue button, so the card tap action is its only callback.
     */
    class SharingCard(
            phoneInfoViewState: PhoneInfoViewState?,
            titleText: String,
            subtitleText: String,
            isSharingEnabled: Boolean,
            onCardClickedAction: (() -> Unit)?
    ) : GeoStatusCardModel(
            isInfoViewVisible = true,
            phoneInfoViewState = phoneInfoViewState,
            titleText = titleText,
            subtitleText = subtitleText,
            onCardClickedAction = onCardClickedAction,
            isSharingEnabled = isSharingEnabled
    )

    /**
     * Puts a red turn-on-notifications button beside the info view, with no warning icon.
     */
    class NotificationsCard(
            phoneInfoViewState: PhoneInfoViewState?,
            titleText: String,
            subtitleText: String,
            onTurnOnNotificationsClicked: (() -> Unit)
    ) : GeoStatusCardModel(
            isInfoViewVisible = true,
            phoneInfoViewState = phoneInfoViewState,
            titleText = titleText,
            subtitleText = subtitleText,
            isRedButtonVisible = true,
            redButtonTextRes = R.string.geostatus_card_warning_turn_on_notification_title,
            onRedButtonClickAction = onTurnOnNotificationsClicked
    )

    /**
     * The only card that shows the info view together with the warning icon.
     */
    class HowToFixInfoCard(
            phoneInfoViewState: PhoneInfoViewState?,
            titleText: String,
            subtitleText: String,
            onHowToFixClickAction: (() -> Unit)
    ) : GeoStatusCardModel(
            isInfoViewVisible = true,
            phoneInfoViewState = phoneInfoViewState,
            isTitleIconVisible = true,
            titleIconDrawableRes = R.drawable.drawable_warning_exclamation_mark,
            titleText = titleText,
            subtitleText = subtitleText,
            isRedButtonVisible = true,
            redButtonTextRes = R.string.geostatus_card_warning_how_solve_problem_title,
            onRedButtonClickAction = onHowToFixClickAction
    )

    /**
     * Leaves isInfoViewVisible at false, so phoneInfoViewState stays null and the warning icon and
     * red button carry the message.
     */
    class ChatWarningCard(
            titleText: String,
            subtitleText: String,
            onOpenChatClickedAction: () -> Unit
    ) : GeoStatusCardModel(
            isTitleIconVisible = true,
            titleIconDrawableRes = R.drawable.drawable_warning_exclamation_mark,
            titleText = titleText,
            subtitleText = subtitleText,
            isRedButtonVisible = true,
            redButtonTextRes = R.string.geostatus_card_warning_where_you_title,
            onRedButtonClickAction = onOpenChatClickedAction
    )

    /**
     * HowToFixInfoCard without the info view.
     */
    class HowToFixWarningCard(
            titleText: String,
            subtitleText: String,
            onHowToFixClickAction: () -> Unit
    ) : GeoStatusCardModel(
            isTitleIconVisible = true,
            titleIconDrawableRes = R.drawable.drawable_warning_exclamation_mark,
            titleText = titleText,
            subtitleText = subtitleText,
            isRedButtonVisible = true,
            redButtonTextRes = R.string.geostatus_card_warning_how_solve_problem_title,
            onRedButtonClickAction = onHowToFixClickAction
    )

    /**
     * Red button visibility follows isReinstallCodeExist, but its text resource and action are set
     * either way, so redButtonTextRes is non-null even while the button is hidden.
     */
    class InstallLinkWarningCard(
            titleText: String,
            subtitleText: String,
            isReinstallCodeExist: Boolean,
            onSendLinkClickedAction: () -> Unit
    ) : GeoStatusCardModel(
            isTitleIconVisible = true,
            titleIconDrawableRes = R.drawable.drawable_warning_exclamation_mark,
            titleText = titleText,
            subtitleText = subtitleText,
            isRedButtonVisible = isReinstallCodeExist,
            redButtonTextRes = R.string.geostatus_card_warning_send_install_link_title,
            onRedButtonClickAction = onSendLinkClickedAction
    )

    /**
     * Sets the same fields and values as HowToFixWarningCard, so only the subclass type tells the
     * two apart.
     */
    class SolveProblemWarningCard(
            titleText: String,
            subtitleText: String,
            onHowToFixClickAction: () -> Unit
    ) : GeoStatusCardModel(
            isTitleIconVisible = true,
            titleIconDrawableRes = R.drawable.drawable_warning_exclamation_mark,
            titleText = titleText,
            subtitleText = subtitleText,
            isRedButtonVisible = true,
            redButtonTextRes = R.string.geostatus_card_warning_how_solve_problem_title,
            onRedButtonClickAction = onHowToFixClickAction
    )
}
